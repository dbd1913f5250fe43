/*
 * Drives a live audio and video call over TUTK P2P. Camera frames and microphone audio from the
 * TUTKMedia encoder go out to every peer in the shared App.sConnectList, and video and audio from
 * each peer are matched to its ConnectInfo and passed to a decoder keyed by that peer's account
 * id. A peer either connected to this phone as a client, reached by session id, or is a device
 * this phone connected to, reached by UID and channel; mByClientConnect picks which send API is
 * used. initData must run first: it registers the media and list listeners, starts the call timer
 * and the first peer's streams, and stores invite state in App statics. Joins and departures on
 * App.sConnectList drive the UI and decoders through onAdd and onRemove, and callOff or
 * callerrorOff tear everything down and clear the shared list.
 */
package cn.briroza.robot.logic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.TextureView;
import android.view.View;

import cn.briroza.robot.R;
import cn.briroza.robot.common.App;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.common.tutk.ConnectInfo;
import cn.briroza.robot.common.tutk.CustomArrayList;
import cn.briroza.robot.common.tutk.CustomCommand;
import cn.briroza.robot.common.tutk.ILiveViewActivityPresenter;
import cn.briroza.robot.common.tutk.TUTKP2PLogic;
import cn.briroza.robot.common.tutk.ThreadAutoConnect;
import cn.briroza.robot.common.tutk.ThreadTimerClock;
import cn.briroza.robot.common.widgets.CustomLayoutManager;
import cn.briroza.robot.databinding.ActivityCallBinding;
import cn.briroza.robot.databinding.ItemOtherCallBinding;
import cn.briroza.robot.logic.bean.EquipmentGet;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.NettyClient;
import cn.briroza.robot.p2p.P2pVideoUitls;
import cn.briroza.robot.ui.activity.CallActivity;
import cn.briroza.robot.utils.GlideUtils;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.robot.utils.StringUtils;
import cn.briroza.xframework.base.adapter.databinding.recyclerview.BaseBindingAdapter;
import cn.briroza.xframework.base.adapter.databinding.recyclerview.BaseBindingVH;
import cn.briroza.xframework.core.android.log.Log;
import cn.briroza.xframework.core.common.assist.Toastor;
import cn.briroza.xframework.core.common.http.EntityRequest;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSONObject;
import com.tutk.IOTC.St_AvStatus;
import com.tutk.IOTC.St_SInfo;
import com.tutk.libTUTKMedia.CameraDecodePreview;
import com.tutk.libTUTKMedia.CameraEncodePreview;
import com.tutk.libTUTKMedia.CameraEncodePreview2;
import com.tutk.libTUTKMedia.TUTKMedia;
import com.tutk.libTUTKMedia.inner.OnMediaListener;
import com.tutk.libTUTKMedia.inner.OnPreviewTextureListener;
import com.tutk.p2p.TUTKP2P;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class CallLogic extends TUTKP2PLogic<ActivityCallBinding> implements ILiveViewActivityPresenter {

    private static final long                          BITRATE_DOWN_TIME = 10000L;
    private ArrayList<CustomCommand.StructAccountInfo> mOtherUIDList;
    private String                                     mAccountID;
    /**
     * When false, incoming peer audio is neither decoded nor played, since both receiveAudioInfo
     * overloads check it; startRecord also passes it as the recording's audio flag.
     */
    public  boolean                                    mIsListener = true;
    /**
     * Checked by onAudioEncodeCallback; while false, captured microphone audio is dropped and not
     * sent to any peer.
     */
    public  boolean                                    mIsSpeak    = true;
    /**
     * Set by startRecord, stopRecord and onVideoDecodeRecord. While true, changePosition refuses
     * to swap the main view, and onRemove, callOff and callerrorOff stop the recording first.
     */
    public  boolean                                    mIsRecord   = false;
    /**
     * Checked by onVideoEncodeCallback; while false, encoded camera frames are dropped instead of
     * sent.
     */
    public  boolean                                    mIsSendVideo   = true;
    /**
     * Read from the intent extra is_call_to in initData. Together with the double-call flag it
     * decides invite permission, and callOff saves a call record only when it is true.
     */
    private boolean                                    mIsCallTo;
    private boolean                                    mIsDoubleCall;
    private ThreadAutoConnect                          mAutoConnect;
    private ThreadAutoConnect                          mThreadAutoConnect;
    /**
     * Stays -1 unless initData finds that the first peer connected to this phone as a client;
     * answer uses it as the session for its response.
     */
    private int                                        mCallBySID  = -1;
    private String                                     mCallUID;
    private long                                       mBitrateDownTime;
    private String                                     TAG         = "CallLogic";
    FileOutputStream                                   mDecodeOutputSteam;
    private ThreadTimerClock mThreadTotalTimer;
    private BaseBindingAdapter<ConnectInfo, ItemOtherCallBinding> mAdapter;
    /**
     * Receives the formatted elapsed time of the whole call from mThreadTotalTimer; the one
     * builder is emptied and refilled on every tick instead of being allocated anew.
     */
    private ThreadTimerClock.OnThreadListener mTimeListener = new ThreadTimerClock.OnThreadListener() {

        StringBuilder mStringBuilder = new StringBuilder();

        @Override
        public void onTime(String timeFormat) {
            // getString needs the activity, so a tick that comes when mActivity is null is
            // ignored.
            if (mActivity == null) return;
            mStringBuilder.delete(0, mStringBuilder.length());
            mStringBuilder.append(" ")
                    .append(mActivity.getString(R.string.text_time_duration))
                    .append(" ")
                    .append(timeFormat);
        }
    };

    /**
     * Attached to the timer of whichever peer is at index 0 of App.sConnectList.
     * onVideoDecodePreviewInit, onRemove and changePosition move it whenever a different peer
     * takes that slot.
     */
    private ThreadTimerClock.OnThreadListener mItemTimeListener = new ThreadTimerClock.OnThreadListener() {

        StringBuilder mStringBuilder = new StringBuilder();

        @Override
        public void onTime(String timeFormat) {
            if (mActivity == null) return;
            mStringBuilder.delete(0, mStringBuilder.length());
            mStringBuilder
                    .append(mActivity.getString(R.string.text_time_duration))
                    .append(" ")
                    .append(timeFormat);
        }
    };

    /**
     * A new clock is created each time the decoder reports that recording has started;
     * mRecordTimeListener is attached to it.
     */
    private ThreadTimerClock mThreadRecordTimer;
    private ThreadTimerClock.OnThreadListener mRecordTimeListener = new ThreadTimerClock.OnThreadListener() {

        @Override
        public void onTime(String timeFormat) {
            if (mActivity == null) return;
        }
    };
    /**
     * Registered with TUTKMedia in initData and unregistered in callOff and callerrorOff. Its
     * callbacks send locally encoded media to the peers and bind decode previews to their peers by
     * tag.
     */
    private OnMediaListener mOnMediaListener = new OnMediaListener() {

        FileOutputStream mDecodeOutputSteam2;

        @Override
        public void onVideoEncodePreviewInit(final CameraEncodePreview preview) {
            // The encoder choice is stored in sp_settings under sp_encode_soft; soft encoding is
            // the default when nothing is stored.
            SharedPreferences sharedPreferences = mActivity.getSharedPreferences("sp_settings", Context.MODE_PRIVATE);
            boolean isSoftEncode = sharedPreferences.getBoolean("sp_encode_soft", true);

            TUTKMedia.TK_getInstance().TK_encode_bindView(preview);
            // Re-applies the encoder quality with the current resolution, FPS and GOP values read
            // back from TUTKMedia.
            TUTKMedia.TK_getInstance().TK_preview_changeQuality(
                    TUTKMedia.TK_getInstance().TK_preview_getResolution(),
                    1.0F,
                    TUTKMedia.TK_getInstance().TK_preview_getFPS(),
                    TUTKMedia.TK_getInstance().TK_preview_getGOP());
            try {
                // If capture cannot start, the whole call is torn down through callerrorOff rather
                // than continuing without local video.
                if (!TUTKMedia.TK_getInstance().TK_preview_startCapture("video/avc", isSoftEncode)) {
                    callerrorOff();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            TUTKMedia.TK_getInstance().TK_preview_setScaleType(1);
        }

        @Override
        public void onVideoEncodeCallback(byte[] data, int width, int height, boolean keyFrame, long timestamp) {
            // Each encoded frame goes to every non-null peer. A peer that connected as a client is
            // addressed by its session id, and any other peer by its device UID and channel.
            if (!mIsSendVideo) return;
            for (ConnectInfo connectInfo : App.sConnectList) {
                if (connectInfo != null) {
                    if (connectInfo.mByClientConnect)
                        TUTKP2P.TK_getInstance().TK_device_onSendVideoData(connectInfo.mClientSID, data, keyFrame, timestamp);
                    else
                        TUTKP2P.TK_getInstance().TK_client_onSendVideoData(connectInfo.mDeviceUID, connectInfo.mDeviceChannel, data, keyFrame, timestamp);
                }
            }
        }

        @Override
        public void onVideoEncodeUnSupport() {
            // On an unsupported hardware encoder, soft encoding is saved as the setting so later
            // calls start with it. Capture is then restarted on the UI thread with soft encoding
            // forced on, and a failed restart ends the call.
            final SharedPreferences sharedPreferences = mActivity.getSharedPreferences("sp_settings", Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("sp_encode_soft", Boolean.valueOf(true)).apply();
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    TUTKMedia.TK_getInstance().TK_preview_stopCapture();
                    try {
                        if (!TUTKMedia.TK_getInstance().TK_preview_startCapture("video/avc", true)) {
                            callerrorOff();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        @Override
        public void onVideoEncodePreviewInit(CameraEncodePreview2 preview) {

        }

        @Override
        public void onVideoEncodeSnapshot(boolean isSuccess) {

        }

        @Override
        public void onVideoDecodePreviewInit(final CameraDecodePreview preview) {
            // Finds the peer whose account id is the preview's tag. The != test compares
            // references, so the tag must be the very String object held in ConnectInfo; initData
            // sets decodePreviewBig's tag from the first peer's mAccountId.
            for (int i = 0; i < App.sConnectList.size(); i++) {
                ConnectInfo connectInfo = App.sConnectList.get(i);
                if (preview.getTag() != connectInfo.mAccountId) continue;
                // A peer's timer is created and started only once; a later init for the same peer
                // reuses the running one.
                if (null == connectInfo.mThreadTimer) {
                    connectInfo.mThreadTimer = new ThreadTimerClock();
                    connectInfo.mThreadTimer.start();
                }

                SharedPreferences sharedPreferences = mActivity.getSharedPreferences("sp_settings", Context.MODE_PRIVATE);
                // Hard decoding is the default until onVideoDecodeUnSupport stores soft decoding
                // in sp_settings.
                boolean isSoftDecode = sharedPreferences.getBoolean("sp_decode_soft", false);
                TUTKMedia.TK_getInstance().TK_decode_startDecodeVideo(preview, preview.getTag(), "video/avc", isSoftDecode);
                // Only the peer at index 0, which the main view shows, gets the item time listener
                // on its timer.
                if (0 == i) {
                    connectInfo.mThreadTimer.setThreadListener(mItemTimeListener);
                    TUTKMedia.TK_getInstance().TK_video_setScaleType(preview.getTag(), 1);
                } else {
                    TUTKMedia.TK_getInstance().TK_video_setScaleType(preview.getTag(), 1);
                }
                // After the matching peer is handled the loop stops, so a preview binds to one
                // peer at most.
                break;
            }
        }

        @Override
        public synchronized void onVideoDecodeCallback(final Object tag, final byte[] data, int width, int height) {

        }

        @Override
        public void onVideoDecodeSnapshot(Object tag, boolean isSuccess) {

        }

        @Override
        public void onVideoDecodeRecord(Object tag, boolean isRecord) {
            // The flag follows the decoder's report, so a recording that stops on the decoder side
            // also clears mIsRecord.
            mIsRecord = isRecord;
            if (isRecord) {
                mThreadRecordTimer = new ThreadTimerClock();
                mThreadRecordTimer.setThreadListener(mRecordTimeListener);
                mThreadRecordTimer.start();
            }
        }

        @Override
        public void onVideoDecodeUnSupport(final CameraDecodePreview preview) {
            SharedPreferences sharedPreferences = mActivity.getSharedPreferences("sp_settings", Context.MODE_PRIVATE);
            // Works like the encoder fallback: soft decoding is saved for later calls, and this
            // peer's video decoder is restarted on the UI thread with soft decoding forced on.
            sharedPreferences.edit().putBoolean("sp_decode_soft", Boolean.valueOf(true)).apply();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TUTKMedia.TK_getInstance().TK_decode_stopDecodeVideo(preview.getTag());
                    TUTKMedia.TK_getInstance().TK_decode_startDecodeVideo(preview, preview.getTag(), "video/avc", true);
                }
            });
        }

        @Override
        public void onAudioEncodeCallback(byte[] data, int length, long timestamp) {
            // Audio follows the same routing as video: client-connected peers by session id, all
            // others by UID and channel.
            if (!mIsSpeak) return;
            for (int i = 0; i < App.sConnectList.size(); i++) {
                ConnectInfo connectInfo = App.sConnectList.get(i);
                if (connectInfo != null) {
                    if (connectInfo.mByClientConnect)
                        TUTKP2P.TK_getInstance().TK_device_onSendAudioData(connectInfo.mClientSID, data, length, timestamp);
                    else
                        TUTKP2P.TK_getInstance().TK_client_onSendAudioData(connectInfo.mDeviceUID, connectInfo.mDeviceChannel, data, length, timestamp);
                }
            }
        }

        @Override
        public void onAudioDecodeCallback(Object tag, byte[] data, int length, int dataLength, int sampleRate, int channel) {

        }
    };


    /**
     * Reacts to peers joining or leaving App.sConnectList. initData installs it, and callOff and
     * callerrorOff remove it before the list is cleared.
     */
    private CustomArrayList.OnListDataChangeListener mOnListDataChangeListener = new CustomArrayList.OnListDataChangeListener() {
        @Override
        public void onAdd(int index, final ConnectInfo connectInfo) {
            String nickName = connectInfo.mNickName;

            // The panel and toast changes go through runOnUiThread; the decoder and adapter calls
            // below run on the calling thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                     mDataBinding.topPanel.setVisibility(View.GONE);
                    new Toastor(mActivity).showSingletonToast( nickName + " " + mActivity.getString(R.string.text_history_incoming));
                }
            });
            // Each joining peer gets its own audio decoder under its account id, which is the key
            // the receive methods use to play its audio.
            TUTKMedia.TK_getInstance().TK_decode_startDecodeAudio(connectInfo.mAccountId, 16000, 16, 138);
            Log.e("--", "onAdd:"+App.sConnectList.size());
            notifyAdapterData();
            // A pending auto-connect thread is ended once a peer joins; its listener is detached
            // before the thread is stopped and the reference cleared.
            if (null != mAutoConnect) {
                mAutoConnect.setThreadListener(null);
                mAutoConnect.stopThread();
                mAutoConnect = null;
            }
        }

        @Override
        public void onRemove(int index, final ConnectInfo connectInfo) {
            // The departing peer's timer is detached and stopped so it no longer ticks for a peer
            // that has gone.
            if (null != connectInfo.mThreadTimer) {
                connectInfo.mThreadTimer.setThreadListener(null);
                connectInfo.mThreadTimer.stopThread();
                connectInfo.mThreadTimer = null;
            }
            Log.i(TAG, "onRemove index " + index +"  siez:"+App.sConnectList.size());
            LogUtil.debug("监控 手机calllogic onRemove");

                // Index 0 is the peer in the main view and the one that startRecord records, so
                // losing it stops any running recording.
                if (index == 0) {
                    if (mIsRecord)
                        stopRecord(false);
                }

            String accountId = connectInfo.mAccountId;
            TUTKMedia.TK_getInstance().TK_decode_stopDecodeAudio(accountId);

            // The call ends when no peer is left or when the departing peer is the inviter stored
            // in App.sInviteAccountID. For example, with A and B in the list and A as inviter, A
            // leaving finishes the activity even though B remains.
            if (0 == App.sConnectList.size() || accountId.equals(App.sInviteAccountID)) {
                TUTKMedia.TK_getInstance().TK_decode_stopDecodeVideo(accountId);
                mActivity.finish();
            } else if(0 == index) {
                String otherAccountId = App.sConnectList.get(0).mAccountId;
                // Index 0 is read after the removal, so it is the next peer. That peer must
                // already have a timer for its listener to be set.
                App.sConnectList.get(0).mThreadTimer.setThreadListener(mItemTimeListener);
                TUTKMedia.TK_getInstance().TK_decode_stopDecodeVideo(otherAccountId);
                TUTKMedia.TK_getInstance().TK_decode_setDecodeVideoTag(accountId, otherAccountId);
                notifyAdapterData();
            }else {
                TUTKMedia.TK_getInstance().TK_decode_stopDecodeVideo(accountId);
                notifyAdapterData();

            }
        }
    };

    String headurl = null;

    /**
     * All setup runs in initData, so the binding must hold its views and App.sConnectList must
     * hold at least one peer when this is constructed.
     */
    public CallLogic(Activity activity, ActivityCallBinding binding) {
        super(activity, binding);
        initData();

    }


    @Override
    public void initData() {
        Log.e("--", "initData:");
        NettyClient.getInstance();
        // Requests the equipment details for NettyClient.callBean's id; the reply arrives later
        // and adjusts the layout in equipmentGet.
        equipmentGet(NettyClient.callBean.getmID());
        // The first peer must exist: the main view shows it, and its streams are started below.
        ConnectInfo connectInfo = App.sConnectList.get(0);
        // The preview's tag is the peer's own mAccountId object, which onVideoDecodePreviewInit
        // matches by reference.
        mDataBinding.decodePreviewBig.setTag(connectInfo.mAccountId);
        mDataBinding.decodePreviewBig.setOnPreviewTextureListener(new OnPreviewTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(TextureView textureView, int width, int height) {

            }

            @Override
            public void onSurfaceTextureSizeChanged(TextureView textureView, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(TextureView textureView) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(TextureView textureView) {

            }
        });
        bind();
        // Both listeners are in place before any stream is started below, so peers joining and
        // media callbacks from this point reach this object.
        App.sConnectList.setOnListDataChangeListener(mOnListDataChangeListener);
        TUTKMedia.TK_getInstance().TK_registerListener(mOnMediaListener);
        intOtherPreview();

        // Missing extras leave isDoubleCall and mIsCallTo false and mAccountID null.
        Bundle bundle = mActivity.getIntent().getExtras();
        boolean isDoubleCall = false;
        if (null != bundle) {
            isDoubleCall = bundle.getBoolean("is_double_call", false);
            mIsCallTo = bundle.getBoolean("is_call_to", false);
            mAccountID = bundle.getString("account_id");
        }
        // A peer that called this phone is answered on its session.
        if (connectInfo.mByClientConnect)
            mCallBySID = connectInfo.mClientSID;
        // Only an outgoing two-way call grants invite permission; every other combination clears
        // it.
        App.sHasInvitePermission = (mIsCallTo && isDoubleCall);
        mThreadTotalTimer = new ThreadTimerClock();
        mThreadTotalTimer.start();
        mThreadTotalTimer.setThreadListener(mTimeListener);
        // For a device this phone connected to, receiving, listening and speaking are started on
        // its UID and channel, and video is sent to it only in a two-way call. A peer that
        // connected as a client gets no start calls here.
        if (!connectInfo.mByClientConnect) {
            TUTKP2P.TK_getInstance().TK_client_startReceiveVideo(connectInfo.mDeviceUID, connectInfo.mDeviceChannel, false);
            TUTKP2P.TK_getInstance().TK_client_startListener(connectInfo.mDeviceUID, connectInfo.mDeviceChannel);
            if (isDoubleCall)
                TUTKP2P.TK_getInstance().TK_client_startSendVideo(connectInfo.mDeviceUID, connectInfo.mDeviceChannel);
            TUTKP2P.TK_getInstance().TK_client_startSpeaking(connectInfo.mDeviceUID, connectInfo.mDeviceChannel);
        }
        // An outgoing two-way call was placed by this user; any other call by the first peer.
        App.sInviteAccountID = mIsCallTo && isDoubleCall ? App.sSelfAccountID : connectInfo.mAccountId;

        // Every further account listed in the extras is connected to by UID and sent a call
        // request of IO control type 0x901. The request carries this user's account id and UID,
        // and the replies come back as type 0x902 in receiveIOCtrlDataInfo.
        ArrayList<CustomCommand.StructAccountInfo> otherUIDList = null != bundle ? bundle.getParcelableArrayList("struct_account_info_list") : null;
        if (null != otherUIDList) {
            for (CustomCommand.StructAccountInfo structAccountInfo : otherUIDList) {
                TUTKP2P.TK_getInstance().TK_client_connect(structAccountInfo.UID, "<DEVICE_PASSWORD>", 0);
                TUTKP2P.TK_getInstance().TK_client_sendIOCtrl(structAccountInfo.UID, 0, 0x901, CustomCommand.SMsgAVIoctrlCallReq.parseContent(App.sSelfAccountID, App.sSelfUID, 1, 1, null));
            }
        }
        // The microphone is captured only in a two-way call, but the first peer's audio is decoded
        // in every case.
        if (isDoubleCall)
            TUTKMedia.TK_getInstance().TK_audio_startCapture(16000, 16, 138);
        TUTKMedia.TK_getInstance().TK_decode_startDecodeAudio(connectInfo.mAccountId, 16000, 16, 138);

        mDataBinding.accpetCall.setVisibility(View.GONE);
        // The peers in App.sConnectList joined before this screen opened: the panel goes, as onAdd hides it.
        mDataBinding.topPanel.setVisibility(View.GONE);
        TUTKMedia.TK_getInstance().TK_audio_setPlayDropTime(1000L);
    }
    /**
     * Builds the adapter for the side list over its own CustomArrayList holding one empty
     * ConnectInfo, not over App.sConnectList, so notifyAdapterData refreshes that one-item list.
     */
    private void intOtherPreview() {
        CustomArrayList customList = new CustomArrayList();
        customList.add(0, new ConnectInfo());

        mAdapter = new BaseBindingAdapter<ConnectInfo, ItemOtherCallBinding>(mActivity, customList, R.layout.item_other_call) {
            @Override
            public void onBindViewHolder(BaseBindingVH<ItemOtherCallBinding> holder, final int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        CustomLayoutManager customLayoutManager = new CustomLayoutManager(1, 1);
        mDataBinding.recyclerView.setLayoutManager(customLayoutManager);
        mDataBinding.recyclerView.setAdapter(mAdapter);
    }
    /**
     * On the session-id path only IO control type 0x900 is handled. Its payload is parsed as a
     * call-end message, and the screen closes only if myID equals this call's account id.
     */
    @Override
    public void receiveIOCtrlDataInfo(int sid, int avChannel, byte[] data) {
        super.receiveIOCtrlDataInfo(sid, avChannel, data);
        if (avChannel == 0x900) {
            Log.e(TAG, "CallLogic2 receiveIOCtrlDataInfo:" + avChannel+mAccountID);
            CustomCommand.SMsgAVIoctrlCallEnd sMsgAVIoctrlCallEnd = CustomCommand.SMsgAVIoctrlCallEnd.parseToStruct(data);
            // mAccountID is the call's account_id.
            if (sMsgAVIoctrlCallEnd.myID.equals(mAccountID)) {
                mActivity.finish();
            }
        }
    }

    /**
     * Each RTT report updates the bad-network count in changeDASA and is passed to the activity
     * for display when it exists.
     */
    @Override
    public void receiveStatusCheckInfo(int sid, St_AvStatus status, int nResend) {
        changeDASA(status.RoundTripTime);
        LogUtil.debug("rtt == " + status.RoundTripTime);
        if (CallActivity.getinstance() != null) {
            ((CallActivity) CallActivity.getinstance()).showrtt(status.RoundTripTime);
        }
    }

    @Override
    public void receiveStatusCheckInfo(String uid, St_AvStatus status, int nResend) {
        changeDASA(status.RoundTripTime);
        LogUtil.debug("rtt == " + status.RoundTripTime);
        if (CallActivity.getinstance() != null) {
            ((CallActivity) CallActivity.getinstance()).showrtt(status.RoundTripTime);
        }
    }

    /**
     * Playback is re-enabled and a fresh audio decoder is started for each peer still in the list,
     * undoing stopListener's stop of all audio decoders.
     */
    @Override
    public void startListener() {
        mIsListener = true;
        for (ConnectInfo connectInfo : App.sConnectList)
            TUTKMedia.TK_getInstance().TK_decode_startDecodeAudio(connectInfo.mAccountId, 16000, 16, 138);
    }

    @Override
    public void stopListener() {
        mIsListener = false;
        TUTKMedia.TK_getInstance().TK_decode_stopDecodeAllAudio();
    }

    /**
     * Only the flag changes; capture keeps running, and onAudioEncodeCallback decides whether
     * audio is sent.
     */
    @Override
    public void startSpeak() {
        mIsSpeak = true;
    }

    @Override
    public void stopSpeak() {
        mIsSpeak = false;
    }

    /**
     * Saves a PNG of the main peer's video under Robot/snapshot on external storage, named by the
     * current time. The folder is created if absent, and nothing happens when the list is empty.
     */
    @Override
    public void snapshot() {
        if (App.sConnectList.size() > 0) {
            String otherAccountId = App.sConnectList.get(0).mAccountId;
            String storageDirectory = Environment.getExternalStorageDirectory().getPath() + "/Robot/snapshot/";
            File parentPath = new File(storageDirectory);
            if (!parentPath.exists()) {
                parentPath.mkdirs();
            }
            TUTKMedia.TK_getInstance().TK_video_snapShot(otherAccountId, storageDirectory + File.separator + StringUtils.getFileNameWithTime() + ".png");
        }
    }

    /**
     * Records the main peer's video to an MP4 under Robot/record. Audio is included only while
     * mIsListener is true, and nothing happens when no peer is connected.
     */
    @Override
    public void startRecord() {
        if (App.sConnectList.size() > 0) {
            mIsRecord = true;
            String otherAccountId = App.sConnectList.get(0).mAccountId;
            String storageDirectory = Environment.getExternalStorageDirectory().getPath() + "/Robot/record/";
            File parentPath = new File(storageDirectory);
            if (!parentPath.exists()) {
                parentPath.mkdirs();
            }

            TUTKMedia.TK_getInstance().TK_video_startRecord(otherAccountId, storageDirectory + File.separator + StringUtils.getFileNameWithTime() + ".mp4", mIsListener);
        }
    }

    /**
     * The recording of the peer at index 0 is stopped; mIsRecord is cleared only when a peer
     * remains to stop.
     */
    @Override
    public void stopRecord(boolean isBack) {
        if (App.sConnectList.size() > 0) {
            TUTKMedia.TK_getInstance().TK_video_stopRecord(App.sConnectList.get(0).mAccountId);
            mIsRecord = false;
        }
    }

    /**
     * Toggles between cameras 0 and 1; any current value other than 0 switches to camera 0.
     */
    @Override
    public void switchCamera() {
        if (TUTKMedia.TK_getInstance().TK_preview_getCamera() == 0) {
            TUTKMedia.TK_getInstance().TK_preview_switchCamera(1);
        } else {
            TUTKMedia.TK_getInstance().TK_preview_switchCamera(0);
        }
    }

    /**
     * Turns the screen into an audio-only call. The video views are hidden, local video is unbound
     * and no longer sent to the first peer, the head icon from headurl is shown, an IO control of
     * type 0x903 carrying this account id goes to that peer, and the screen is locked to portrait.
     * equipmentGet sets headurl just before calling this.
     */
    public void switchAudioMode() {
        mDataBinding.recyclerView.setVisibility(View.GONE);
        mDataBinding.decodePreviewBig.setVisibility(View.INVISIBLE);
        mDataBinding.btnLayout.setVisibility(View.VISIBLE);

        ConnectInfo connectInfo = App.sConnectList.get(0);
        TUTKMedia.TK_getInstance().TK_encode_unBindView();
        TUTKP2P.TK_getInstance().TK_client_stopSendVideo(connectInfo.mDeviceUID, connectInfo.mDeviceChannel);
        mDataBinding.videoBtnview.setVisibility(View.GONE);
        mDataBinding.audioBtnview.setVisibility(View.VISIBLE);
        mDataBinding.headIcon.setVisibility(View.VISIBLE);

        GlideUtils.displayCircleImageView(mDataBinding.headIcon,headurl,mActivity.getResources().getDrawable(R.drawable.touxiangx));
        if (connectInfo.mByClientConnect)
            TUTKP2P.TK_getInstance().TK_device_sendIOCtrl(connectInfo.mClientSID, 0x903, CustomCommand.SMsgAVIoctrlCallEnd.parseContent(App.sSelfAccountID));
        else
            TUTKP2P.TK_getInstance().TK_client_sendIOCtrl(connectInfo.mDeviceUID, connectInfo.mDeviceChannel, 0x903, CustomCommand.SMsgAVIoctrlCallEnd.parseContent(App.sSelfAccountID));
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Hides the accept button and replies on mCallBySID with a call response of type 0x902, answer
     * value 1 and this account id.
     */
    public void answer() {
        mDataBinding.accpetCall.setVisibility(View.GONE);

        // mCallBySID is the session of the peer that called, set in initData.
        TUTKP2P.TK_getInstance().TK_device_sendIOCtrl(mCallBySID, 0x902, CustomCommand.SMsgAVIoctrlCallResp.parseContent(1, App.sSelfAccountID));
    }

    /**
     * Tears the call down after a media failure. It stops recording and the call timer,
     * unregisters the media listener, stops the encoder, capture and all decoders, and sends each
     * peer an IO control of type 0x916 carrying this account id, then closes every session. Unlike
     * callOff, it saves no call record.
     */
    public void callerrorOff() {
        android.util.Log.e("calllogic", "calllogic callerrorOff");
        if(mIsRecord)
            stopRecord(false);
        if (null != mThreadTotalTimer) {
            mThreadTotalTimer.getTime();
            mThreadTotalTimer.setThreadListener(null);
            mThreadTotalTimer.stopThread();
            mThreadTotalTimer = null;
        }
        TUTKMedia.TK_getInstance().TK_unRegisterListener(mOnMediaListener);

        TUTKMedia.TK_getInstance().TK_encode_unBindView();
        TUTKMedia.TK_getInstance().TK_audio_stopCapture();
        TUTKMedia.TK_getInstance().TK_decode_stopDecodeAllVideo();
        TUTKMedia.TK_getInstance().TK_decode_stopDecodeAllAudio();
        for (ConnectInfo connectInfo : App.sConnectList) {
            if (connectInfo.mByClientConnect) {
                TUTKP2P.TK_getInstance().TK_device_sendIOCtrl(connectInfo.mClientSID, 0x916, CustomCommand.SMsgAVIoctrlCallEnd.parseContent(App.sSelfAccountID));
            } else {
                TUTKP2P.TK_getInstance().TK_client_sendIOCtrl(connectInfo.mDeviceUID, connectInfo.mDeviceChannel, 0x916, CustomCommand.SMsgAVIoctrlCallEnd.parseContent(App.sSelfAccountID));
            }
        }
        // The 200 ms pause sits between sending the end messages and closing all client and device
        // sessions.
        SystemClock.sleep(200);
        TUTKP2P.TK_getInstance().TK_client_disConnectAll();
        TUTKP2P.TK_getInstance().TK_device_disConnectAll();
        P2pVideoUitls.singlecalloff();

        for (int i = 0; i < App.sConnectList.size(); i++) {
            ConnectInfo connectInfo = App.sConnectList.get(i);
            if (null != connectInfo.mThreadTimer) {
                connectInfo.mThreadTimer.setThreadListener(null);
                connectInfo.mThreadTimer.stopThread();
                connectInfo.mThreadTimer = null;
            }
        }

        // The listener is removed before clear(), so clearing the shared list can no longer reach
        // this object's onRemove.
        App.sConnectList.setOnListDataChangeListener(null);
        App.sConnectList.clear();
        // Resetting the inviter means a later call starts with none stored.
        App.sInviteAccountID = null;
    }

    /**
     * Besides the base teardown, the auto-connect thread held in mThreadAutoConnect is detached
     * and stopped.
     */
    @Override
    public void unbind() {
        super.unbind();
        if (null != mThreadAutoConnect) {
            mThreadAutoConnect.setThreadListener(null);
            mThreadAutoConnect.stopThread();
            mThreadAutoConnect = null;
        }
    }

    /**
     * Normal hang-up. It stops recording and reads the elapsed talk time from the total timer
     * before stopping it, saves a call record only for outgoing calls, and leaves the P2P teardown
     * to P2pVideoUitls. talkTime stays 0 when the timer is already gone, for example after
     * callerrorOff.
     */
    @Override
    public void callOff() {
        android.util.Log.e("calllogic", "calllogic callOff");

        if(mIsRecord)
            stopRecord(false);
        long talkTime = 0;
        if (null != mThreadTotalTimer) {
            talkTime = mThreadTotalTimer.getTime();
            mThreadTotalTimer.setThreadListener(null);
            mThreadTotalTimer.stopThread();
            mThreadTotalTimer = null;
        }
        if(mIsCallTo){
            saveCallRecord(talkTime);
        }

        TUTKMedia.TK_getInstance().TK_unRegisterListener(mOnMediaListener);
        P2pVideoUitls.logout();
        P2pVideoUitls.callend();


        for (int i = 0; i < App.sConnectList.size(); i++) {
            ConnectInfo connectInfo = App.sConnectList.get(i);
            if (null != connectInfo.mThreadTimer) {
                connectInfo.mThreadTimer.setThreadListener(null);
                connectInfo.mThreadTimer.stopThread();
                connectInfo.mThreadTimer = null;
            }
        }

        App.sConnectList.setOnListDataChangeListener(null);
        App.sConnectList.clear();
        App.sInviteAccountID = null;
    }

    /**
     * Counts consecutive RTT reports above 500, and one report at or below 500 resets the count.
     * On the tenth high report in a row a bad-network toast is shown and counting restarts. For
     * example, nine reports of 600 and then one of 400 give 0, while ten reports of 600 show the
     * toast.
     */
    @Override
    public void changeDASA(int rtt) {
        Log.e("--", "changeDASA"+rtt);
        if(rtt > 500){
            mRttcount++;
        }else {
            mRttcount = 0;
        }
        if(mRttcount >= 10){
            new Toastor(mActivity).showSingleLongToast(R.string.tips_network_bad);
            mRttcount = 0;
        }
    }

    /**
     * Moves the peer at position into the main view by swapping it with index 0. It is refused
     * while recording, because recording follows index 0. position must be in range, and both
     * peers must have timers.
     */
    @Override
    public void changePosition(int position) {
        if(mIsRecord){
            new Toastor(mActivity).showSingleLongToast("正在录制中");
            return;
        }
        ConnectInfo firstInfo = App.sConnectList.get(0);
        ConnectInfo currentInfo = App.sConnectList.get(position);
        String firstAccountId = firstInfo.mAccountId;
        String currentAccountId = currentInfo.mAccountId;
        // swap the two decoder tags through a temporary tag
        TUTKMedia.TK_getInstance().TK_decode_setDecodeVideoTag(firstAccountId, "temp");
        // The first rename frees firstAccountId, so this step can give that name to the other
        // decoder without two decoders sharing it.
        TUTKMedia.TK_getInstance().TK_decode_setDecodeVideoTag(currentAccountId, firstAccountId);
        TUTKMedia.TK_getInstance().TK_decode_setDecodeVideoTag("temp", currentAccountId);
        firstInfo.mThreadTimer.setThreadListener(null);
        currentInfo.mThreadTimer.setThreadListener(mItemTimeListener);
        // The list order is swapped last, so index 0 again names the peer whose frames the main
        // view's decoder now takes.
        Collections.swap(App.sConnectList, 0, position);
    }

    /**
     * Number of consecutive RTT reports above 500, kept between calls to changeDASA.
     */
    private int mRttcount;

    /**
     * Posts an outgoing call's record with this user's token and uid, the callee id and start
     * timestamp from NettyClient.callBean, and fixed type and status values. Talk time is sent in
     * whole seconds, so 65432 ms becomes 65. The response is only logged.
     */
    private void saveCallRecord(long time){
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        StringReqeust request = new StringReqeust(Const.USER_SAVE_CALL_RECORD);
        request.addHeader("token", loginInfoBean.getToken());
        request.add("fromId", loginInfoBean.getUid());
        request.add("toId", NettyClient.callBean.getmID());
        request.add("talkTime", time / 1000);
        request.add("fromType",1);
        request.add("toType",2);
        request.add("status", 1);
        request.add("startTime", NettyClient.callBean.getTimestamp());

        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                LogUtil.debug("通话 success" + response.getResult().toString());
            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                LogUtil.debug("通话 onFailed" + what+msg);
            }
        });
    }


    @Override
    public void receiveVideoInfo(int sid, byte[] data, long timestamp, int frameIndex, int onlineNum, boolean isCompleteFrame) {
        super.receiveVideoInfo(sid, data, timestamp, frameIndex, onlineNum, isCompleteFrame);
        // The frame goes to the first client-connected peer whose session id matches; a frame from
        // a session that matches no peer is dropped.
        for (int i = 0; i < App.sConnectList.size(); i++) {
            ConnectInfo connectInfo = App.sConnectList.get(i);

            if (null != connectInfo && connectInfo.mByClientConnect && connectInfo.mClientSID == sid) {
                TUTKMedia.TK_getInstance().TK_decode_onReceiveVideoData(connectInfo.mAccountId, data, timestamp, frameIndex, isCompleteFrame);
                break;
            }
        }
    }

    @Override
    public void receiveAudioInfo(int sid, byte[] data, long timestamp, int OutBufSize) {
        // Any arriving audio hides the activity's loading indicator, even when listening is off or
        // the session matches no peer.
        if(CallActivity.getinstance() != null){
            ((CallActivity)CallActivity.getinstance()).disLoading();
        }
        for (int i = 0; i < App.sConnectList.size(); i++) {
            ConnectInfo connectInfo = App.sConnectList.get(i);

            if (null != connectInfo && connectInfo.mByClientConnect && connectInfo.mClientSID == sid && mIsListener) {
                TUTKMedia.TK_getInstance().TK_decode_onReceiveAndPlayAudio(connectInfo.mAccountId, data, data.length, timestamp);
                break;
            }
        }
    }

    @Override
    public void receiveVideoInfo(String uid, int channel, byte[] data, long timestamp, int frameIndex, int onlineNum, boolean isCompleteFrame) {
        super.receiveVideoInfo(uid, channel, data, timestamp, frameIndex, onlineNum, isCompleteFrame);
        for (int i = 0; i < App.sConnectList.size(); i++) {
            ConnectInfo connectInfo = App.sConnectList.get(i);

            // Device peers are matched by UID ignoring case; the channel argument is not compared.
            if (null != connectInfo && !connectInfo.mByClientConnect && connectInfo.mDeviceUID.equalsIgnoreCase(uid)) {

                TUTKMedia.TK_getInstance().TK_decode_onReceiveVideoData(connectInfo.mAccountId, data, timestamp, frameIndex, isCompleteFrame);
                break;
            }
        }
    }

    @Override
    public void receiveAudioInfo(String uid, int channel, byte[] data, long timestamp, int OutBufSize) {
        super.receiveAudioInfo(uid, channel, data, timestamp, OutBufSize);
        if(CallActivity.getinstance() != null){
            ((CallActivity)CallActivity.getinstance()).disLoading();
        }
        for (int i = 0; i < App.sConnectList.size(); i++) {
            ConnectInfo connectInfo = App.sConnectList.get(i);

            // Audio is played only while listening and only for the first device peer whose UID
            // matches, ignoring case.
            if (null != connectInfo && !connectInfo.mByClientConnect && connectInfo.mDeviceUID.equalsIgnoreCase(uid) && mIsListener) {
                TUTKMedia.TK_getInstance().TK_decode_onReceiveAndPlayAudio(connectInfo.mAccountId, data, data.length, timestamp);
                break;
            }
        }
    }

    @Override
    public void receiveSessionCheckInfo(int sid, final St_SInfo siInfo, int result) {
        super.receiveSessionCheckInfo(sid, siInfo, result);
        // Either session-check result -22 or -23 finishes the activity; other results go only to
        // the base class.
        if (result == -22 || result == -23) {
            mActivity.finish();
        }
    }

    @Override
    public void receiveSessionCheckInfo(String uid, St_SInfo siInfo, int result) {
        super.receiveSessionCheckInfo(uid, siInfo, result);

        if (result == -22 || result == -23) {
            LogUtil.debug("监控  手机主动打过去 对方掉线 ");
            mActivity.finish();
        }
    }

    /**
     * Handles replies to the call requests of type 0x902 sent in initData. A first payload byte of
     * 1 starts receiving, listening, sending video and speaking on that UID and channel. After
     * that, the parsed answer field decides the screen: 1 hides the top panel on the UI thread,
     * and any other value finishes the activity.
     */
    @Override
    public void receiveIOCtrlDataInfo(String uid, int channel, int avChannel, byte[] data) {
        super.receiveIOCtrlDataInfo(uid, channel, avChannel, data);

        Log.e(TAG, "CallLogic receiveIOCtrlDataInfo:" + avChannel+mAccountID);
        if (avChannel == 0x902) {
            CustomCommand.SMsgAVIoctrlCallResp sMsgAVIoctrlCallResp = CustomCommand.SMsgAVIoctrlCallResp.parseToStruct(data);
            int state = sMsgAVIoctrlCallResp.answer;

            if (data[0] == 1) {
                TUTKP2P.TK_getInstance().TK_client_startReceiveVideo(uid, channel, false);
                TUTKP2P.TK_getInstance().TK_client_startListener(uid, channel);
                TUTKP2P.TK_getInstance().TK_client_startSendVideo(uid, channel);
                TUTKP2P.TK_getInstance().TK_client_startSpeaking(uid, channel);
            }

            if (state == 1) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDataBinding.topPanel.setVisibility(View.GONE);
                    }
                });
            } else {
                LogUtil.debug("监控  主动打过去 对方拒接");
                mActivity.finish();
            }
        }
    }

    /**
     * mAdapter stays null until intOtherPreview runs, which initData calls just after installing
     * the list listener.
     */
    private void notifyAdapterData() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /***
     * 保存视频记录
     *
     * @param mid       用户ID/机器人ID
     * @param type      通话类型
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void saveVideoRecord(String mid, int type, long startTime, long endTime) {
        // Unlike the other requests here, this one is sent without a token header; both response
        // callbacks only pass through to the base listener.
        StringReqeust request = new StringReqeust(Const.URL_VIDEORECORD_SAVE);
        request.add("mid", mid);
        request.add("type", type);
        request.add("startTime", startTime);
        request.add("endTime", endTime);

        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
            }
        });
    }

    /**
     * Fetches equipment details for mid. On success it keeps the icon URL, hides the foot and head
     * layouts the machine lacks, and switches to audio-only mode when getSupportAudio() is 1; on
     * failure it shows a toast with the message.
     */
    public void equipmentGet(String mid) {
        EntityRequest<EquipmentGet> request = new EntityRequest<>(Const.URL_EQUIPMENT_GET, EquipmentGet.class);
        request.add("mid", mid);
        request.addHeader("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken());

        execute(request, new ResponseListener<EquipmentGet>() {
            @Override
            public void onSucceed(int what, Result<EquipmentGet> response) {
                super.onSucceed(what, response);
                LogUtil.debug("result.getResult()" + JSONObject.toJSONString(response.getResult()));
                // headurl must be set before switchAudioMode below, which loads it into the head
                // icon.
                headurl = response.getResult().getIcon();
                if (!response.getResult().isMachineFoot()) {
                    mDataBinding.feetLayout.setVisibility(View.INVISIBLE);
                }
                if (!response.getResult().isMachineHead()) {
                    mDataBinding.headLayout.setVisibility(View.INVISIBLE);
                }
                if (response.getResult().getSupportAudio() == 1) {
                    switchAudioMode();
                }


            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                new Toastor(mActivity).showSingletonToast("获取设备信息失败,"+msg);
            }
        });
    }

    private MediaPlayer player;
    /**
     * Each call creates a new looping player for the video-request sound and replaces the previous
     * reference; any failure is printed and the ring does not play.
     */
    public void startRing() {
        try {
            player = MediaPlayer.create(mActivity, R.raw.video_request);
            player.setLooping(true);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stops the current player if one exists; a failure is printed rather than thrown.
     */
    public void stopRing(){
        try {
            if (player != null)
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Puts audio into in-call mode and then flips the speakerphone to the opposite of its current
     * state.
     */
    private void toggleSpeaker(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(
                Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn());
    }

    @Override
    public void addOtherAccount() {

    }

    @Override
    public void receiveOnLineInfo(String uid, int state) {

    }
}
