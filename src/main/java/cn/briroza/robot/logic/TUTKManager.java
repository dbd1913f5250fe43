package cn.briroza.robot.logic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.briroza.robot.common.App;
import cn.briroza.robot.common.tutk.ConnectInfo;
import cn.briroza.robot.p2p.P2pVideoUitls;

import com.tutk.p2p.TUTKP2P;

/**
 * Keeps the P2P SDK for the calls: init() starts it and a repeating alarm whose broadcast
 * (AlarmReceiver, INTENT_HEABEAT) runs heabeat() while the SDK is up; logout() and unInit() stop
 * both.
 */
public class TUTKManager {

    public static final long HEABEAT_TIME = 30 * 1000L;
    private static TUTKManager sInstance;
    private final Context mContext;

    private TUTKManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized TUTKManager getIntance(Context context) {
        if (sInstance == null) {
            sInstance = new TUTKManager(context);
        }
        return sInstance;
    }

    public void init() {
        P2pVideoUitls.Init();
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
     * Drops each peer of the call whose P2P session has ended; the call screen closes when the
     * last one goes.
     */
    public void heabeat() {
        for (int i = App.sConnectList.size() - 1; i >= 0; i--) {
            ConnectInfo info = App.sConnectList.get(i);
            boolean connected = info.mByClientConnect
                    ? TUTKP2P.TK_getInstance().TK_device_isConnected(info.mClientSID)
                    : TUTKP2P.TK_getInstance().TK_client_isConnected(info.mDeviceUID, info.mDeviceChannel);
            if (!connected) {
                App.sConnectList.remove(i);
            }
        }
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent heabeatIntent() {
        Intent intent = new Intent(mContext, AlarmReceiver.class);
        intent.setAction(AlarmReceiver.HEABEAT);
        return PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
