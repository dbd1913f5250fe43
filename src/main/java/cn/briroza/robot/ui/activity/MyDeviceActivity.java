/*
 * Shows the user's devices and handles adding one. The title bar's text action opens a ScanSort2
 * popup whose scan and wifi choices come back through the listener field. Scan starts
 * CaptureActivity for a result, whose QR text is turned into an id and passed to
 * AddDeviceActivity. An OK result from that screen refreshes the list again. Tapping a device row
 * calls equipmentGet and then equipmentSetDefault for it, and a long press opens the delete dialog
 * instead.
 */
package cn.briroza.robot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.common.basic.BasicActivity;
import cn.briroza.robot.databinding.FragmentMydeviceBinding;
import cn.briroza.robot.logic.MyNewDeviceLogic;
import cn.briroza.robot.logic.bean.DeviceBean;
import cn.briroza.robot.logic.bean.Eventdevice;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter;
import cn.briroza.xframework.base.adapter.databinding.recyclerview.BaseBindingAdapter;
import cn.briroza.xframework.core.weiget.TitleBar;

import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDeviceActivity extends BasicActivity<FragmentMydeviceBinding> implements BaseItemPresenter<DeviceBean> {
    /**
     * The two request codes let onActivityResult tell a scan result (10000) from an add-device
     * result (10001).
     */
    public static final int REQUEST_CODE = 10000;
    public static final int ADD_DEVICE_REQUEST_CODE = 10001;
    private BaseBindingAdapter mAdapter;
    private List<DeviceBean> mDatas;
    private BaseBindingAdapter adapter;
    private MyNewDeviceLogic mLogic;
    private ScanSort2 scanSort;

    @NonNull
    @Override
    protected void createViewBinding() {
         // The listener field's initializer has already run by the time the base class calls
         // createViewBinding, so the popup receives a non-null listener.
         scanSort = new ScanSort2(this, listener);
        mLogic=new MyNewDeviceLogic(this,mViewDataBinding);
        mViewDataBinding.toolbarLayout.titleBar.setTitle("我的设备");
        mViewDataBinding.toolbarLayout.titleBar.addAction(new TitleBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String  getText() {
                return "添加";
            }

            @Override
            public void performAction(View view) {
                APPDataPersistent.getInstance().getLoginInfoBean();

                // Sizes the popup from the screen width at tap time. For example, 1080 px gives a
                // width of 1080/4 = 270 and a height of 1080/5 = 216, with integer division. It
                // then opens just below the tapped action view.
                WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                //获取屏幕宽度
                Display display = windowManager.getDefaultDisplay();
                int screenWidth = display.getWidth();
                scanSort.setWidth(screenWidth/4);
                scanSort.setHeight(screenWidth / 5);
                scanSort.showAsDropDown(view,0,0);

            }
        });
        mViewDataBinding.toolbarLayout.titleBar.setLeftImageResource(R.drawable.ic_back);
        mViewDataBinding.toolbarLayout.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sends clicks from the binding's views to onClick below, where the bind view starts a
        // scan directly without the popup.
        mViewDataBinding.setClickListener(this);

        // The logic object builds the RecyclerView and returns its adapter. Setting this activity
        // as item presenter sends row taps to onItemClick and onItemLongClick.
        adapter= mLogic.initRecyclerView();
       adapter.setItemPresenter(this);

        // Starts a refresh as soon as the screen is built. It runs again when a device has been
        // added.
        mViewDataBinding.refreshLayout.autoRefresh();
    }
    private void startCaptureActivity() {
        startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns early if the scan is backed out of with no data or extras, so nothing is shown
        // in that case.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // Result type 1 is handled as decoded text and type 2 as a decode failure; any other
            // type is ignored.
            if (bundle.getInt("result_type") == 1) {
                String mid = bundle.getString("result_string");
                // A "czbb:" code passes on the text after the prefix; codes containing
                // "1001-1001-1001" pass whole.
                if (mid.contains("czbb:")) {
                    // Example: "x czbb:ABC12" gives indexOf 2, and adding the prefix length of 5
                    // gives substring(7) = "ABC12". A string with no "czbb:" skips this branch, so
                    // indexOf never returns -1 here.
                    startAddDeviceActivity(mid.substring(mid.indexOf("czbb:") + 5));
                } else if(mid.contains("1001-1001-1001")){
                    startAddDeviceActivity(mid);
                } else{
                    LogUtil.debug("解析二维码失败"+mid);
                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();

                }

            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == ADD_DEVICE_REQUEST_CODE) {
            // A cancelled or failed add-device screen leaves the list untouched. Only RESULT_OK
            // triggers a reload.
            if (resultCode != RESULT_OK) {
                return;
            }
            mViewDataBinding.refreshLayout.autoRefresh();
        }
    }
    /**
     * The id travels under Const.EXTRA_MID. The screen is started for a result so that its outcome
     * comes back to onActivityResult under ADD_DEVICE_REQUEST_CODE.
     */
    private void startAddDeviceActivity(String mid) {
        Intent intent = new Intent(this, AddDeviceActivity.class);
        intent.putExtra(Const.EXTRA_MID, mid);
        startActivityForResult(intent, ADD_DEVICE_REQUEST_CODE);
    }

    @Override
    public void onItemClick(DeviceBean deviceBean, int position) {
        // Both calls run for the tapped device, in this order, each time the row is tapped.
        mLogic.equipmentGet(deviceBean);
        mLogic.equipmentSetDefault(this,deviceBean);
    }

    @Override
    public boolean onItemLongClick(DeviceBean deviceBean, int position) {
        mLogic.showDeleteDialog(deviceBean);
        // Consumed, so the row's click (set default) does not follow the long press.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mydevice;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Eventdevice event) {
    }

    /**
     * The popup receives these callbacks at construction.
     */
    public interface listener{
        void scan();
        void wifi();
    }
    /**
     * Each callback starts its next screen and then dismisses the popup, so the popup is closed
     * whichever option is picked.
     */
    listener listener=new listener() {
        @Override
        public void scan() {
            startCaptureActivity();
            scanSort.dismiss();
        }

        @Override
        public void wifi() {
            startActivity(new Intent(MyDeviceActivity.this,PeiwangActivity.class));
            scanSort.dismiss();
        }
    };
    @Override
    public void onClick(View v) {
        // Calls the base class first so its own click handling still runs. Then it checks for the
        // bind view.
        super.onClick(v);

        if (v.getId()==R.id.bind){
            startCaptureActivity();
        }
    }
}
