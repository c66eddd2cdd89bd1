// Stand-in for the data-binding runtime (not served): the binding component type (this app has none).
package androidx.databinding;

public interface DataBindingComponent {
}
