package cn.briroza.robot.common.basic;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of the data-binding screens: binds getLayoutId() as the content view, then lets the screen
 * wire its views in createViewBinding(). Every bound click comes to onClick; back goes through
 * onBackPressedSupport().
 */
public abstract class BasicActivity<B extends ViewDataBinding> extends AppCompatActivity implements View.OnClickListener {

    protected B mViewDataBinding;

    protected abstract int getLayoutId();

    protected abstract void createViewBinding();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound before createViewBinding runs, so subclasses find mViewDataBinding already set
        // there.
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        createViewBinding();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // Back is routed here so subclasses override onBackPressedSupport; calling its super keeps
        // the default back.
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        super.onBackPressed();
    }
}
