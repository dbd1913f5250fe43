package cn.briroza.robot.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.briroza.robot.ui.MainActivity;
import cn.briroza.robot.ui.activity.RobotmindActivity;

/**
 * Tap on a notification of BadgeIntentService: a baby-mood note (extra baobaomind) opens the robot
 * mind chat, a missed-call note the home screen.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra counts as false and opens MainActivity.
        Class<?> screen = intent.getBooleanExtra("baobaomind", false) ? RobotmindActivity.class : MainActivity.class;
        Intent open = new Intent(context, screen);
        // A receiver's context is not an activity, so starting an activity from it needs a new
        // task.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(open);
    }
}
