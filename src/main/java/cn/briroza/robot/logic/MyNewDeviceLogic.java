package cn.briroza.robot.logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.databinding.FragmentMydeviceBinding;
import cn.briroza.robot.databinding.ItemDeviceBinding;
import cn.briroza.robot.logic.bean.DeviceBean;
import cn.briroza.robot.logic.bean.EmquipmentBean;
import cn.briroza.robot.logic.bean.EquipmentGet;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.bean.UserChangeEvent;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.utils.StatusUtil;
import cn.briroza.xframework.base.adapter.databinding.recyclerview.BaseBindingAdapter;
import cn.briroza.xframework.base.adapter.databinding.recyclerview.BaseBindingVH;
import cn.briroza.xframework.core.common.assist.Toastor;
import cn.briroza.xframework.core.common.http.EntityRequest;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's devices: the list (pull to refresh), the default device, and unbinding.
 */
public class MyNewDeviceLogic extends BasicLogic<FragmentMydeviceBinding> implements OnRefreshListener {
    private final List<DeviceBean> mDatas = new ArrayList<>();
    /**
     * Null until initRecyclerView runs. onRefresh and equipmentSetDefault use it, so that call
     * must come first.
     */
    private BaseBindingAdapter<DeviceBean, ItemDeviceBinding> mAdapter;

    public MyNewDeviceLogic(Activity activity, FragmentMydeviceBinding binding) {
        super(activity, binding);
    }

    /**
     * Rows of item_device; the account's current device shows its mark.
     */
    public BaseBindingAdapter initRecyclerView() {
        mAdapter = new BaseBindingAdapter<DeviceBean, ItemDeviceBinding>(mActivity, mDatas, R.layout.item_device) {
            @Override
            public void onBindViewHolder(BaseBindingVH<ItemDeviceBinding> holder, int position) {
                super.onBindViewHolder(holder, position);
                // The default device is read again for every row. After followDevice changes it,
                // notifyDataSetChanged is enough to move the mark.
                DeviceBean current = APPDataPersistent.getInstance().getLoginInfoBean().getDevice();
                // With no default device stored, no row is marked.
                boolean isCurrent = current != null && current.getMid().equals(mDatas.get(position).getMid());
                holder.getBinding().swithBtn.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
            }
        };
        mDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mDataBinding.recyclerView.setAdapter(mAdapter);
        // Only pull-to-refresh is used; there is no paging.
        mDataBinding.refreshLayout.setEnableLoadmore(false);
        mDataBinding.refreshLayout.setOnRefreshListener(this);
        return mAdapter;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        EntityRequest<EmquipmentBean> request = new EntityRequest<>(Const.URL_EQUIPMENT_LIST, EmquipmentBean.class);
        // One page of 10 from start 0, and load-more is off, so at most 10 devices are listed.
        request.add("size", 10);
        request.add("start", 0);
        execute(request, new ResponseListener<EmquipmentBean>() {
            @Override
            public void onSucceed(int what, Result<EmquipmentBean> result) {
                super.onSucceed(what, result);
                // Rows are replaced only on success; a failed refresh keeps the old list.
                mAdapter.removeAllData();
                mAdapter.addDatas(result.getResult().getList());
            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                new Toastor(mActivity).showToast(msg);
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                // The spinner is stopped here rather than in onSucceed, so a failed refresh also
                // ends it.
                mDataBinding.refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * The device's profile becomes the header of the Mine tab (its name and picture, and the
     * account's role on it), as MeLogic shows it.
     */
    public void equipmentGet(DeviceBean bean) {
        EntityRequest<EquipmentGet> request = new EntityRequest<>(Const.URL_EQUIPMENT_GET, EquipmentGet.class);
        request.add("mid", bean.getMid());
        // There is no failure handler here; a failed fetch changes nothing stored.
        execute(request, new ResponseListener<EquipmentGet>() {
            @Override
            public void onSucceed(int what, Result<EquipmentGet> result) {
                super.onSucceed(what, result);
                EquipmentGet equipment = result.getResult();
                LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
                loginInfoBean.setName(equipment.getMidName());
                loginInfoBean.setHeadpic(equipment.getIcon());
                loginInfoBean.setUserType(equipment.getUserType());
                // Saved before the event is posted, so subscribers reading APPDataPersistent see
                // the new name, picture and role.
                APPDataPersistent.getInstance().saveLoginUserBean();
                EventBus.getDefault().post(new UserChangeEvent());
            }
        });
    }

    /**
     * Makes the device the account's default; the login info follows it.
     */
    public void equipmentSetDefault(final Activity activity, DeviceBean bean) {
        EntityRequest<DeviceBean> request = new EntityRequest<>(Const.URL_EQUIPMENT_SET_DEFAULT, DeviceBean.class);
        request.add("mid", bean.getMid());
        execute(request, new ResponseListener<DeviceBean>() {
            @Override
            public void onSucceed(int what, Result<DeviceBean> result) {
                super.onSucceed(what, result);
                // Stored before the redraw, because onBindViewHolder reads the default device from
                // the login info.
                followDevice(result.getResult());
                mAdapter.notifyDataSetChanged();
                new Toastor(activity).showToast("已切换到" + result.getResult().getMidName());
            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                new Toastor(activity).showToast(msg);
            }
        });
    }

    public void showDeleteDialog(final DeviceBean bean) {
        new AlertDialog.Builder(mActivity)
                .setTitle("删除设备")
                .setMessage("确定要删除设备 " + bean.getMidName() + " 吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        equipmentDelete(bean);
                    }
                })
                .show();
    }

    /**
     * Unbinds the device; the server answers the account's default device after it (null when
     * none is left).
     */
    private void equipmentDelete(DeviceBean bean) {
        EntityRequest<DeviceBean> request = new EntityRequest<>(Const.URL_EQUIPMENT_DELETE, DeviceBean.class);
        request.add("mid", bean.getMid());
        execute(request, new ResponseListener<DeviceBean>() {
            @Override
            public void onSucceed(int what, Result<DeviceBean> result) {
                super.onSucceed(what, result);
                // The answer can be null when no device is left. followDevice then clears the
                // device and turns both switches off.
                followDevice(result.getResult());
                new Toastor(mActivity).showToast("删除成功");
                // Reloads the list through onRefresh, so the unbound device drops out.
                mDataBinding.refreshLayout.autoRefresh();
            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                new Toastor(mActivity).showToast(msg);
            }
        });
    }

    /**
     * The login info takes the account's default device, with its feature switches, as login does.
     */
    static void followDevice(DeviceBean device) {
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        loginInfoBean.setDevice(device);
        // A switch is on only when there is a device and its flag is Boolean.TRUE; a null flag
        // counts as off.
        StatusUtil.appLearnRecordEnable = device != null && Boolean.TRUE.equals(device.getAppLearnRecordEnable());
        StatusUtil.appControlEnable = device != null && Boolean.TRUE.equals(device.getAppControlEnable());
        APPDataPersistent.getInstance().saveLoginUserBean();
    }
}
