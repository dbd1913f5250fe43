package cn.briroza.xframework.base;

import android.app.Activity;
import android.databinding.ViewDataBinding;
import android.support.v4.app.Fragment;

import cn.briroza.xframework.core.common.http.AbstractRequest;
import cn.briroza.xframework.core.common.http.DefaultResponseListener;
import cn.briroza.xframework.core.common.http.ResponseListener;

import com.yanzhenjie.nohttp.NoHttp;

/**
 * Logic behind a screen: holds the screen's binding and sends its requests.
 */
public class BaseLogic<B extends ViewDataBinding> {
    protected B mDataBinding;
    protected Activity mActivity;

    /**
     * Leaves mActivity null, so this only suits logic that needs no activity.
     */
    public BaseLogic(B binding) {
        mDataBinding = binding;
    }

    public BaseLogic(Activity activity, B binding) {
        mActivity = activity;
        mDataBinding = binding;
    }

    /**
     * getActivity() is null until the fragment is attached, so build this from onAttach or later.
     */
    public BaseLogic(Fragment fragment, B binding) {
        mActivity = fragment.getActivity();
        mDataBinding = binding;
    }

    /**
     * Queues the request; the listener hears the answer on the main thread.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        // what is always 0, so listeners cannot tell requests apart by it.
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<>(request, listener));
    }
}
