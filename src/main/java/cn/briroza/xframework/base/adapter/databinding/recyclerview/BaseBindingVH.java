package cn.briroza.xframework.base.adapter.databinding.recyclerview;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * A row's holder: the binding of its layout.
 */
public class BaseBindingVH<B extends ViewDataBinding> extends RecyclerView.ViewHolder {
    private final B mBinding;

    public BaseBindingVH(B binding) {
        // The layout's root becomes the row's itemView; the binding is kept to rebind it.
        super(binding.getRoot());
        mBinding = binding;
    }

    public B getBinding() {
        return mBinding;
    }
}
