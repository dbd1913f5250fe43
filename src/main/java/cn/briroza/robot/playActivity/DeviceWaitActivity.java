/*
 * Incoming-call screen on the called device. onCreate wakes the screen over the lock screen,
 * starts a P2pDevice login, registers for EventBus events, loads the caller's name and avatar, and
 * starts a looping ringtone. Accepting goes through the shared mCanAnswer handshake with
 * P2pDevice; hanging up refuses the call and logs out. A 120005 event counts a missed call for the
 * caller name, updates the badge, calls off and closes. onDestroy stops the ring and unregisters,
 * detaching from P2pDevice without logging out.
 */
package cn.briroza.robot.playActivity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.bean.EquipmentGet;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.bean.VideoCMDEvent;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.CallbackListener;
import cn.briroza.robot.netty.NettyClient;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.p2p.P2pDevice;
import cn.briroza.robot.p2p.P2pVideoUitls;
import cn.briroza.robot.utils.GlideUtils;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.robot.utils.Toolutils;
import cn.briroza.xframework.core.common.http.AbstractRequest;
import cn.briroza.xframework.core.common.http.DefaultResponseListener;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.nohttp.NoHttp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceWaitActivity extends AppCompatActivity implements View.OnClickListener {
    TextView accept,hangup;
    TextView name_tx;
    ImageView head_iv;
    ProgressBar progressBar;
    P2pDevice mDevice;
    private MediaPlayer mMediaPlayer;
    String Callname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	        /*
	         * 被叫设备等待的过程的时候：逻辑是：
	         * 接听，调用P2pDevice的deviceAnswer方法
	         * 拒绝，调用P2pVideoUitls的callRefuse方法并释放P2pDevice
	         */
        LogUtil.TEST("DeviceWaitActivity onCreate ");
        // Window flags are added before the content view is set so the call screen can show and
        // stay lit while the device is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);

        // The login starts before the views exist; answering is still gated by the accept tap,
        // which needs the views.
        mDevice = new P2pDevice(this);
        mDevice.init();
        setContentView(R.layout.activity_device_wait);

        accept = (TextView) findViewById(R.id.accpetCall);
        hangup = (TextView) findViewById(R.id.hangup);
        name_tx = (TextView) findViewById(R.id.name_tx);

        head_iv = (ImageView) findViewById(R.id.head_iv);
        progressBar = (ProgressBar) findViewById(R.id.Call_center_loading);

        accept.setOnClickListener(this);
        hangup.setOnClickListener(this);
        EventBus.getDefault().register(this);
             //通过MID获取呼叫人的的信息
                getCallerInfo();
             //开始响铃
                startRing();

    }

    public void myfinish() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accpetCall:
                progressBar.setVisibility(View.VISIBLE);
                // Hiding the button blocks a second tap, which would find mCanAnswer already true
                // and call deviceAnswer again.
                accept.setVisibility(View.GONE);
                LogUtil.TEST("mCanAnswer " + mDevice.mCanAnswer);
                // If the listen callback came first, mCanAnswer is true and the call is answered
                // now; otherwise setting it below lets the listen callback answer when it arrives.
                if (mDevice.mCanAnswer) {
                    mDevice.deviceAnswer();
                }
                mDevice.mCanAnswer = true;
                break;

            case R.id.hangup:
                // callRefuse sends command 120007 and calls off; ondestory then logs out of P2P
                // before the screen closes.
                P2pVideoUitls.callRefuse();
                mDevice.ondestory();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the caller by NettyClient.callBean's mid with the stored login token. On success it
     * fills Callname, which onMessageEvent later uses as the missed-call key; if the reply never
     * arrives, that key stays null.
     */
    public void getCallerInfo() {
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        StringReqeust reqeust = new StringReqeust(Const.URL_EQUIPMENT_GET);
        reqeust.add("mid", NettyClient.callBean.getmID());
        Log.e("--", "getCaller");
        reqeust.addHeader("token", loginInfoBean.getToken());
        execute(reqeust, new ResponseListener<String>() {
            @Override
            public void onSucceed(int responseCode, Result<String> result) {
                super.onSucceed(responseCode, result);
                Log.e("--", "getCaller:" + result.getResult().toString());
                EquipmentGet equipmentGet = JSON.parseObject(result.getResult().toString(), EquipmentGet.class);
             
                if (equipmentGet != null) {
                    Callname=equipmentGet.getMidName();
                	name_tx.setText(""+Callname);
                    GlideUtils.displayCircleImageView(head_iv, equipmentGet.getIcon(), getResources().getDrawable(R.drawable.touxiangx));
                
           
                }
            }

            @Override
            public void onFailed(int responseCode, String result) {
                super.onFailed(responseCode, result);
            }
        });
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoCMDEvent event) {
        // Only command 120005 is handled; any other command is ignored.
        if (event.getCmd() == 120005) {
            mDevice.ondestory();
            // 记录该呼叫人的未接来电次数
            if(!NettyManager.getmInstance().callnameHaspMap.containsKey(Callname)){
    			NettyManager.getmInstance().callnameHaspMap.put(Callname,1);
    		}else{
    			int count=NettyManager.getmInstance().callnameHaspMap.get(Callname)+1;
    			NettyManager.getmInstance().callnameHaspMap.put(Callname,count);
    		}
            Toolutils.applyBadgeCount(this,NettyManager.getmInstance().callnameHaspMap.get(Callname),Callname);
     	   NettyManager.getmInstance().calloff(new CallbackListener() {
     		
     		@Override
     		public void success() {
     		}
     		
     		@Override
     		public void failed() {
     			
     		}
     	});


            finish();
        } 
    }

    /**
     * MediaPlayer.create returns null when the sound cannot be loaded; the resulting exception is
     * caught, so the screen just stays silent.
     */
    public void startRing() {
        try {
            mMediaPlayer = MediaPlayer.create(this, R.raw.video_request);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopRing() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Uses unbind rather than ondestory, so the P2P login survives this screen closing after
     * deviceAnswer has opened CallActivity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDevice.unbind();
        stopRing();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Queues the request on NoHttp's shared queue with what 0, wrapping the listener in
     * DefaultResponseListener, which passes the results on to the given ResponseListener.
     */
    protected <T> void execute(AbstractRequest<T> oRequest, ResponseListener<T> oResponseListener) {
        NoHttp.getRequestQueueInstance().add(0, oRequest, new DefaultResponseListener<T>(oRequest, oResponseListener));
    }
   
}
