/*
 * Receives audio frames for either a client-side P2PClient.Session or a device-side DeviceSession,
 * depending on which constructor built it, and passes each frame to the matching listeners
 * registered with TUTKP2P. It first polls once a second until the avIndex turns non-negative. It
 * then loops on avRecvAudioData until shutdown clears the flag or the avIndex drops below zero.
 * Only a client session sends the peer AUDIOSTART and AUDIOSTOP IO controls around that loop, and
 * shutdown notifies the lock so that any pending wait ends early.
 */
package com.tutk.p2p;

import com.tutk.IOTC.AVAPIs;
import com.tutk.p2p.utils.AVIOCTRLDEFs;
import com.tutk.p2p.utils.P2PLogUtils;
import com.tutk.p2p.utils.Packet;

class ReceiveAudioThread extends Thread {

	private P2PClient.Session session;
	private DeviceConnectionManager.DeviceSession deviceSession;
	private boolean running = true;
	private final Object lock = new Object();
	
	public ReceiveAudioThread(P2PClient.Session session) {
		this.session = session;
	}

	public ReceiveAudioThread(DeviceConnectionManager.DeviceSession session) {
		this.deviceSession = session;
	}

	/**
	 * Each constructor sets exactly one of the two session fields. The index is read live on every
	 * call, so a reset by releaseSession ends the receive loop.
	 */
	private int getAvIndex() {
		return session == null ? deviceSession.avIndex : session.avIndex;
	}

	public void shutdown() {
		this.running = false;
		synchronized (lock) {
			lock.notify();
		}
	}
	
	@Override
	public void run() {
		super.run();
		
		P2PLogUtils.i("ThreadReceiveAudio", "===ThreadReceiveAudio start===");
		
		while (running && getAvIndex() < 0) {
			synchronized (lock) {
				try {
					lock.wait(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// One 1024-byte buffer is reused for every frame, so each frame is copied into its own
		// array before listeners see it.
		byte[] frameBuffer = new byte[1024];
		byte[] frameInfo = new byte[16];
		int[] oFrameInfoSize = new int[1];
		
		if (running && session != null && session.avIndex >= 0) {//start listen
			session.ioCtrlQueue.enqueue(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_AUDIOSTART, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(session.avIndex));
		}
		
		if (getAvIndex() >= 0) {
			AVAPIs.avClientCleanAudioBuf(getAvIndex());
		}
		
		while (running && getAvIndex() >= 0) {
			
			int ret = AVAPIs.avRecvAudioData(getAvIndex(), frameBuffer, frameBuffer.length, frameInfo, frameInfo.length, oFrameInfoSize);
			
			if (ret > 0) {
				byte[] data = new byte[ret];
				System.arraycopy(frameBuffer, 0, data, 0, ret);
				// The timestamp is read little-endian from offset 8 of the frame info.
				long timestamp = Packet.byteArrayToLong_Little(frameInfo, 8) ;
				
				if (session != null) {
					for (int i = 0; i < TUTKP2P.TK_getClientListeners().size(); i++) {
						TUTKP2P.TK_getClientListeners().get(i).receiveAudioInfo(session.uid, session.channel, data, timestamp, oFrameInfoSize[0]);
					}
				}
				
				if (deviceSession != null) {
					for (int i = 0; i < TUTKP2P.TK_getDeviceListeners().size(); i++) {
						TUTKP2P.TK_getDeviceListeners().get(i).receiveAudioInfo(deviceSession.sid, data, timestamp, oFrameInfoSize[0]);
					}
				}
			}else if(ret == AVAPIs.AV_ER_DATA_NOREADY){
				synchronized (lock) {
					try {
						lock.wait(4);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else if(ret == AVAPIs.AV_ER_BUFPARA_MAXSIZE_INSUFF){
				P2PLogUtils.e("ThreadReceiveAudio", " AV_ER_BUFPARA_MAXSIZE_INSUFF ");
				synchronized (lock) {
			   		try {
						lock.wait(4);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else {
				P2PLogUtils.e("ThreadReceiveAudio", " avRecvAudioData error "+ ret);
				synchronized (lock) {
					try {
						lock.wait(33);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		// The stop notice and buffer clearing happen only for a client session that still holds a
		// valid avIndex.
		if (session != null &&  session.avIndex >= 0) {//stop listen
			session.ioCtrlQueue.enqueue(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_AUDIOSTOP, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(session.avIndex));
			AVAPIs.avClientCleanAudioBuf(session.avIndex);
		}
		
		P2PLogUtils.i("ThreadReceiveAudio", "===ThreadReceiveAudio exit===");
	}
	
}
