/*
 * Runs the account screen: a set of clickable rows, the app version, the user's avatar and name,
 * and a four-button bottom bar in which this screen's button is coloured differently. Most rows
 * and two bottom buttons pass the same gate before opening a screen: with no network a dialog is
 * shown, with an empty stored mobile number a phone-binding dialog opens, and with no device or an
 * empty device mid MyDeviceActivity opens. State is shared through the APPDataPersistent
 * singleton's LoginInfoBean and the "isqiemode" preference, which equipmentGet rewrites on every
 * resume and which hides bomBtnTiny and huiben when true. Between onCreate and onDestroy the
 * activity is registered on EventBus, and UserChangeEvent posts refresh the name and avatar.
 */
package cn.briroza.robot.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.bean.EquipmentGet;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.bean.UserBean;
import cn.briroza.robot.logic.bean.UserChangeEvent;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.ui.Pushview.ButtomBtn;
import cn.briroza.robot.utils.DialogUtil;
import cn.briroza.robot.utils.GlideUtils;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.robot.utils.PhoneFormatCheckUtils;
import cn.briroza.robot.utils.StatusUtil;
import cn.briroza.xframework.core.common.assist.Toastor;
import cn.briroza.xframework.core.common.http.AbstractRequest;
import cn.briroza.xframework.core.common.http.DefaultResponseListener;
import cn.briroza.xframework.core.common.http.EntityRequest;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.http.StringReqeust;
import cn.briroza.xframework.core.common.utils.PackageUtil;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.tools.NetUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Row views found with findViewById in onCreate, each sending its clicks to onClick; only the
     * four bottom buttons below are bound through ButterKnife.
     */
    RelativeLayout devicelayout;
    RelativeLayout favourlayout;
    RelativeLayout playrecordlayout;
    TextView version;
    ImageView iv;//头像
    RelativeLayout headlayout;//头像
    TextView username;//昵称
    TextView logout;//登出
    RelativeLayout yaoqinglayout;
    RelativeLayout yijianlayout;
    RelativeLayout jiazhanglayout;
    /**
     * Set by ButterKnife.bind in onCreate; they stay null until that call, so nothing may use them
     * earlier.
     */
    @BindView(R.id.bomBtnHome)
    ButtomBtn bomBtnHome;
    @BindView(R.id.bomBtnTiny)
    ButtomBtn bomBtnTiny;
    @BindView(R.id.huiben)
    ButtomBtn huiben;
    @BindView(R.id.mine)
    ButtomBtn mine;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features before content is added, so this call must stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both translucent flags need API 19 (KITKAT), so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        setContentView(R.layout.activity_mine);
        // Binding looks the ids up in the layout just inflated, so it must follow setContentView;
        // the bottom-bar calls further down depend on it.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so the bus drops its reference when the
        // activity ends.
        EventBus.getDefault().register(this);

        devicelayout = (RelativeLayout) findViewById(R.id.shebei);
        devicelayout.setOnClickListener(this);
        favourlayout = (RelativeLayout) findViewById(R.id.myfavour);
        favourlayout.setOnClickListener(this);
        playrecordlayout = (RelativeLayout) findViewById(R.id.playhistory);
        playrecordlayout.setOnClickListener(this);
        yaoqinglayout = (RelativeLayout) findViewById(R.id.yaoqing);
        yaoqinglayout.setOnClickListener(this);
        yijianlayout = (RelativeLayout) findViewById(R.id.fankui_layout);
        yijianlayout.setOnClickListener(this);
        headlayout = (RelativeLayout) findViewById(R.id.head);
        headlayout.setOnClickListener(this);
        jiazhanglayout = (RelativeLayout) findViewById(R.id.jiazhang);
        jiazhanglayout.setOnClickListener(this);
        // The jiazhang row is made visible only when appControlEnable is true; otherwise it keeps
        // the visibility its layout gives it.
        if(StatusUtil.appControlEnable){
            jiazhanglayout.setVisibility(View.VISIBLE);
        }
        version = (TextView) findViewById(R.id.version);
        String versionName = PackageUtil.getAppVersionName(this);
        version.setText(versionName);

        username = (TextView) findViewById(R.id.name_tx);
        iv = (ImageView) findViewById(R.id.usr_iv);
        logout = (TextView) findViewById(R.id.logout_btn);
        logout.setOnClickListener(this);
        // One drawable is passed for both fallback arguments, so a missing or failed head picture
        // shows the same default image.
        GlideUtils.loadRoundImageView(this,APPDataPersistent.getInstance().getLoginInfoBean().getHeadpic(),iv,R.drawable.shebeitx_n,R.drawable.shebeitx_n);
        // The name is filled in only when a device is stored; with no device the label keeps its
        // layout text.
        if(APPDataPersistent.getInstance().getLoginInfoBean().getDevice()!=null){
            username.setText(APPDataPersistent.getInstance().getLoginInfoBean().getName());
        }
        // Each tab gets an icon and label; only mine, this screen's tab, uses redfont while the
        // others use font33.
        bomBtnHome.setIvAndTv(R.drawable.shouye2,"家庭互动");
        bomBtnHome.setTvColor(getResources().getColor(R.color.font33));
        bomBtnTiny.setIvAndTv(R.drawable.yinyue2,"内容点播");
        bomBtnTiny.setTvColor(getResources().getColor(R.color.font33));
        huiben.setIvAndTv(R.drawable.huiben,"绘本");
        huiben.setTvColor(getResources().getColor(R.color.font33));
        mine.setIvAndTv(R.drawable.wode,"我的");
        mine.setTvColor(getResources().getColor(R.color.redfont));
        // Reads the flag saved by the last equipmentGet result, so the two buttons are hidden
        // before the network answers; on a first launch the default false keeps them shown.
        Boolean isqie = (Boolean) SharedPreferencesUtils.getParam(this,"isqiemode",false);
        if(isqie){
            bomBtnTiny.setVisibility(View.GONE);
            huiben.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Calls equipmentGet on every return to this screen, so the button visibility follows a
        // device changed in another screen.
        super.onResume();
        equipmentGet();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserChangeEvent event) {
        LogUtil.debug("MineActivity onMessageEvent");
        if(!TextUtils.isEmpty(event.getName())){
            username.setText(event.getName());
        }
        try {
            LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
            if(!isDestroyed()){
                GlideUtils.loadRoundImageView(this, loginInfoBean.getHeadpic(), iv, R.drawable.shebeitx_n,R.drawable.shebeitx_n);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Nullable
    @OnClick(R.id.bomBtnHome)
    public void bomBtnHome(View view) {
        // Starts nothing; closing this activity reveals whatever is below it in the back stack.
        finish();
    }
    @Nullable
    @OnClick(R.id.bomBtnTiny)
    public void bomBtnTiny(View view) {
        // Gate order is network, then mobile, then device. For example, with a mobile set and a
        // device whose mid is "", MyDeviceActivity opens and this screen stays open. Only on full
        // success does PushActivity open and this activity finish.
        if (!NetUtils.isNetworkAvailable()) {
            DialogUtil.showNetNoAvailableDialog(MineActivity.this);
            return;
        }
        if(TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getMobile())){
            showBingPhone();
        }else if(APPDataPersistent.getInstance().getLoginInfoBean().getDevice()==null||TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDevice().getMid())){
            startActivity(new Intent(this,MyDeviceActivity.class));
        }else{
            startActivity(new Intent(this,PushActivity.class));
            finish();
        }
    }

    @Nullable
    @OnClick(R.id.huiben)
    public void huiben(View view) {
        // Uses the same gate as bomBtnTiny, but the final step opens HuibenActivity and then
        // finishes this activity.
        if(!NetUtils.isNetworkAvailable())
        {
            DialogUtil.showNetNoAvailableDialog(MineActivity.this);
            return ;
        }
        if(TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getMobile())){
            showBingPhone();
        }else if(APPDataPersistent.getInstance().getLoginInfoBean().getDevice()==null||TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDevice().getMid())){
            startActivity(new Intent(this,MyDeviceActivity.class));
        }else {
            startActivity(new Intent(this, HuibenActivity.class));
            finish();
        }
    }

    //获取当前设备型号  如果有 “腾讯” 2 字 则 屏蔽掉 内容电波 和 绘本 两个模块
    public void equipmentGet(){
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        // Only a null mid stops the request here, while the click gates also stop on an empty mid,
        // so an empty mid still sends a query.
        if(loginInfoBean.getDevice()==null||loginInfoBean.getDevice().getMid()==null){
            return;
        }
        EntityRequest<EquipmentGet> entityRequest = new EntityRequest<>(Const.URL_EQUIPMENT_GET, EquipmentGet.class);
        entityRequest.add("mid",loginInfoBean.getDevice().getMid());
        entityRequest.addHeader("token",loginInfoBean.getToken());
        // The answer arrives through the listener. Success writes the preference first and then
        // sets both buttons, so onCreate's cached read matches the latest answer. Failure changes
        // neither the flag nor the visibility.
        execute(entityRequest, new ResponseListener<EquipmentGet>() {
            @Override
            public void onSucceed(int what, Result<EquipmentGet> response) {
                super.onSucceed(what, response);
                // A mode name containing the marker string sets the flag true and hides both
                // buttons; any other name sets it false and shows them again.
                if(response.getResult().getModeName().contains("腾讯")){
                    SharedPreferencesUtils.setParam(MineActivity.this,"isqiemode",true);
                    bomBtnTiny.setVisibility(View.GONE);
                    huiben.setVisibility(View.GONE);
                }else{
                    SharedPreferencesUtils.setParam(MineActivity.this,"isqiemode",false);
                    bomBtnTiny.setVisibility(View.VISIBLE);
                    huiben.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int what, String failMsg) {
                super.onFailed(what, failMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the row clicks by view id; the bottom buttons are not routed through here.
        switch (v.getId()) {
            case R.id.shebei:
                // This row checks neither the network nor the device: its target is
                // MyDeviceActivity, the screen the other gates fall back to.
                if(TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getMobile())){
                    showBingPhone();
                }else{
                    startActivity(new Intent(this,MyDeviceActivity.class));
                }
                break;
            case R.id.myfavour:
                if(!NetUtils.isNetworkAvailable())
                {
                    DialogUtil.showNetNoAvailableDialog(MineActivity.this);
                    // Returning leaves onClick at once; since nothing follows the switch, the
                    // effect is the same as break.
                    return ;
                }
                if(TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getMobile())){
                    showBingPhone();
                }else if(APPDataPersistent.getInstance().getLoginInfoBean().getDevice()==null||TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDevice().getMid())){
                    startActivity(new Intent(this,MyDeviceActivity.class));
                }else{
                    startActivity(new Intent(this, FavouriteListActivity.class));
                }
                break;
            case R.id.playhistory:
                if(!NetUtils.isNetworkAvailable())
                {
                    DialogUtil.showNetNoAvailableDialog(MineActivity.this);
                    return ;
                }
                if(TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getMobile())){
                    showBingPhone();
                }else if(APPDataPersistent.getInstance().getLoginInfoBean().getDevice()==null||TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDevice().getMid())){
                    startActivity(new Intent(this,MyDeviceActivity.class));
                }else{
                    startActivity(new Intent(this, RecentListActivity.class));
                }
                break;
            case R.id.yaoqing:
                if(!NetUtils.isNetworkAvailable())
                {
                    DialogUtil.showNetNoAvailableDialog(MineActivity.this);
                    return ;
                }
                if(TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getMobile())){
                    showBingPhone();
                }else if(APPDataPersistent.getInstance().getLoginInfoBean().getDevice()==null||TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDevice().getMid())){
                    startActivity(new Intent(this,MyDeviceActivity.class));
                }else{
                    startActivity(new Intent(this, ShareActivity.class));
                }
                break;
            case R.id.fankui_layout:
                if(!NetUtils.isNetworkAvailable())
                {
                    DialogUtil.showNetNoAvailableDialog(MineActivity.this);
                    return ;
                }
                if(TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getMobile())){
                    showBingPhone();
                }else if(APPDataPersistent.getInstance().getLoginInfoBean().getDevice()==null||TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDevice().getMid())){
                    startActivity(new Intent(this,MyDeviceActivity.class));
                }else{
                    startActivity(new Intent(this, AdvicebackActivity.class));
                }
                break;
            case R.id.logout_btn:
                // Logs out through NettyManager and closes this screen without starting another
                // one.
                NettyManager.getmInstance().Logout();
                finish();
                break;
            case R.id.head:
                // Opens PersonalActivity with no network, phone or device check.
                startActivity(new Intent(this, PersonalActivity.class));
                break;
                case R.id.jiazhang:
                // Uses the same gate as the other rows; the final step opens
                // ParentcontrolActivity.
                if(!NetUtils.isNetworkAvailable())
                {
                    DialogUtil.showNetNoAvailableDialog(MineActivity.this);
                    return ;
                }
                if(TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getMobile())){
                    showBingPhone();
                }else if(APPDataPersistent.getInstance().getLoginInfoBean().getDevice()==null||TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDevice().getMid())){
                    startActivity(new Intent(this,MyDeviceActivity.class));
                }else{
                    startActivity(new Intent(this, ParentcontrolActivity.class));
                }
                break;
        }
    }
    /**
     * Fetches the user record with the stored token. On success it copies head picture, name and
     * user type into LoginInfoBean, persists it, and refreshes the label and avatar. No onFailed
     * is overridden, so a failure gets only the ResponseListener default.
     */
    public void userGet(String fromActivity) {
        EntityRequest<UserBean> entityRequest = new EntityRequest<>(Const.URL_USER_GET, UserBean.class);
        entityRequest.addHeader("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken());
        execute(entityRequest, new ResponseListener<UserBean>() {
            @Override
            public void onSucceed(int what, Result<UserBean> response) {
                super.onSucceed(what, response);
                UserBean userBean = response.getResult();
                // This store happens before the null check, so a null result also replaces the
                // stored UserBean with null.
                APPDataPersistent.getInstance().setUserBean(userBean);
                if (userBean != null) {
                    LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
                    loginInfoBean.setHeadpic(userBean.getHeadPic());
                    loginInfoBean.setName(userBean.getName());
                    LogUtil.debug("pic 2" + loginInfoBean.getHeadpic());
                    loginInfoBean.setUserType(userBean.getUserType());
                    APPDataPersistent.getInstance().saveLoginUserBean();
                    username.setText(loginInfoBean.getName());
                    // The callback can arrive after the activity is destroyed, and in that case
                    // the image load is skipped.
                    if (!isDestroyed()) {
                        GlideUtils.loadRoundImageView(MineActivity.this, loginInfoBean.getHeadpic(), iv, R.drawable.shebeitx_n,R.drawable.shebeitx_n);
                    }
                }
            }
        });
    }
    /**
     * Opens an input dialog with a phone keyboard. Cancel just dismisses it. Confirm validates the
     * text: a valid number is sent by userUpdatePhone and the dialog closes, while an invalid one
     * shows a toast and leaves the dialog open for another try.
     */
    public void showBingPhone(){
        // Final so the confirm listener can read the builder's edit text when clicked.
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("您需要先绑定手机号码")
                .setPlaceholder("请输入您的手机号码")
                .setInputType(InputType.TYPE_CLASS_PHONE)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        CharSequence text = builder.getEditText().getText();
                        String phone = text.toString();
                        // The length check keeps empty input away from PhoneFormatCheckUtils; an
                        // empty field falls through to the error toast.
                        if (phone != null && phone.length() > 0 && PhoneFormatCheckUtils.isPhoneLegal(phone)) {
                            userUpdatePhone(MineActivity.this, phone);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(MineActivity.this, "手机号码不正确", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .show();
    }
    /**
     * Sends the new mobile number with the token. Only after server success are UserBean,
     * LoginInfoBean and saved storage updated, so a failure leaves the stored mobile empty and the
     * next gated click opens the binding dialog again. Both outcomes show a toast on the passed
     * activity.
     */
    public void userUpdatePhone(final Activity activity, final String phone) {
        StringReqeust stringReqeust = new StringReqeust(Const.URL_USER_UPDATE);
        stringReqeust.add("mobile", phone);
        stringReqeust.addHeader("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken());
        execute(stringReqeust, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                new Toastor(activity).showToast("修改成功.");
                APPDataPersistent.getInstance().getUserBean().setMobile(phone);
                APPDataPersistent.getInstance().getLoginInfoBean().setMobile(phone);
                APPDataPersistent.getInstance().saveLoginUserBean();
            }

            @Override
            public void onFailed(int what, String failMsg) {
                super.onFailed(what, failMsg);
                new Toastor(activity).showToast("修改失败:" + failMsg);
            }
        });
    }

    /**
     * Every request in this class goes through here. It is added to NoHttp's shared queue with
     * what = 0 and wrapped in a DefaultResponseListener, which receives both the request and the
     * caller's listener.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<T>(request, listener));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register from onCreate; without it, the bus would keep delivering events to a
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
}
