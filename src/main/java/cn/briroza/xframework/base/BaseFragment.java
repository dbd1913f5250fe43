package cn.briroza.xframework.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the data-binding fragments: binds getLayoutId() as the fragment's view, then lets the
 * fragment wire its views in createViewBinding().
 */
public abstract class BaseFragment<B extends ViewDataBinding> extends Fragment {
    protected B mViewDataBinding;
    protected FragmentActivity _mActivity;

    protected abstract int getLayoutId();

    protected abstract void createViewBinding();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails unless the fragment is attached to a FragmentActivity.
        _mActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here: the fragment manager adds the returned root to container itself.
        mViewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // Runs after inflating, so mViewDataBinding is set when the subclass wires its views.
        createViewBinding();
        return mViewDataBinding.getRoot();
    }
}
