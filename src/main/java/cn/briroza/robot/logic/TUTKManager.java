package cn.briroza.robot.logic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.briroza.robot.common.App;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.p2p.P2pVideoUitls;

/**
 * Keeps the P2P SDK for the calls this phone places: init() starts it and a repeating alarm whose
 * broadcast (AlarmReceiver, INTENT_HEABEAT) runs heabeat(); logout() and unInit() stop both.
 */
public class TUTKManager {

    /**
     * Two minutes in milliseconds: 2 * 60 * 1000 = 120000. It is used both as the first delay and
     * as the repeat interval.
     */
    public static final long HEABEAT_TIME = 2 * 60 * 1000L;
    private final Context mContext;

    private TUTKManager(Context context) {
        // The application context is kept, so an instance does not hold on to the calling
        // activity.
        mContext = context.getApplicationContext();
    }

    /** Its state is the SDK's and the alarm's, so any instance will do. */
    public static TUTKManager getIntance(Context context) {
        // No instance is kept between calls. Each call builds a new one over the application
        // context.
        return new TUTKManager(context);
    }

    public void init() {
        P2pVideoUitls.Init();
        // The first heartbeat comes one interval after init, not at once. Calling init again
        // replaces the alarm, because heabeatIntent() matches the one already set.
        alarmManager().setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + HEABEAT_TIME, HEABEAT_TIME, heabeatIntent());
    }

    public void unInit() {
        alarmManager().cancel(heabeatIntent());
        P2pVideoUitls.unInit();
    }

    public void logout() {
        alarmManager().cancel(heabeatIntent());
        P2pVideoUitls.logout();
    }

    /**
     * While a call is up, tells signalling that the call's P2P session is still in use (110012), as
     * the call's own timer does; the alarm comes even while the phone sleeps.
     */
    public void heabeat() {
        // With no connection listed, the alarm still fires but nothing is sent.
        if (!App.sConnectList.isEmpty()) {
            NettyManager.getmInstance().extendcall();
        }
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent heabeatIntent() {
        Intent intent = new Intent(mContext, AlarmReceiver.class);
        intent.setAction(AlarmReceiver.HEABEAT);
        // The same component, action and request code 0 give an equal PendingIntent every time, so
        // cancel() finds the alarm that setRepeating() registered.
        return PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
