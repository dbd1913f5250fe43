package cn.briroza.robot.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import cn.briroza.robot.R;
import cn.briroza.robot.common.basic.BasicActivity;
import cn.briroza.robot.databinding.ActivityMainBinding;
import cn.briroza.robot.databinding.ItemMainMenuBinding;
import cn.briroza.robot.logic.MainLogic;
import cn.briroza.robot.logic.bean.DeviceBean;
import cn.briroza.robot.logic.bean.batteryEvent;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.CallbackListener;
import cn.briroza.robot.netty.NettyClient;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.ui.activity.HuibenActivity;
import cn.briroza.robot.ui.activity.MineActivity;
import cn.briroza.robot.ui.activity.MyDeviceActivity;
import cn.briroza.robot.ui.activity.PushActivity;
import cn.briroza.robot.ui.activity.RobotmindActivity;
import cn.briroza.robot.ui.activity.RzhiActivity;
import cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter;
import cn.briroza.xframework.base.adapter.databinding.recyclerview.BaseBindingAdapter;
import cn.briroza.xframework.base.adapter.databinding.recyclerview.BaseBindingVH;
import cn.briroza.xframework.core.common.assist.Toastor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab, opened after login: the menu list above the bottom bar of four tabs.
 */
public class MainActivity extends BasicActivity<ActivityMainBinding> implements BaseItemPresenter<DeviceBean> {
    /** The home rows (item_main_menu), each about the bound robot. */
    private static final String[] MENU = {"宝宝心情", "使用记录", "视频通话", "远程监控"};
    /** A ring-up that could not go out: the link to signalling is down. */
    private final CallbackListener mCallListener = new CallbackListener() {
        @Override
        public void failed() {
            // failed() may arrive off the main thread, so the toast is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new Toastor(MainActivity.this).showSingletonToast("网络异常,呼叫失败");
                }
            });
        }

        // A successful ring-up needs no feedback here.
        @Override
        public void success() {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void createViewBinding() {
        // Home is the current tab, so only it gets red text; the other three tabs use font33.
        mViewDataBinding.bomBtnHome.setIvAndTv(R.drawable.shouye2, "家庭互动");
        mViewDataBinding.bomBtnHome.setTvColor(getResources().getColor(R.color.redfont));
        mViewDataBinding.bomBtnTiny.setIvAndTv(R.drawable.yinyue2, "内容点播");
        mViewDataBinding.bomBtnTiny.setTvColor(getResources().getColor(R.color.font33));
        mViewDataBinding.huiben.setIvAndTv(R.drawable.huiben, "绘本");
        mViewDataBinding.huiben.setTvColor(getResources().getColor(R.color.font33));
        mViewDataBinding.mine.setIvAndTv(R.drawable.wode, "我的");
        mViewDataBinding.mine.setTvColor(getResources().getColor(R.color.font33));
        mViewDataBinding.mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MineActivity.class));
            }
        });
        mViewDataBinding.bomBtnTiny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PushActivity.class));
            }
        });
        mViewDataBinding.huiben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, HuibenActivity.class));
            }
        });
        mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<DeviceBean> rows = new ArrayList<>();
        // Adds one row per MENU entry, each carrying the same device, so the rows and MENU always
        // have the same length.
        for (String ignored : MENU) {
            // The device is read once, when the list is built, and is null when no robot is bound.
            rows.add(APPDataPersistent.getInstance().getLoginInfoBean().getDevice());
        }
        BaseBindingAdapter<DeviceBean, ItemMainMenuBinding> menu = new BaseBindingAdapter<DeviceBean, ItemMainMenuBinding>(this, rows, R.layout.item_main_menu) {
            @Override
            public void onBindViewHolder(BaseBindingVH<ItemMainMenuBinding> holder, final int position) {
                super.onBindViewHolder(holder, position);
                // Labels follow position, so reordering MENU moves both the labels and the
                // matching actions in onItemClick.
                holder.getBinding().menuTx.setText(MENU[position]);
                holder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the device again at click time, so a robot bound after the list
                        // was built is still used.
                        onItemClick(APPDataPersistent.getInstance().getLoginInfoBean().getDevice(), position);
                    }
                });
            }
        };
        menu.setItemPresenter(this);
        mViewDataBinding.recyclerView.setAdapter(menu);

        // Registered before login starts, so a batteryEvent posted during login already has a
        // subscriber.
        EventBus.getDefault().register(this);
        new MainLogic().login();
    }

    /**
     * MAIN mode delivers on the UI thread, so the event may be posted from any thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(batteryEvent event) {
        mViewDataBinding.battery.setText("电量" + event.getBattery() + "%");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in createViewBinding. Without it, a later registration of this
        // activity on the same bus would throw.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(DeviceBean device, int position) {
        // With no device, or a device with an empty mid, every row opens device binding instead of
        // its own screen.
        if (device == null || TextUtils.isEmpty(device.getMid())) {
            startActivity(new Intent(this, MyDeviceActivity.class));
        } else if ("宝宝心情".equals(MENU[position])) {
            // the screen's back sends the monitor hang-up (120008) to the call's peer: here the row's robot
            NettyClient.callBean.setmID(device.getMid());
            startActivity(new Intent(this, RobotmindActivity.class));
        } else if ("使用记录".equals(MENU[position])) {
            startActivity(new Intent(this, RzhiActivity.class));
        } else if ("视频通话".equals(MENU[position])) {
            // Both call and monitor report a failed ring-up through mCallListener, which shows the
            // toast.
            NettyManager.getmInstance().call(device, mCallListener);
        } else if ("远程监控".equals(MENU[position])) {
            NettyManager.getmInstance().monitor(device, mCallListener);
        }
    }

    @Override
    public boolean onItemLongClick(DeviceBean device, int position) {
        // Returns false, so a long press is not consumed.
        return false;
    }
}
