/*
 * Runs the called device's side of a TUTK P2P video call for one Activity. init resets state,
 * registers the listener and, on a background thread, restarts the SDK and logs the device in.
 * Answering needs two events: the SDK listen callback and the user's accept tap. Each one checks
 * mCanAnswer and then sets it, so whichever arrives second calls deviceAnswer. deviceAnswer
 * records the session and hands it to CallActivity. Losing the peer or repeated login failure
 * closes the Activity and tears down through ondestory; unbind does the same teardown without
 * logging out.
 */
package cn.briroza.robot.p2p;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.briroza.robot.common.App;
import cn.briroza.robot.common.tutk.ConnectInfo;
import cn.briroza.robot.netty.NettyClient;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.ui.activity.CallActivity;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.xframework.core.common.assist.Toastor;

import com.tutk.IOTC.St_AvStatus;
import com.tutk.IOTC.St_SInfo;
import com.tutk.p2p.TUTKP2P;
import com.tutk.p2p.inner.OnP2PDeviceListener;

public class P2pDevice {
	private Activity mContext;
	int count = 0;
	int listenCount = 0;
	// 登录失败时提示并通知服务器
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtil.TEST("P2P登录失败 ");
			new Toastor(mContext).showSingletonToast("P2P登录失败");
			NettyManager.getmInstance().sendVideoCMD(120005);
		}
	};

	public P2pDevice(Activity context) {
		this.mContext = context;
	}

	/**
	 * Session id from the most recent listen callback; deviceAnswer copies it into the
	 * ConnectInfo, so it is 0 if answering happens before any listen event.
	 */
	private int mSID;
	/**
	 * Shared with DeviceWaitActivity's accept button: the first of the two events sets it, the
	 * second sees it true and answers.
	 */
	public boolean mCanAnswer = false;

	// 初始化设备
	public void init() {
		// Counters and flags are reset here because the same object's fields are also cleared by
		// ondestory and unbind, and init is the only place that re-arms them.
		count = 0;
		listenCount = 0;
		mSID = 0;
		mCanAnswer = false;
		TUTKP2P.TK_getInstance().TK_registerDeviceListener(mDeviceListener);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The SDK is torn down before Init; unInit returns early when nothing was
				// initialized, so this is harmless on first use.
				P2pVideoUitls.unInit();
				P2pVideoUitls.Init();
				// 业务流程：设备注册之后就应该再登录
				login();
			}
		}).start();

	}

	private void login() {
		// count counts login attempts. init resets it, so the first attempt makes it 1, and the
		// else branch runs only once count reaches 2.
		count++;
		if (TUTKP2P.TK_getInstance().TK_device_login(App.sSelfUID, "YOUR_DEVICE_PASSWORD") < 0) {
			handler.sendEmptyMessage(0);
			if (count < 2) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 1000);
			} else {
				NettyManager.getmInstance().sendVideoCMD(120007);
				// finish runs first, as ondestory nulls mContext.
				mContext.finish();
				ondestory();
			}
		}
	}

	private OnP2PDeviceListener mDeviceListener = new OnP2PDeviceListener() {

		@Override//登录成功回调
		public void receiveOnLineInfo(String uid, int status) {
			LogUtil.debug("p2p已登录");
		}

// 设备作应答
		@Override
		public void receiveIOTCListenInfo(int sid) {
			mSID = sid;
			LogUtil.TEST("mCanAnswer " + mCanAnswer);
			// listenCount counts listen events so that only the first one can trigger an answer.
			if (mCanAnswer && listenCount < 1) {
				deviceAnswer();
			}
			mCanAnswer = true;
			listenCount++;
		}

		// 业务流程：会话检查信息，对方掉线则退出自己的activity，资源释放
		@Override
		public void receiveSessionCheckInfo(int sid, St_SInfo connectInfo, int result) {
			// Only results -22 and -23 end the call; any other result is ignored.
			if (result == -22 || result == -23) {
				new Toastor(mContext).showSingletonToast("对方掉线");
				if (mContext != null) {
					mContext.finish();
				}

				ondestory();
			}
		}

		@Override
		public void sendIOCtrlDataInfo(int sid, int avIndex, int resend, byte[] byAIOParam) {}

		@Override
		public void receiveAudioInfo(int sid, byte[] audiobuf, long timestamp, int framesize) {}

		@Override
		public void receiveAvServerStart(int sid, int avIndex, int resend) {}

		@Override
		public void receiveIOCtrlDataInfo(int sid, int avIndex, byte[] byAIOParam) {}

		@Override
		public void receiveStatusCheckInfo(int sid, St_AvStatus psSStatus, int nOnLine) {}

		@Override
		public void receiveVideoInfo(int sid, byte[] videobuf, long timestamp, int videoW, int videoH, boolean IFrame) {}

	};

	/**
	 * Sends command 120006, then adds a ConnectInfo built from mSID and NettyClient.callBean to
	 * App.sConnectList. It opens CallActivity with the caller's account id and
	 * is_double_call=true, then finishes the waiting Activity. mContext must still be set, so
	 * calling this after ondestory or unbind would fail.
	 */
	public void deviceAnswer() {
		NettyManager.getmInstance().sendVideoCMD(120006);
		ConnectInfo connInfo = new ConnectInfo();
		connInfo.mByClientConnect = true;
		connInfo.mClientSID = mSID;
		connInfo.mAccountId = NettyClient.callBean.getmAccountID();
		connInfo.mNickName = NettyClient.callBean.getmAccountID();
		connInfo.mDeviceUID = NettyClient.callBean.getMdeviceUID();
		App.sConnectList.add(connInfo);
		Bundle bundle = new Bundle();
		//****注意用的是呼叫着的名字***
		bundle.putString("account_id", NettyClient.callBean.getmAccountID());
		bundle.putBoolean("is_double_call", true);
		Intent intent = new Intent(mContext, CallActivity.class);
		
		intent.putExtras(bundle);
		mContext.startActivity(intent);
		mContext.finish();
	}

	/**
	 * Full teardown: drops the Activity and any pending handler messages, stops listening to SDK
	 * events, and logs out through P2pVideoUitls.logout, which also stops media capture and
	 * decoding.
	 */
	public void ondestory() {
		this.mContext = null;
		count = 0;
		mSID = 0;
		mCanAnswer = false;
		handler.removeCallbacksAndMessages(null);
		TUTKP2P.TK_getInstance().TK_unRegisterDeviceListener(mDeviceListener);
		P2pVideoUitls.logout();
	}

	/**
	 * Same cleanup as ondestory but keeps the P2P login and media running.
	 */
	public void unbind() {
		this.mContext = null;
		count = 0;
		mSID = 0;
		mCanAnswer = false;
		handler.removeCallbacksAndMessages(null);
		TUTKP2P.TK_getInstance().TK_unRegisterDeviceListener(mDeviceListener);
	}
}
