/*
 * Shows a floating mini-player overlay above other apps and keeps it in step with player events.
 * onStartCommand builds the overlay once, with the album image from the "bgvalue" extra, and
 * starts a watcher thread that removes the overlay when another package's activity comes to the
 * top. showFloatingWindow inflates the layout, wires the play, next, open and collapse controls,
 * and adds the view to the WindowManager. EventBus handlers run on the main thread and update the
 * elapsed time, play icon, spin, song name and album image, or remove the overlay on a
 * PlayerQuietEvent. The field view is the shared state: every removal path sets it to null, which
 * ends the watcher loop and lets a later start build a fresh overlay.
 */
package cn.briroza.robot.ui.activity;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.AlbumBgEvent;
import cn.briroza.robot.logic.bean.PlayStatusEvent;
import cn.briroza.robot.logic.bean.PlayerQuietEvent;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.utils.GlideUtils;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.xframework.core.common.utils.DateUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatingService extends Service {


    /**
     * Root of the inflated overlay. It is set when the overlay is built and cleared on every
     * removal path, so null means no overlay is shown. The watcher thread, onStartCommand and all
     * removal paths test it.
     */
    View view;
    RelativeLayout playRl, nextRl;
    LinearLayout playlayout;
    ImageView playIv;
    ImageView nextIV;
    Context context;
    /**
     * What the overlay believes about playback. Clicks change it at once. The status handler
     * changes the icon and spin only when an event disagrees with it.
     */
    private boolean isPlaying;
    TextView songname;
    TextView mcurrentTime;
    ImageView albumbg;
    /**
     * Album image address taken from the starting intent. It is loaded only when non-null;
     * otherwise the image stays as the layout draws it until an AlbumBgEvent arrives.
     */
    String BGvalue;

    /**
     * One full turn about the view's own centre (pivot 0.5, 0.5 of its size). It is configured
     * once in onCreate and shared by every start of the album spin.
     */
    RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    LinearInterpolator lin = new LinearInterpolator();

    /**
     * Bound to the main looper so the background watcher can hand view removal to the UI thread,
     * where WindowManager calls for this view must run.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A 15000 ms turn with a linear interpolator gives a steady 24 degrees per second (360 / 15).
     * Registering here lets events arrive before any overlay exists, which is why the handlers
     * check fields for null.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        rotate.setInterpolator(lin);
        rotate.setDuration(15000);//设置动画持续时间
        rotate.setRepeatCount(RotateAnimation.INFINITE);//设置重复次数
        rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rotate.setStartOffset(1L);//执行前的等待时间
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated starts while the overlay is shown change nothing, and a start with a null
        // intent builds nothing.
        if (view == null && intent != null) {
            BGvalue = intent.getStringExtra("bgvalue");
            // If overlay permission is missing, view is still null afterwards, so the watcher loop
            // below exits at once without polling.
            showFloatingWindow(this);
            // Polls once a second; as soon as another app's activity is on top, it posts the
            // overlay removal and the thread ends. It also ends once the overlay is gone for
            // another reason.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (view != null) {
                        if (isApplicationBroughtToBackground(context)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (view != null) {
                                        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                                        wm.removeViewImmediate(view);
                                        view = null;
                                    }
                                }
                            });
                            return;
                        } else {
                            SystemClock.sleep(1000);
                        }
                    }
                }
            }).start();

        }

        // The start mode is whatever the base Service returns.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Inflates the overlay, wires its controls and adds it to the WindowManager. On M and above
     * nothing happens unless overlay permission is granted, and view then stays null so a later
     * start tries again.
     */
    private void showFloatingWindow(Context context) {
        WindowManager wm = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查是否已经有了权限
            if (Settings.canDrawOverlays(this)) {
                wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                view = LayoutInflater.from(this).inflate(R.layout.float_item, null);
                // Each new overlay starts as not playing, so the first status event reporting
                // playback sets the pause icon and starts the spin.
                isPlaying = false;
                mcurrentTime = (TextView) view.findViewById(R.id.tv_currenttime);
                songname = (TextView) view.findViewById(R.id.song_name);
                playIv = (ImageView) view.findViewById(R.id.iv_play);
                nextIV = (ImageView) view.findViewById(R.id.iv_next);
                albumbg = (ImageView) view.findViewById(R.id.album_bg);
                // Glide draws the image cropped to a circle, using the newloading drawable as its
                // placeholder.
                if (BGvalue != null) {
                    LogUtil.debug("1BGvalue" + BGvalue);
                    GlideUtils.displayCircleImageView(albumbg, BGvalue, getResources().getDrawable(R.drawable.newloading));
                }

                playRl = (RelativeLayout) view.findViewById(R.id.rl_play);
                playRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Optimistic toggle: the icon, rotation and flag change at once, before any
                        // status event. The next PlayStatusEvent brings them back in line with the
                        // real player state.
                        if (isPlaying) {
                            NettyManager.getmInstance().demandCMD(130002);
                            playIv.setImageResource(R.drawable.recent_icon_play);
                            albumbg.clearAnimation();
                            isPlaying = false;
                        } else {
                            NettyManager.getmInstance().demandCMD(130001);
                            playIv.setImageResource(R.drawable.recent_icon_pause);
                            albumbg.startAnimation(rotate);
                            isPlaying = true;
                        }
                    }
                });
                nextRl = (RelativeLayout) view.findViewById(R.id.rl_next);
                nextRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NettyManager.getmInstance().demandCMD(130003);
                        // The next song plays: icon, rotation and flag change together, as the
                        // next PlayStatusEvent's early-out compares against this flag.
                        playIv.setImageResource(R.drawable.recent_icon_pause);
                        albumbg.startAnimation(rotate);
                        isPlaying = true;
                    }
                });
                // Opens PlaypushActivity with the extra "isfloat" set to true.
                // FLAG_ACTIVITY_NEW_TASK is required because the context is a Service, not an
                // activity.
                playlayout = (LinearLayout) view.findViewById(R.id.toPlay);
                playlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PlaypushActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("isfloat", true);
                        context.startActivity(intent);
                    }
                });
                final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.long_ly);
                final LinearLayout bg = (LinearLayout) view.findViewById(R.id.float_bg);
                final ImageView floatswitch = (ImageView) view.findViewById(R.id.float_switch);
                RelativeLayout floatswitchly = (RelativeLayout) view.findViewById(R.id.float_switch_ly);
                // Collapses or expands long_ly and swaps the switch icon. The background drawable
                // is the same in both branches.
                floatswitchly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (linearLayout.getVisibility() == View.VISIBLE) {
                            linearLayout.setVisibility(View.GONE);
                            floatswitch.setImageResource(R.drawable.recent_icon_hidden);
                            bg.setBackgroundResource(R.drawable.banyuan);
                        } else {
                            linearLayout.setVisibility(View.VISIBLE);
                            floatswitch.setImageResource(R.drawable.recent_icon_display);
                            bg.setBackgroundResource(R.drawable.banyuan);
                        }
                    }
                });
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // 设置window type
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // TYPE_APPLICATION_OVERLAY is the only overlay type accepted from O onward;
                    // older releases use TYPE_PHONE.
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_PHONE;
                }

                // 设置图片格式，效果为背景透明
                params.format = PixelFormat.RGBA_8888;

                // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

                // 调整悬浮窗显示的停靠位置为左侧置顶
                params.gravity = Gravity.START | Gravity.TOP;

                // 设置悬浮窗口长宽数据
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;

                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                final int screenHeight = dm.heightPixels;
                LogUtil.debug("screenHeight " + screenHeight);
                // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
                params.x = 0;
                // With gravity TOP, y is measured from the top edge in pixels. For example, a 1920
                // px tall display gives y = 1650, which puts the overlay's top 270 px above the
                // bottom of the screen.
                params.y = screenHeight - 270;
                // The view is added last, after its listeners and layout params are ready. From
                // here on, the watcher and removal paths can find it through view.
                wm.addView(view, params);

            }
        } else {
            // Pre-M branch: builds the same UI and LayoutParams and adds the overlay without
            // asking for a permission.
            wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            // Same steps as the M branch, except that the play listener is wired before albumbg is
            // looked up. The listener reads albumbg only when clicked, and by then it is set.
            view = LayoutInflater.from(this).inflate(R.layout.float_item, null);
            isPlaying = false;
            mcurrentTime = (TextView) view.findViewById(R.id.tv_currenttime);
            songname = (TextView) view.findViewById(R.id.song_name);
            playIv = (ImageView) view.findViewById(R.id.iv_play);
            nextIV = (ImageView) view.findViewById(R.id.iv_next);
            playRl = (RelativeLayout) view.findViewById(R.id.rl_play);
            playRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPlaying) {
                        NettyManager.getmInstance().demandCMD(130002);
                        playIv.setImageResource(R.drawable.recent_icon_play);
                        albumbg.clearAnimation();
                        isPlaying = false;
                    } else {
                        NettyManager.getmInstance().demandCMD(130001);
                        playIv.setImageResource(R.drawable.recent_icon_pause);
                        albumbg.startAnimation(rotate);
                        isPlaying = true;
                    }

                }
            });
            albumbg = (ImageView) view.findViewById(R.id.album_bg);
            if (BGvalue != null) {
                GlideUtils.displayCircleImageView(albumbg, BGvalue, getResources().getDrawable(R.drawable.newloading));
            }
            nextRl = (RelativeLayout) view.findViewById(R.id.rl_next);
            nextRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends command 130003, then shows the pause icon and starts the spin, as in
                    // the M branch.
                    NettyManager.getmInstance().demandCMD(130003);
                    playIv.setImageResource(R.drawable.recent_icon_pause);
                    albumbg.startAnimation(rotate);
                    isPlaying = true;
                }
            });
            playlayout = (LinearLayout) view.findViewById(R.id.toPlay);
            playlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PlaypushActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isfloat", true);
                    context.startActivity(intent);
                }
            });
            final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.long_ly);
            final LinearLayout bg = (LinearLayout) view.findViewById(R.id.float_bg);
            final ImageView floatswitch = (ImageView) view.findViewById(R.id.float_switch);
            RelativeLayout floatswitchly = (RelativeLayout) view.findViewById(R.id.float_switch_ly);
            floatswitchly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same collapse toggle as above: only the visibility of long_ly and the switch
                    // icon change.
                    if (linearLayout.getVisibility() == View.VISIBLE) {
                        linearLayout.setVisibility(View.GONE);
                        floatswitch.setImageResource(R.drawable.recent_icon_hidden);
                        bg.setBackgroundResource(R.drawable.banyuan);
                    } else {
                        linearLayout.setVisibility(View.VISIBLE);
                        floatswitch.setImageResource(R.drawable.recent_icon_display);
                        bg.setBackgroundResource(R.drawable.banyuan);
                    }

                }
            });
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // 设置window type
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            }

            // 设置图片格式，效果为背景透明
            params.format = PixelFormat.RGBA_8888;

            // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            // 调整悬浮窗显示的停靠位置为左侧置顶
            params.gravity = Gravity.START | Gravity.TOP;

            // 设置悬浮窗口长宽数据
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            final int screenHeight = dm.heightPixels;
            LogUtil.debug("screenHeight " + screenHeight);
            // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
            params.x = 0;
            // Same placement rule as above: the overlay's top sits 270 px above the bottom of the
            // display.
            params.y = screenHeight - 270;
            wm.addView(view, params);
        }
    }

    /**
     * Status events can arrive before any overlay was built, so each view field is checked before
     * use.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayStatusEvent event) {
        event.getPlaypos();
        event.getDuration();
        if (mcurrentTime != null) {
            // Position comes in seconds and is shown as mm:ss, e.g. 75 -> 01:15; secToMMss takes
            // milliseconds.
            mcurrentTime.setText(DateUtil.secToMMss(event.getPlaypos() * 1000));
        }
        if (playIv != null) {
            // A playing value of 1 counts as playing; any other value counts as stopped. The icon
            // and spin change only on a transition, so repeated events do not restart the rotation
            // from 0 degrees.
            if (event.getIsPlayingValue() == 1) {
                if (!isPlaying) {
                    playIv.setImageResource(R.drawable.recent_icon_pause);
                    albumbg.setAnimation(rotate);
                    albumbg.startAnimation(rotate);
                    isPlaying = true;
                }

            } else {
                if (isPlaying) {
                    playIv.setImageResource(R.drawable.recent_icon_play);
                    isPlaying = false;
                    albumbg.setAnimation(null);
                    albumbg.clearAnimation();
                }
            }
        }
        if (songname != null) {
            // The song name is replaced on every status event.
            songname.setText(event.getSongname());
        }
    }


    /**
     * Returns true only when the top task's top activity belongs to another package. It asks for
     * at most one task, and an empty list gives false, which keeps the overlay. The watcher thread
     * calls it about once a second.
     */
    public boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each event with a non-null address reloads the circular album image with the loading
     * placeholder; a null address leaves the current image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlbumBgEvent event) {
        LogUtil.debug("AlbumBgEvent " + event.getUrl());
        if (event.getUrl() != null) {
            GlideUtils.displayCircleImageView(albumbg, event.getUrl(), getResources().getDrawable(R.drawable.newloading));
        }
    }

    /**
     * Removes the overlay immediately and clears view, which also ends the watcher loop. The
     * service keeps running and keeps its EventBus registration, so a later start can rebuild the
     * overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayerQuietEvent event) {
        LogUtil.TEST("PlayerQuietEvents");
        if (view != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.removeViewImmediate(view);
            view = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate. Without it, EventBus would keep delivering events
        // to a destroyed service.
        EventBus.getDefault().unregister(this);
        // The overlay goes with the service; a null view also ends the watcher thread.
        if (view != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(view);
            view = null;
        }
    }

    /**
     * Returning null means the service can be started but not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
