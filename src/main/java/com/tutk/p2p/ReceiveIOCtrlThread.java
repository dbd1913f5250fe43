/*
 * Receives IO control messages on an AV channel for either a client-side Session or a device-side
 * DeviceSession. After waiting in one-second steps for the avIndex to become non-negative, it
 * polls avRecvIOCtrl until shutdown and copies each message into an array of its exact length. For
 * a device session, eight known message types first start or stop that session's video, audio and
 * display threads through the TUTKP2P instance. Every message is then forwarded to the client or
 * device listeners, and a negative poll result waits 100 ms, which shutdown can cut short.
 */
package com.tutk.p2p;

import com.tutk.IOTC.AVAPIs;
import com.tutk.p2p.utils.AVIOCTRLDEFs;
import com.tutk.p2p.utils.P2PLogUtils;
import com.tutk.p2p.utils.Packet;

class ReceiveIOCtrlThread extends Thread {

	private P2PClient.Session session;
	private DeviceConnectionManager.DeviceSession deviceSession;
	/**
	 * Volatile so that the flag set by shutdown on another thread is seen by the loops in run.
	 */
	private volatile boolean running = true;
	private final int channel = 0;
	private final Object lock = new Object();

	public ReceiveIOCtrlThread(P2PClient.Session session) {
		this.session = session;
	}
	
	public ReceiveIOCtrlThread(DeviceConnectionManager.DeviceSession session) {
		this.deviceSession = session;
	}

	private int getAvIndex() {
		return session == null ? deviceSession.avIndex : session.avIndex;
	}

	public void shutdown() {
		running = false;
		synchronized (lock) {
			lock.notify();
		}
	}
	
	@Override
	public void run() {
		
		P2PLogUtils.i("ThreadReceiveIOCtrl", "===ThreadReceiveIOCtrl start===");
		
		while (running && getAvIndex() < 0) {
			synchronized (lock) {
				try {
					lock.wait(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		while (running) {
			if (getAvIndex() >= 0) {
				int[] typeArray = new int[1];
				byte[] data = new byte[1024];
				// Each pass reads into a fresh 1024-byte buffer, and a non-negative ret is the
				// number of bytes filled.
				int ret = AVAPIs.avRecvIOCtrl(this.getAvIndex(), typeArray, data, data.length, 0);
				if (ret >= 0) {
					P2PLogUtils.i("ThreadReceiveIOCtrl", "avReceiveIOCtrl(" + this.getAvIndex() + ", 0x" + Integer.toHexString(typeArray[0]) + ", " + Packet.getHex(data, ret) + ")");
					byte[] buffer = new byte[ret];
					System.arraycopy(data, 0, buffer, 0, ret);

					if (deviceSession != null) {
						//If the client sends a cmd to control the device to start sending video, audio, etc.
						switch (typeArray[0]) {
							case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_START:
								//开始发送视频
								((TUTKP2P) TUTKP2P.TK_getInstance()).TK_device_startSendVideo(this.deviceSession.sid);
								break;
							case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_STOP:
								//停止发送视频
								((TUTKP2P) TUTKP2P.TK_getInstance()).TK_device_stopSendVideo(this.deviceSession.sid);
								break;
							case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SPEAKERSTART:
								//开始监听
								((TUTKP2P) TUTKP2P.TK_getInstance()).TK_device_startListener(this.deviceSession.sid);
								break;
							case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SPEAKERSTOP:
								//停止监听
								((TUTKP2P) TUTKP2P.TK_getInstance()).TK_device_stopListener(this.deviceSession.sid);
								break;
							case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_AUDIOSTART:
								//开始对讲
								((TUTKP2P) TUTKP2P.TK_getInstance()).TK_device_startSpeaking(this.deviceSession.sid);
								break;
							case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_AUDIOSTOP:
								//停止对讲
								((TUTKP2P) TUTKP2P.TK_getInstance()).TK_device_stopSpeaking(this.deviceSession.sid);
								break;
							case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_START_CLIENT: //开始显示
								((TUTKP2P) TUTKP2P.TK_getInstance()).TK_device_startReceiveVideo(this.deviceSession.sid, false);
								break;
							case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_STOP_CLIENT: //停止显示
								((TUTKP2P) TUTKP2P.TK_getInstance()).TK_device_stopReceiveVideo(this.deviceSession.sid);
								break;
						}
					}

					if (session != null) {
						for (int i = 0; i < TUTKP2P.TK_getClientListeners().size(); i++) {
							TUTKP2P.TK_getClientListeners().get(i).receiveIOCtrlDataInfo(session.uid, session.channel, typeArray[0], buffer);
						}
					}
						
					// The device side gets this listener callback in addition to any action taken
					// by the switch above, so listeners also see the start and stop commands.
					if (deviceSession != null) {
						for (int i = 0; i < TUTKP2P.TK_getDeviceListeners().size(); i++) {
							TUTKP2P.TK_getDeviceListeners().get(i).receiveIOCtrlDataInfo(deviceSession.sid, typeArray[0], buffer);
						}
					}
					
				}else {
					// Any negative result waits up to 100 ms before the next poll. shutdown
					// notifies the lock to end that wait.
					synchronized (lock) {
				   		try {
							lock.wait(100);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		
		P2PLogUtils.i("ThreadReceiveIOCtrl", "===ThreadReceiveIOCtrl exit===");
	}

}
