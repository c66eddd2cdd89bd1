/*
 * Copies a Msg and a count string into one list row's text views. The setters store the value, OR
 * a bit into mDirtyFlags and request a rebind; executeBindings later takes and clears those bits
 * under the lock and rewrites only the views they cover. Bit 0x1 belongs to the message, 0x2 to
 * the count text and 0x4 to a full refresh. Nothing inside a Msg is observed, so an edited Msg
 * reaches the screen only through another setMessage call.
 */
package com.lanradex.appointment.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanradex.appointment.R;
import com.lanradex.appointment.data.entity.Msg;

/**
 * Binds one message row: sender, time and content from the Msg, and text on the count view,
 * which is hidden while text is empty.
 */
public class MsgItemBindingImpl extends MsgItemBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// The avatar has an id but no expression, so it takes slot 5, after the root in slot 0 and
		// the four text views in slots 1 to 4; mapBindings is therefore told 6 slots.
		sViewsWithIds.put(R.id.avatar, 5);
	}

	// views
	@NonNull
	private final LinearLayout mboundView0;
	// dirty flag
	private  long mDirtyFlags = -1;
	/* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): text
        flag 2 (0x4L): null
    flag mapping end*/

	public MsgItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
	}
	private MsgItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Zero observed fields: this row watches no LiveData or Observable, which is why
		// onFieldChange always returns false.
		super(bindingComponent, root, 0
			, (androidx.appcompat.widget.AppCompatImageView) bindings[5]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[1]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[2]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[3]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[4]
			);
		this.mboundView0 = (android.widget.LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.nameText.setTag(null);
		this.timeText.setTag(null);
		this.contentText.setTag(null);
		this.countText.setTag(null);
		setRootTag(root);
		// Forces the first pass to write every view even before any variable is set; with no
		// message and no text the three message views get null and the count view is hidden.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// 6 and 12 are the binding ids of message and text; any other id changes nothing and
		// returns false.
		if (6 == variableId) {
			setMessage((com.lanradex.appointment.data.entity.Msg) variable);
		}
		else if (12 == variableId) {
			setText((java.lang.String) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setMessage(@Nullable com.lanradex.appointment.data.entity.Msg Message) {
		this.message = Message;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		// requestRebind schedules a pass rather than running one, so a setMessage and a setText in
		// a row share a single executeBindings with both bits set.
		notifyPropertyChanged(6);
		super.requestRebind();
	}

	@Override
	public void setText(@Nullable java.lang.String Text) {
		this.text = Text;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(12);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Copying and zeroing under the lock means a setter that runs during this pass sets a
			// fresh bit and causes another pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		Msg message = this.message;
		java.lang.String text = this.text;
		java.lang.String messageFromUsername = null;
		java.lang.CharSequence messageTime = null;
		java.lang.String messageContent = null;

		if ((dirtyFlags & 0x5L) != 0) {
			// With a null message all three values stay null and the views are cleared. A message
			// whose sender is null shows the fixed fallback literal in the name view, and its time
			// is written as year-month-day hours:minutes.
			if (message != null) {
				// read message.fromUsername ?? "系统通知"
				messageFromUsername = message.getFromUsername() != null ? message.getFromUsername() : "系统通知";
				// read DateFormat.format("yyyy-MM-dd HH:mm", message.time)
				messageTime = android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", message.getTime());
				// read message.content
				messageContent = message.getContent();
			}
		}
		if ((dirtyFlags & 0x5L) != 0) {

			TextViewBindingAdapter.setText(this.nameText, messageFromUsername);
			TextViewBindingAdapter.setText(this.timeText, messageTime);
			TextViewBindingAdapter.setText(this.contentText, messageContent);
		}
		if ((dirtyFlags & 0x6L) != 0) {

			// Example: text "3" shows the count view with that text; "" or null gives GONE, so the
			// empty view also takes no space in the row.
			TextViewBindingAdapter.setText(this.countText, text);
			// read TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE
			this.countText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
	}
}
