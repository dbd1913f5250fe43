/*
 * Handles broadcasts whose action equals the string held in HEABEAT by calling heabeat on the
 * TUTKManager instance for the receiving context; it ignores every other action.
 */
package cn.briroza.robot.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {
    public static String HEABEAT="INTENT_HEABEAT";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (HEABEAT.equals(intent.getAction())){
            Log.e("AlarmReceiver","log log log");
            TUTKManager.getIntance(context).heabeat();
        }
    }
}
