package cn.briroza.robot.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.briroza.robot.R;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * Base type for the huiben_fragment layout: the picture-book page's bridge web view, no variables.
 */
public abstract class HuibenFragmentBinding extends ViewDataBinding {
    /**
     * Marked non-null; the view with the test_bridge_webView id.
     */
    @NonNull
    public final BridgeWebView testBridgeWebView;

    /**
     * The local field count is passed through as is; the subclass passes 0.
     */
    protected HuibenFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    BridgeWebView testBridgeWebView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.testBridgeWebView = testBridgeWebView;
    }

    @NonNull
    public static HuibenFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HuibenFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The typed call needs no cast; huiben_fragment must map to this binding type.
        return ViewDataBinding.<HuibenFragmentBinding>inflateInternal(inflater, R.layout.huiben_fragment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HuibenFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HuibenFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so no parent layout parameters are applied.
        return ViewDataBinding.<HuibenFragmentBinding>inflateInternal(inflater, R.layout.huiben_fragment, null, false, bindingComponent);
    }

    public static HuibenFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HuibenFragmentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps a view already inflated from huiben_fragment.
        return (HuibenFragmentBinding) bind(bindingComponent, view, R.layout.huiben_fragment);
    }
}
