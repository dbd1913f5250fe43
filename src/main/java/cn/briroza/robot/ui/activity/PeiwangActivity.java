/*
 * Lets the user pick a device type before network setup. The back button closes the screen. Clicks
 * from the binding's views are routed to onClick, where a tap on the picbookrobot view opens
 * HBWifiActivity and any other view only gets the base class handling.
 */
package cn.briroza.robot.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import cn.briroza.robot.R;
import cn.briroza.robot.common.basic.BasicActivity;
import cn.briroza.robot.databinding.ActivityPeiwangBinding;

public class PeiwangActivity extends BasicActivity<ActivityPeiwangBinding> {

    @NonNull
    @Override
    protected void createViewBinding() {
        mViewDataBinding.toolbarLayout.titleBar.setTitle("选择设备");
        // Without this the binding's views would not call onClick below, and tapping picbookrobot
        // would do nothing.
        mViewDataBinding.setClickListener(this);
        mViewDataBinding.toolbarLayout.titleBar.setLeftImageResource(R.drawable.ic_back);
        mViewDataBinding.toolbarLayout.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() ==R.id.picbookrobot) {
            // Uses startActivity, not startActivityForResult, so nothing comes back here. This
            // screen stays on the back stack under HBWifiActivity.
            Intent intent = new Intent(this, HBWifiActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_peiwang;
    }

}
