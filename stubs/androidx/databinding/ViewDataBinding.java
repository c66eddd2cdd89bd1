// Stand-in for the data-binding runtime (not served): the members the generated-style bindings call.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public abstract class ViewDataBinding {
	// View tag key holding a root's binding; 0x7f7f is a resource type aapt never reaches.
	static final int BINDING_TAG = 0x7f7f0001;

	private final View mRoot;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final LiveData<?>[] mLiveData;
	private final Observer<Object>[] mObservers;
	private LifecycleOwner mLifecycleOwner;
	private boolean mPendingRebind;
	private boolean mRegistering;
	private boolean mExecuting;
	private final Runnable mRebindRunnable = () -> {
		synchronized (this) {
			mPendingRebind = false;
		}
		executePendingBindings();
	};

	@SuppressWarnings("unchecked")
	protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
		mRoot = root;
		mLiveData = new LiveData<?>[localFieldCount];
		mObservers = new Observer[localFieldCount];
		for (int i = 0; i < localFieldCount; i++) {
			final int id = i;
			mObservers[i] = value -> {
				if (!mRegistering && onFieldChange(id, mLiveData[id], 0)) requestRebind();
			};
		}
	}

	public abstract void invalidateAll();

	public abstract boolean hasPendingBindings();

	public abstract boolean setVariable(int variableId, Object value);

	protected abstract void executeBindings();

	protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

	public View getRoot() {
		return mRoot;
	}

	/** LiveData read by the bindings are observed with this owner; without one they are not observed. */
	public void setLifecycleOwner(LifecycleOwner owner) {
		if (owner == mLifecycleOwner) return;
		for (int i = 0; i < mLiveData.length; i++) {
			if (mLiveData[i] != null) mLiveData[i].removeObserver(mObservers[i]);
		}
		mLifecycleOwner = owner;
		for (int i = 0; i < mLiveData.length; i++) observe(i);
	}

	/** Runs the pending bindings now, on the calling (main) thread. */
	public void executePendingBindings() {
		if (mExecuting) {
			requestRebind();
			return;
		}
		if (!hasPendingBindings()) return;
		mExecuting = true;
		try {
			executeBindings();
		} finally {
			mExecuting = false;
		}
	}

	/** Schedules executePendingBindings on the main thread. */
	protected void requestRebind() {
		synchronized (this) {
			if (mPendingRebind) return;
			mPendingRebind = true;
		}
		mHandler.post(mRebindRunnable);
	}

	/** No property callbacks are registered in this app: nothing to notify. */
	public void notifyPropertyChanged(int fieldId) {
	}

	/** Watches the LiveData in slot localFieldId; a change calls onFieldChange(localFieldId, liveData, 0). */
	protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
		LiveData<?> old = mLiveData[localFieldId];
		if (old == observable) return false;
		if (old != null) old.removeObserver(mObservers[localFieldId]);
		mLiveData[localFieldId] = observable;
		observe(localFieldId);
		return true;
	}

	private void observe(int id) {
		if (mLiveData[id] == null || mLifecycleOwner == null) return;
		// executeBindings has just read the value: the first delivery is not a change.
		mRegistering = true;
		try {
			mLiveData[id].observe(mLifecycleOwner, mObservers[id]);
		} finally {
			mRegistering = false;
		}
	}

	protected void setRootTag(View root) {
		root.setTag(BINDING_TAG, this);
	}

	public static boolean safeUnbox(Boolean value) {
		return value != null && value;
	}

	public static int safeUnbox(Integer value) {
		return value == null ? 0 : value;
	}

	protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
			ViewGroup parent, boolean attachToParent, Object bindingComponent) {
		return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
				(DataBindingComponent) bindingComponent);
	}

	protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
		return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
	}

	/**
	 * Collects the bound views: the root tagged "layout/<name>_0" into slot 0, views tagged
	 * "binding_N" into slot N and views whose id is in viewsWithIds into that slot.
	 */
	protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
			IncludedLayouts includes, SparseIntArray viewsWithIds) {
		Object[] bindings = new Object[numBindings];
		mapBindings(root, bindings, viewsWithIds);
		return bindings;
	}

	private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds) {
		Object tag = view.getTag();
		int index = -1;
		if (tag instanceof String) {
			String s = (String) tag;
			if (s.startsWith("layout/")) {
				index = Integer.parseInt(s.substring(s.lastIndexOf('_') + 1));
			} else if (s.startsWith("binding_")) {
				index = Integer.parseInt(s.substring(8));
			}
		}
		if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
			index = viewsWithIds.get(view.getId(), -1);
		}
		if (index >= 0 && bindings[index] == null) bindings[index] = view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) mapBindings(group.getChildAt(i), bindings, viewsWithIds);
		}
	}

	/** Included layouts; none of this app's layouts include another. */
	public static class IncludedLayouts {
	}
}
