package cn.briroza.robot.logic;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.databinding.ActivityAddDeviceBinding;
import cn.briroza.robot.databinding.ItemUserTypeBinding;
import cn.briroza.robot.logic.bean.DeviceBean;
import cn.briroza.robot.logic.bean.ListByUserType;
import cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter;
import cn.briroza.xframework.base.adapter.databinding.recyclerview.BaseBindingAdapter;
import cn.briroza.xframework.base.adapter.databinding.recyclerview.BaseBindingVH;
import cn.briroza.xframework.core.common.assist.Toastor;
import cn.briroza.xframework.core.common.http.EntityRequest;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a scanned device to the account: the account picks its role (爸爸, 妈妈, ...) among those
 * still free on the device, then saves.
 */
public class AddDeviceLogic extends BasicLogic<ActivityAddDeviceBinding> implements BaseItemPresenter<ListByUserType> {
    private final List<ListByUserType> mDatas = new ArrayList<>();
    private final BaseBindingAdapter<ListByUserType, ItemUserTypeBinding> mAdapter;
    private String mMid;
    /**
     * Index into mDatas of the chosen role, or -1 when none is chosen. It is reset on every
     * reload, so it never points into an older list.
     */
    private int mSelected = -1;

    public AddDeviceLogic(Activity activity, ActivityAddDeviceBinding binding) {
        super(activity, binding);
        mAdapter = new BaseBindingAdapter<ListByUserType, ItemUserTypeBinding>(activity, mDatas, R.layout.item_user_type) {
            @Override
            public void onBindViewHolder(BaseBindingVH<ItemUserTypeBinding> holder, int position) {
                super.onBindViewHolder(holder, position);
                // Only the chosen row shows its mark. INVISIBLE keeps the mark's space, so rows do
                // not shift when the choice moves.
                holder.getBinding().selectIv.setVisibility(position == mSelected ? View.VISIBLE : View.INVISIBLE);
            }
        };
        mAdapter.setItemPresenter(this);
        mDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mDataBinding.recyclerView.setAdapter(mAdapter);
    }

    public void getUserTypes(String mid) {
        // Kept for equipmentSave, which saves against the same device.
        mMid = mid;
        StringReqeust request = new StringReqeust(Const.URL_EQUIPMENT_USER_TYPES);
        request.add("mid", mid);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                super.onSucceed(what, result);
                // Reset before the rows are replaced, so a stale index cannot mark or save a row
                // of the new list.
                mSelected = -1;
                mAdapter.removeAllData();
                mAdapter.addDatas(JSON.parseArray(result.getResult(), ListByUserType.class));
            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                new Toastor(mActivity).showToast(msg);
            }
        });
    }

    @Override
    public void onItemClick(ListByUserType data, int position) {
        mSelected = position;
        // The whole list is redrawn so the old row loses its mark as the new one gains it.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(ListByUserType data, int position) {
        return false;
    }

    /**
     * Saves the binding with the chosen role; the login info follows the account's default device
     * and the screen closes with RESULT_OK.
     */
    public void equipmentSave() {
        EntityRequest<DeviceBean> request = new EntityRequest<>(Const.URL_EQUIPMENT_SAVE, DeviceBean.class);
        request.add("mid", mMid);
        // With no role chosen, an empty userType is sent.
        request.add("userType", mSelected < 0 ? "" : mDatas.get(mSelected).getUserType().getKey());
        execute(request, new ResponseListener<DeviceBean>() {
            @Override
            public void onSucceed(int what, Result<DeviceBean> result) {
                super.onSucceed(what, result);
                // The answered device becomes the stored default, with its feature switches,
                // before the screen closes.
                MyNewDeviceLogic.followDevice(result.getResult());
                new Toastor(mActivity).showToast("添加成功");
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                new Toastor(mActivity).showToast(msg);
            }
        });
    }
}
