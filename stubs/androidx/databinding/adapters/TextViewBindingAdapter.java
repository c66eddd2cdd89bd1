// Stand-in for the data-binding runtime (not served): the TextView adapters the bindings call.
package androidx.databinding.adapters;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

public class TextViewBindingAdapter {
	// View tag key of the watcher set by setTextWatcher; 0x7f7f is a resource type aapt never reaches.
	private static final int WATCHER_TAG = 0x7f7f0002;

	/** Sets the text unless it is already shown, so a two-way bound field keeps its cursor. */
	public static void setText(TextView view, CharSequence text) {
		CharSequence old = view.getText();
		if (text == null ? old.length() == 0 : TextUtils.equals(text, old)) return;
		view.setText(text);
	}

	public static String getTextString(TextView view) {
		return view.getText().toString();
	}

	/** Calls listener after each text change; replaces a watcher set before. */
	public static void setTextWatcher(TextView view, InverseBindingListener listener) {
		TextWatcher old = (TextWatcher) view.getTag(WATCHER_TAG);
		if (old != null) view.removeTextChangedListener(old);
		TextWatcher watcher = listener == null ? null : new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				listener.onChange();
			}
		};
		if (watcher != null) view.addTextChangedListener(watcher);
		view.setTag(WATCHER_TAG, watcher);
	}
}
