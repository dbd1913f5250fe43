/*
 * Drives a screen that controls playback on a remote device: the song list, position and album art
 * come from the launching Intent, or are reused from the static fields when the Intent carries
 * isfloat, and every play, skip, seek, mode, sleep-timer, volume and list action is sent through
 * the NettyManager singleton as a numeric command. Device status comes back as EventBus events,
 * and onMessageEvent(PlayStatusEvent) uses them to refresh the seek bar, times, title, volume
 * popup and favourite icon. Favourites live in mHashMap, loaded by getFavouriteSong and changed by
 * setFavouriteSong and delFavourite, and every HTTP call goes through execute onto the NoHttp
 * queue. EventBus registration in onCreate and unregistration in onDestroy bracket the handlers.
 */
package cn.briroza.robot.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.bean.AlbumBgEvent;
import cn.briroza.robot.logic.bean.FloatPlayEvent;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.bean.PlayStatusEvent;
import cn.briroza.robot.logic.bean.PlayerQuietEvent;
import cn.briroza.robot.logic.bean.Songlistbean;
import cn.briroza.robot.logic.bean.favouriteBean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.utils.GlideUtils;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.xframework.core.common.http.AbstractRequest;
import cn.briroza.xframework.core.common.http.DefaultResponseListener;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.http.StringReqeust;
import cn.briroza.xframework.core.common.utils.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as the click listener for its own buttons and as the seek-bar listener for the progress
 * bar, so both kinds of input arrive in this class.
 */
public class PlaypushActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * These three and listPosition are static, so they outlive a single instance; when onCreate
     * sees isfloat it skips the extras, and these still hold the values from the previous launch.
     */
    private static String songUrl;
    private static String albumBG;
    private static List<Songlistbean> songs;
    /**
     * Starts true because a fresh push is expected to play; taps flip it at once, and
     * PlayStatusEvent later corrects it from the device.
     */
    private boolean isPlaying = true;
    ImageView play;

    /**
     * The three mode values 1, 2 and 3 that shuffmode cycles through in onClick, in the order
     * LOOP, REPEAT, RANDOM and back to LOOP.
     */
    int MODE_LOOP = 1;
    int MODE_REPEAT = 2;
    int MODE_RANDOM = 3;
    /**
     * Static and starting at 1 (MODE_LOOP), so the chosen mode carries over to later instances and
     * is passed to every demandPush.
     */
    private static int shuffmode = 1;
    TextView title;
    ImageView shufflebt;
    RelativeLayout shufflebtRL;
    RelativeLayout volumeIv;
    RelativeLayout timeclockRL;
    ImageView push;
    ImageView next;
    ImageView pre;
    ImageView stop;

    ImageView timeclock;
    ImageView songlist;
    ImageView circleImageView;
    TextView currenttime;
    TextView durationtime;
    SeekBar seekBar;
    RelativeLayout songlistRL;
    RelativeLayout icback;
    private boolean isfirst = false;
    /**
     * Set once in onCreate from the first song's channel id, and only ever to "percentage-002" or
     * "1001-1001-1001"; PushRecord sends it and uses it to pick the content id.
     */
    String channerlId;
    clockTimeAdapter clockTimeAdapter;
    PlaylistAdapter playlistAdapter;
    volumedapter volumedapter;//音量调节
    /**
     * Favourites keyed by the favourite's id as a string, so a song counts as liked when its
     * getId() is a key; each value supplies the collection id that deletion needs.
     */
    HashMap<String, favouriteBean> mHashMap = new HashMap<>();
    ImageView favouriteIV;
    RelativeLayout favouriteRl;
    /**
     * Index into songs of the track now playing; onCreate seeds it from the Intent and status
     * events overwrite it.
     */
    static int listPosition;

    /**
     * The six sleep-timer labels; the tapped label's index, 0 to 5, is what itemClickListener
     * sends and stores.
     */
    private List<String> sublist = new ArrayList<>();
    private int clockTimepos = 0;//定时播放选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug("playpushactivity onCreate");
        // requestWindowFeature has to run before setContentView, or Android rejects it, so it
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Registered before any request or push starts, so status events sent in reply to this
        // launch's demandPush are not missed.
        EventBus.getDefault().register(this);
        // The request is queued here and answers later; its callback reads songs, listPosition and
        // favouriteIV, which the rest of onCreate assigns.
        getFavouriteSong();
        setContentView(R.layout.activity_playpush);

        // Without isfloat, the list, URL, start index and art are read from the extras; with it,
        // the static fields from the previous launch are reused as they are.
        if (!getIntent().getBooleanExtra("isfloat", false)) {
            songs = (List<Songlistbean>) getIntent().getSerializableExtra("songlist");
            songUrl = getIntent().getStringExtra("songurl");
            listPosition = getIntent().getIntExtra("position", 0);
            albumBG = getIntent().getStringExtra("albumgbg");
        }
        // Index 0 turns the timer off, index 1 stops after the current item, and indexes 2 to 5
        // stop after 10 to 40 minutes.
        sublist.add("不开启");
        sublist.add("播完本集后停止播放");
        sublist.add("10分钟后停止播放");
        sublist.add("20分钟后停止播放");
        sublist.add("30分钟后停止播放");
        sublist.add("40分钟后停止播放");

        circleImageView = (ImageView) findViewById(R.id.albumimage);
        LogUtil.debug("albumBG" + albumBG);
        // Art is loaded only when a URL is known; otherwise the layout's default image stays.
        if (albumBG != null)
            GlideUtils.loadImageView(this, albumBG, circleImageView);
        play = (ImageView) findViewById(R.id.playing_icon_play);
        play.setOnClickListener(this);
        title = (TextView) findViewById(R.id.bbtv_title);

        next = (ImageView) findViewById(R.id.playing_icon_next);
        next.setOnClickListener(this);
        pre = (ImageView) findViewById(R.id.playing_icon_last);
        pre.setOnClickListener(this);

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);

        currenttime = (TextView) findViewById(R.id.current_time);
        durationtime = (TextView) findViewById(R.id.totle_time);

        timeclockRL = (RelativeLayout) findViewById(R.id.image_timelayout);
        timeclockRL.setOnClickListener(this);

        songlistRL = (RelativeLayout) findViewById(R.id.image_listlayout);
        songlistRL.setOnClickListener(this);

        shufflebt = (ImageView) findViewById(R.id.image_shuffle);
        shufflebtRL = (RelativeLayout) findViewById(R.id.image_shufflelayout);
        shufflebtRL.setOnClickListener(this);

        volumeIv = (RelativeLayout) findViewById(R.id.bbrz_button);
        volumeIv.setOnClickListener(this);

        icback = (RelativeLayout) findViewById(R.id.iv_back);
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //音量调节
        volumedapter = new volumedapter(this, volumeSeekbar);
        volumedapter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        //定时播放
        clockTimepos = NettyManager.getmInstance().clockpos;
        clockTimeAdapter = new cn.briroza.robot.ui.activity.clockTimeAdapter(this, sublist, itemClickListener, clockTimepos);
        clockTimeAdapter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        //播放列表
        playlistAdapter = new PlaylistAdapter(this, songs, listitemClickListener, listPosition);
        playlistAdapter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        favouriteRl = (RelativeLayout) findViewById(R.id.image_favouritelayout);
        favouriteRl.setOnClickListener(this);
        favouriteIV = (ImageView) findViewById(R.id.image_favourite);

        // Only a first song whose channel id is exactly "percentage-002" keeps that id and hides
        // the favourite button; a null id or any other value falls back to "1001-1001-1001". For
        // example, "abc" gives "1001-1001-1001" and leaves the button visible.
        if (songs.get(0).getChannelId() != null && !songs.get(0).getChannelId().equals("1001-1001-1001")) {
            if (songs.get(0).getChannelId().equals("percentage-002")) {
                channerlId = "percentage-002";
                favouriteRl.setVisibility(View.GONE);
            } else
                channerlId = "1001-1001-1001";
        } else
            channerlId = "1001-1001-1001";
        LogUtil.debug("url" + getIntent().getStringExtra("songurl"));
        // The record, the floating service and the push to the device happen only when the Intent
        // itself carries songurl; a launch without it just shows the screen and waits for status
        // events.
        if (getIntent().getStringExtra("songurl") != null) {
            PushRecord();
            startFloatingService();
            // Sends the URL, start index, art and current mode so the device begins at the chosen
            // song in the chosen mode.
            NettyManager.getmInstance().demandPush(songUrl, listPosition, albumBG, shuffmode);
        }
        showPlayMode();
        if (albumBG != null) {
            // Shares the art with EventBus subscribers and saves it under "floatalbumbg" so it can
            // be read back later.
            EventBus.getDefault().post(new AlbumBgEvent(albumBG));
            SharedPreferencesUtils.setParam(PlaypushActivity.this, "floatalbumbg", albumBG);
        }
        NettyManager.getmInstance().showFloat = true;
    }

    /**
     * Sets the mode icon to match shuffmode; a value outside 1 to 3 leaves the icon as it is.
     */
    private void showPlayMode() {
        if (this.shuffmode == MODE_REPEAT)
            shufflebt.setImageResource(R.drawable.playing_icon_singleplay);
        else if (this.shuffmode == MODE_RANDOM)
            shufflebt.setImageResource(R.drawable.playing_icon_random);
        else if (this.shuffmode == MODE_LOOP)
            shufflebt.setImageResource(R.drawable.playing_icon_order);
    }

    /**
     * 启动悬浮窗服务,无悬浮窗权限时先请求授权
     */
    public void startFloatingService() {
        try {
            // Settings.canDrawOverlays exists only from API 23, so older versions start the
            // service without checking. Request code 0 must match the check in onActivityResult,
            // and any exception is only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(this, "请开启悬浮穿权限", Toast.LENGTH_SHORT).show();
                    Intent intento = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intento, 0);
                } else {
                    Intent intent = new Intent(this, FloatingService.class);
                    intent.putExtra("bgvalue", albumBG);
                    startService(intent);
                }
            } else {
                Intent intent = new Intent(this, FloatingService.class);
                intent.putExtra("bgvalue", albumBG);
                startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the overlay-permission request made in startFloatingService. If
        // permission is still missing afterwards, only a toast is shown; once granted, the
        // floating service is started.
        if (requestCode == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                startFloatingService();
            }
        }
    }

    /**
     * Shows the pause icon, the control offered while the device is playing.
     */
    private void setPauseUi() {
        play.setImageResource(R.drawable.pausebutton);
    }

    /**
     * Shows the play icon and stops any running animation on the album image, the state for when
     * the device is paused.
     */
    private void setPlayUi() {
        play.setImageResource(R.drawable.playbutton);
        circleImageView.setAnimation(null);
        circleImageView.clearAnimation();
    }

    @Override
    public void onClick(View v) {
        // The three popups are sized from the display width w: the volume popup is w by w/4 (1080
        // gives 1080 by 270), and the list and timer popups are square, w by w.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        switch (v.getId()) {
            case R.id.bbrz_button:
                backgroundAlpha(0.5f);
                int width = windowManager.getDefaultDisplay().getWidth();
                volumedapter.setWidth(width);
                volumedapter.setHeight(width / 4);
                volumedapter.showAtLocation(shufflebt,
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.bt_stop:
                NettyManager.getmInstance().demandCMD(130002);
                break;
            case R.id.bt_push:
                String[] ss = new String[]{"http://media.example/mp3/c2715343-ebe5-4b56-a9c9-99678083ecdb.mp3",
                        "http://media.example/mp3/b5e6736d-1646-4a52-a425-959dcea4d21b.mp3"};

                break;
            // Flips local state at once without waiting for the device: 130002 is sent while
            // playing and 130001 while paused, each with the matching icon. A later
            // PlayStatusEvent overrides this if the device disagrees.
            case R.id.playing_icon_play:
                if (isPlaying) {
                    NettyManager.getmInstance().demandCMD(130002);
                    setPlayUi();
                    isPlaying = false;

                } else {
                    NettyManager.getmInstance().demandCMD(130001);
                    isPlaying = true;
                    setPauseUi();
                }
                break;

            // Each tap moves one step through the cycle, sending the new mode's command and icon.
            // For example, mode 1 sends 130006 and becomes 2, and mode 3 sends 130005 and returns
            // to 1.
            case R.id.image_shufflelayout:
                if (this.shuffmode == MODE_LOOP) {
                    NettyManager.getmInstance().demandCMD(130006);//single loop 单曲循环
                    shufflebt.setImageResource(R.drawable.playing_icon_singleplay);
                    this.shuffmode = MODE_REPEAT;
                } else if (this.shuffmode == MODE_REPEAT) {
                    NettyManager.getmInstance().demandCMD(130007);// random 随机
                    shufflebt.setImageResource(R.drawable.playing_icon_random);
                    this.shuffmode = MODE_RANDOM;
                } else if (this.shuffmode == MODE_RANDOM) {
                    NettyManager.getmInstance().demandCMD(130005);
                    shufflebt.setImageResource(R.drawable.playing_icon_order);
                    this.shuffmode = MODE_LOOP;
                }
                break;
            // Next and previous mark the state as playing but leave the icon alone; the title and
            // position update when the device reports back.
            case R.id.playing_icon_next:
                NettyManager.getmInstance().demandCMD(130003);
                isPlaying = true;
                break;
            case R.id.playing_icon_last:
                NettyManager.getmInstance().demandCMD(130004);
                isPlaying = true;
                break;
            // Passes the current mode in before each show so the popup reflects changes made since
            // it was built.
            case R.id.image_listlayout:
                backgroundAlpha(0.5f);
                int width2 = windowManager.getDefaultDisplay().getWidth();
                playlistAdapter.setWidth(width2);
                playlistAdapter.setHeight(width2);
                playlistAdapter.setshuffle(shuffmode);
                playlistAdapter.showAtLocation(shufflebt,
                        Gravity.BOTTOM, 0, 0);
                break;
            // Passes in the latest timer index, which itemClickListener may have changed, before
            // the popup is shown.
            case R.id.image_timelayout:
                clockTimeAdapter.setpos(clockTimepos);
                backgroundAlpha(0.5f);
                int width1 = windowManager.getDefaultDisplay().getWidth();
                clockTimeAdapter.setWidth(width1);
                clockTimeAdapter.setHeight(width1);
                clockTimeAdapter.showAtLocation(shufflebt,
                        Gravity.BOTTOM, 0, 0);
                break;
            // Toggles by checking the current song's id in mHashMap. Removing uses the stored
            // entry's collection id and deletes the entry locally at once; adding goes through
            // setFavouriteSong. In both cases the icon changes right away, whatever the server
            // later answers.
            case R.id.image_favouritelayout:
                if (mHashMap.containsKey(songs.get(listPosition).getId())) {
                    LogUtil.debug("del id" + mHashMap.get(songs.get(listPosition).getId()).getId());
                    delFavourite(mHashMap.get(songs.get(listPosition).getId()).getCollectionId());
                    mHashMap.remove(songs.get(listPosition).getId());
                    favouriteIV.setImageResource(R.drawable.playing_icon_like01);
                } else {
                    setFavouriteSong();
                    favouriteIV.setImageResource(R.drawable.playing_icon_like02);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the collection id with type 2 and the login token; the result is only logged, since
     * the caller has already updated mHashMap and the icon.
     */
    private void delFavourite(String favouriteId) {
        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        StringReqeust request = new StringReqeust(Const.DEL_FAVOURITE_SONG);
        request.add("collectionId", favouriteId);
        request.add("type", 2);
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                LogUtil.debug("推送验证 del收藏 onsucceed" + response.getResult().toString());
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("推送验证 del收藏 onFailed" + what + error);
            }
        });
    }

    /**
     * Sends a play record for the song at listPosition: the song's own id is used unless it is
     * null or the channel is "percentage-002", in which case its third-party program id is used.
     * Album fields come from the first song, content fields from the current one, and the time is
     * the current epoch milliseconds as a string.
     */
    private void PushRecord() {
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String token = loginInfoBean.getToken();
        String id;
        if (songs.get(listPosition).getId() != null && !channerlId.equals("percentage-002"))
            id = songs.get(listPosition).getId();
        else
            id = songs.get(listPosition).getThridProgramId();

        long recordtime = System.currentTimeMillis();
        LogUtil.debug("推送" + " mid " + loginInfoBean.getDevice().getMid()
                + " albumId " + songs.get(0).getAlbumId()
                + " albumName " + songs.get(0).getAlbumName()
                + " contentName " + songs.get(listPosition).getProgramName()
                + " contentId " + id
                + " contentTime " + songs.get(listPosition).getDuration()
                + " contentType " + 1 + " contentPrice " + 0 + " channelId " + channerlId
                + " recordTime " + recordtime);

        StringReqeust request = new StringReqeust(Const.USER_PUSH_RECORD);
        request.add("mid", loginInfoBean.getDevice().getMid());
        request.add("albumId", songs.get(0).getAlbumId());
        request.add("albumName", songs.get(0).getAlbumName());
        request.add("contentName", songs.get(listPosition).getProgramName());
        request.add("contentId", id);
        request.add("contentTime", songs.get(listPosition).getDuration());
        request.add("contentType", 1);
        request.add("contentPrice", 0);
        request.add("channelId", channerlId);
        request.add("recordTime", "" + recordtime);
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                LogUtil.debug("推送验证 推送 onsucceed" + response.getResult().toString());
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("推送验证 推送 onFailed" + what + error);
            }
        });
    }

    /**
     * Loads the user's favourites with the login token. On success the result is parsed as an
     * array, and each id is turned into a string key; entries are only added here, and removal
     * happens in onClick.
     */
    private void getFavouriteSong() {
        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        StringReqeust request = new StringReqeust(Const.GET_FAVOURITE_SONG);
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                LogUtil.debug("推送验证 收藏 onsucceed" + response.getResult().toString());
                List<favouriteBean> favouriteBeans = JSON.parseArray(response.getResult().toString(), favouriteBean.class);
                for (int i = 0; i < favouriteBeans.size(); i++)
                    mHashMap.put(favouriteBeans.get(i).getId() + "", favouriteBeans.get(i));
                // Colours the icon for the current song only when the list has entries.
                if (songs.size() > 0)
                    if (mHashMap.containsKey(songs.get(listPosition).getId()))
                        favouriteIV.setImageResource(R.drawable.playing_icon_like02);
                    else
                        favouriteIV.setImageResource(R.drawable.playing_icon_like01);
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("推送验证 收藏 onFailed" + what + error);
            }
        });
    }

    /**
     * Sends the user id and the current song id as strings. On success the favourites are
     * reloaded, so mHashMap gains the entry and collection id that a later delete relies on.
     */
    private void setFavouriteSong() {
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String token = loginInfoBean.getToken();
        StringReqeust request = new StringReqeust(Const.PUSH_FAVOURITE_SONG);
        LogUtil.debug("收藏 " + loginInfoBean.getUid() + " " + songs.get(listPosition).getId());
        request.add("userId", "" + loginInfoBean.getUid());
        request.add("programId", "" + songs.get(listPosition).getId());
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                LogUtil.debug("推送验证 收藏 onsucceed" + response.getResult().toString());
                getFavouriteSong();
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("推送验证 收藏 onFailed" + what + error);
            }
        });
    }

    /**
     * Builds a one-element array whose single object holds a picData string and index "0". It
     * returns null only when the fastjson exception is caught.
     */
    private static JSONArray createJSONObject() {
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("picData", "kefkbvbsrkbuenakcsk");
            jsonObject.put("index", "0");
            jsonArray = new JSONArray();
            try {
                jsonArray.put(0, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("jsonArray", jsonArray.toString());
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonArray;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * A seek is sent only when the finger lifts, since onProgressChanged does nothing. The bar's 0
     * to 100 value goes out as a string with 130009, with 100 clamped to 99: a release at 100
     * sends "99", and one at 42 sends "42".
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtil.debug("seek progress " + seekBar.getProgress());
        int pro = seekBar.getProgress();
        if (seekBar.getProgress() == 100)
            pro = 99;
        NettyManager.getmInstance().demandCMD(130009, "" + pro);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayStatusEvent event) {
        LogUtil.debug("seek onMessage " + event.getPlaypos() + " " + event.getDuration() + event.getIsPlayingValue() + "getListpos " + event.getListpos());
        // Percentage from float division, cut to an int: 45 of 180 seconds gives 25. A zero
        // duration with position 0 gives NaN, which casts to 0.
        seekBar.setProgress((int) (((float) event.getPlaypos() / (float) event.getDuration()) * 100));
        // Position and duration arrive in seconds and are multiplied by 1000 before formatting.
        durationtime.setText(DateUtil.secToMMss(event.getDuration() * 1000));
        currenttime.setText(DateUtil.secToMMss(event.getPlaypos() * 1000));
        if (!isfirst)
            isfirst = true;
        // Device flag 1 means playing; the icon and isPlaying change only on a transition, so
        // repeated reports cause no redraw.
        if (event.getIsPlayingValue() == 1) {
            if (!isPlaying) {
                setPauseUi();
                isPlaying = true;
            }
        } else {
            if (isPlaying) {
                setPlayUi();
                isPlaying = false;
            }
        }
        // Compares against the old index before it is overwritten below, so the favourite icon is
        // refreshed only when the device moves to another song.
        if (listPosition != event.getListpos()) {
            if (mHashMap.containsKey(songs.get(event.getListpos()).getId()))
                favouriteIV.setImageResource(R.drawable.playing_icon_like02);
            else
                favouriteIV.setImageResource(R.drawable.playing_icon_like01);
        }
        listPosition = event.getListpos();
        title.setText(event.getSongname());
        // Keeps the volume popup's slider in step with the volume the device reports.
        volumedapter.setprogress(event.getVolume());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FloatPlayEvent event) {
        // what 1 acts like the play/pause button and what 2 like next; any other value is ignored.
        if (event.getWhat() == 1) {
            if (isPlaying) {
                NettyManager.getmInstance().demandCMD(130002);
                setPlayUi();
                isPlaying = false;
            } else {
                NettyManager.getmInstance().demandCMD(130001);
                isPlaying = true;
                setPauseUi();
            }
        } else if (event.getWhat() == 2) {
            NettyManager.getmInstance().demandCMD(130003);
            isPlaying = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayerQuietEvent event) {
        quitPlayer(event.getMsg());
    }

    /**
     * Shows the optional message as a prefix to the end notice, resets the shared timer index to 0
     * so the next screen starts with the timer off, and closes the screen.
     */
    public void quitPlayer(String msg) {
        if (msg != null)
            Toast.makeText(this, msg + "设备播放已结束", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, "设备播放已结束", Toast.LENGTH_SHORT).show();
        NettyManager.getmInstance().clockpos = 0;
        finish();
    }

    /**
     * Closes the timer popup, then stores the tapped index both here and in NettyManager before
     * sending it as a string with 130010.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            clockTimeAdapter.dismiss();
            clockTimepos = i;
            NettyManager.getmInstance().clockpos = i;
            NettyManager.getmInstance().demandCMD(130010, clockTimepos + "");
        }
    };
    /**
     * Pushes the same URL again with the tapped index and the current mode; listPosition is not
     * changed here but is taken from the next status event.
     */
    private AdapterView.OnItemClickListener listitemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            NettyManager.getmInstance().demandPush(songUrl, i, albumBG, shuffmode);
            playlistAdapter.dismiss();
        }
    };
    /**
     * Volume is sent with 130011 only when the slider is released, as a string of its progress.
     */
    volumeseekbarlistener volumeSeekbar = new volumeseekbarlistener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            NettyManager.getmInstance().demandCMD(130011, seekBar.getProgress() + "");
        }
    };

    /**
     * A single callback handed to volumedapter, so the activity learns when the volume slider is
     * released.
     */
    interface volumeseekbarlistener {
        void onStopTrackingTouch(SeekBar seekBar);
    }

    /**
     * Dims the whole window: 0.5 while a popup is open, and 1 restored by each popup's dismiss
     * listener.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debug("playpushactivity onDestroy");
        // Pairs with the register call in onCreate; without it EventBus would keep delivering
        // events to this finished instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Queues every request with what 0 and wraps the listener in DefaultResponseListener; because
     * all four requests share that value, their callbacks cannot be told apart by what.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> responseListener) {
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<>(request, responseListener));
    }
}
