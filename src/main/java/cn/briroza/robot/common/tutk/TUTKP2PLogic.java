package cn.briroza.robot.common.tutk;

import android.app.Activity;
import android.databinding.ViewDataBinding;

import cn.briroza.xframework.base.BaseLogic;

import com.tutk.IOTC.St_AvStatus;
import com.tutk.IOTC.St_SInfo;
import com.tutk.p2p.TUTKP2P;
import com.tutk.p2p.inner.OnP2PClientListener;
import com.tutk.p2p.inner.OnP2PDeviceListener;

/**
 * Base of the logic behind a P2P screen. bind() registers it as both listeners of the P2P SDK, as
 * the client (calls this phone placed) and as the device (calls it took); unbind() takes it off.
 * The callbacks do nothing here: the screens override those they need.
 */
public abstract class TUTKP2PLogic<B extends ViewDataBinding> extends BaseLogic<B>
        implements OnP2PClientListener, OnP2PDeviceListener {

    public TUTKP2PLogic(Activity activity, B binding) {
        super(activity, binding);
    }

    /**
     * Each screen's logic fills its own starting state here; this base never calls it.
     */
    public abstract void initData();

    /**
     * Registers for both roles at once, so one logic hears the calls it placed and the calls it
     * took.
     */
    public void bind() {
        TUTKP2P.TK_getInstance().TK_registerClientListener(this);
        TUTKP2P.TK_getInstance().TK_registerDeviceListener(this);
    }

    /**
     * Pair with every bind(); this takes the logic off both listener lists again.
     */
    public void unbind() {
        TUTKP2P.TK_getInstance().TK_unRegisterClientListener(this);
        TUTKP2P.TK_getInstance().TK_unRegisterDeviceListener(this);
    }

    /**
     * Overloads keyed by uid belong to the client listener; those keyed by handle, from
     * receiveIOTCListenInfo on, to the device listener.
     */
    @Override
    public void receiveConnectInfo(String uid, int sid, int status) {
    }

    @Override
    public void receiveSessionCheckInfo(String uid, St_SInfo info, int result) {
    }

    @Override
    public void receiveStatusCheckInfo(String uid, St_AvStatus info, int status) {
    }

    /**
     * Empty, so a subclass overrides only the callbacks it uses; anything not overridden is
     * dropped.
     */
    @Override
    public void receiveVideoInfo(String uid, int channel, byte[] data, long timeStamp, int frameIndex, int onlineNum, boolean isKey) {
    }

    @Override
    public void receiveAudioInfo(String uid, int channel, byte[] data, long timeStamp, int size) {
    }

    @Override
    public void receiveClientStartInfo(String uid, int avIndex, int result) {
    }

    @Override
    public void receiveIOCtrlDataInfo(String uid, int channel, int type, byte[] data) {
    }

    @Override
    public void sendIOCtrlDataInfo(String uid, int channel, int type, int result, byte[] data) {
    }

    @Override
    public void receiveOnLineInfo(String targetId, int status) {
    }

    @Override
    public void receiveIOTCListenInfo(int codeHandle) {
    }

    @Override
    public void receiveAvServerStart(int handle, int avIndex, int result) {
    }

    @Override
    public void receiveSessionCheckInfo(int handle, St_SInfo info, int result) {
    }

    @Override
    public void receiveStatusCheckInfo(int handle, St_AvStatus info, int status) {
    }

    @Override
    public void receiveVideoInfo(int handle, byte[] data, long timeStamp, int frameIndex, int onlineNum, boolean isKey) {
    }

    @Override
    public void receiveAudioInfo(int handle, byte[] data, long timeStamp, int frameLength) {
    }

    @Override
    public void receiveIOCtrlDataInfo(int handle, int type, byte[] data) {
    }

    @Override
    public void sendIOCtrlDataInfo(int handle, int type, int result, byte[] data) {
    }
}
