/*
 * Static helpers around the TUTK SDK singletons. Init and unInit bracket the SDK lifetime, tracked
 * by mInit. logout and disconnect close connections without uninitializing. The call helpers
 * report a call's end to the server through NettyManager; callend and callRefuse send a video
 * command first, and singlecalloff sends none.
 */
package cn.briroza.robot.p2p;

import cn.briroza.robot.netty.CallbackListener;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.utils.LogUtil;

import com.tutk.libTUTKMedia.TUTKMedia;
import com.tutk.p2p.TUTKP2P;

/**
 * 对外提供停止监控的功能
 */
public class P2pVideoUitls {
	/**
	 * True only between Init and unInit; logout does not clear it, so a later unInit still
	 * disconnects, logs out and uninitializes.
	 */
	private static boolean mInit = false;

	public static void unInit() {
		if (!mInit) {
			return;
		}
		LogUtil.debug("监控 unInitAll");
		TUTKP2P.TK_getInstance().TK_client_disConnectAll();
		TUTKP2P.TK_getInstance().TK_device_disConnectAll();
		TUTKP2P.TK_getInstance().TK_device_logout();
		TUTKP2P.TK_getInstance().TK_unInit();
		mInit = false;
	}

	public static void Init() {
		TUTKP2P.TK_getInstance().TK_init();
		mInit = true;
	}
	
	/**
	 * Closes device and client connections, logs the device out, and stops the local encoder view,
	 * all video and audio decoding, and audio capture.
	 */
	public static void logout(){
		TUTKP2P.TK_getInstance().TK_device_disConnectAll();
		TUTKP2P.TK_getInstance().TK_client_disConnectAll();
		TUTKP2P.TK_getInstance().TK_device_logout();
		TUTKMedia.TK_getInstance().TK_encode_unBindView();
		TUTKMedia.TK_getInstance().TK_decode_stopDecodeAllVideo();
		TUTKMedia.TK_getInstance().TK_audio_stopCapture();
		TUTKMedia.TK_getInstance().TK_decode_stopDecodeAllAudio();
	}
	
	public static void disconnect(){
		TUTKP2P.TK_getInstance().TK_device_disConnectAll();
		TUTKP2P.TK_getInstance().TK_client_disConnectAll();
	}

	/**
	 * Sends command 120005 and then calloff; both calloff callbacks are empty, so the result is
	 * not acted on.
	 */
	public static void callend() {
		LogUtil.TEST("callend");
		NettyManager.getmInstance().sendVideoCMD(120005);
		NettyManager.getmInstance().calloff(new CallbackListener() {
			
			@Override
			public void success() {
			}
			
			@Override
			public void failed() {
				
			}
		});
	}
	
	public static void singlecalloff() {
		NettyManager.getmInstance().calloff(new CallbackListener() {
			
			@Override
			public void success() {
			}
			
			@Override
			public void failed() {
				
			}
		});
	}
	
	/**
	 * Same as callend except that it sends command 120007.
	 */
	public static void callRefuse() {
		LogUtil.TEST("callRefuse");
		NettyManager.getmInstance().sendVideoCMD(120007);
		NettyManager.getmInstance().calloff(new CallbackListener() {
			
			@Override
			public void success() {
			}
			
			@Override
			public void failed() {
				
			}
		});
	}
}
