// Stand-in for the data-binding runtime (not served). A layout's binding is found by naming convention:
// layout "path_activivty" of package P -> P.databinding.PathActivivtyBindingImpl(DataBindingComponent, View).
package androidx.databinding;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;

public class DataBindingUtil {
	/** This app sets no default component. */
	public static DataBindingComponent getDefaultComponent() {
		return null;
	}

	public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
		activity.setContentView(layoutId);
		ViewGroup content = activity.findViewById(android.R.id.content);
		return bind(null, content.getChildAt(content.getChildCount() - 1), layoutId);
	}

	public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
			boolean attachToParent) {
		return inflate(inflater, layoutId, parent, attachToParent, null);
	}

	static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
			boolean attachToParent, DataBindingComponent component) {
		View view = inflater.inflate(layoutId, parent, attachToParent);
		// Attached: inflate returned the parent, and the new root is its last child.
		if (parent != null && attachToParent) view = parent.getChildAt(parent.getChildCount() - 1);
		return bind(component, view, layoutId);
	}

	/** The root's binding: the one made before, else a new one of the layout's Impl class. */
	@SuppressWarnings("unchecked")
	static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
		Object bound = root.getTag(ViewDataBinding.BINDING_TAG);
		if (bound != null) return (T) bound;
		Resources res = root.getResources();
		StringBuilder cls = new StringBuilder(res.getResourcePackageName(layoutId)).append(".databinding.");
		for (String part : res.getResourceEntryName(layoutId).split("_")) {
			if (!part.isEmpty()) cls.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
		}
		try {
			return (T) Class.forName(cls.append("BindingImpl").toString())
					.getConstructor(DataBindingComponent.class, View.class).newInstance(component, root);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No binding class for layout " + res.getResourceEntryName(layoutId), e);
		}
	}
}
