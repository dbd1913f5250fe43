/*
 * Shows the add-device screen for the device id passed in the launching intent: the id is shown in
 * the layout, the user types for it are fetched through AddDeviceLogic, and tapping the add button
 * asks that logic to save the device.
 */
package cn.briroza.robot.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.common.basic.BasicActivity;
import cn.briroza.robot.databinding.ActivityAddDeviceBinding;
import cn.briroza.robot.logic.AddDeviceLogic;

public class AddDeviceActivity extends BasicActivity<ActivityAddDeviceBinding> {

    private AddDeviceLogic mLogic;
    private String mid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // createViewBinding reads mid, so it is taken from the intent before super.onCreate hands
        // control to the base class.
        mid=getIntent().getStringExtra(Const.EXTRA_MID);
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected void createViewBinding() {
        mViewDataBinding.setClickListener(this);
        mLogic = new AddDeviceLogic(this, mViewDataBinding);
        mViewDataBinding.mid.setText(mid);
        mLogic.getUserTypes(mid);
        setFinishOnTouchOutside(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_device:
                mLogic.equipmentSave();
                break;
            default:
                break;
        }
    }
}
