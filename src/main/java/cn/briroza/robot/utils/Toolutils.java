package cn.briroza.robot.utils;

import android.content.Context;
import android.content.Intent;

import cn.briroza.robot.playActivity.BadgeIntentService;

public class Toolutils {
    /**
     * Static, so it is lost when the process ends.
     */
    public static boolean islogin;

    /**
     * A new baby-mood message: BadgeIntentService shows its notification with the launcher badge count.
     */
    public static void applyRemind(Context context, int badgeCount) {
        Intent intent = new Intent(context, BadgeIntentService.class);
        // redot true selects the mood-message notification, false the missed-call one.
        intent.putExtra("redot", true);
        intent.putExtra("badgeCount", badgeCount);
        context.startService(intent);
    }

    /**
     * A missed call: BadgeIntentService shows the caller's notification with the count of calls missed.
     */
    public static void applyBadgeCount(Context context, Integer badgeCount, String callName) {
        Intent intent = new Intent(context, BadgeIntentService.class);
        intent.putExtra("redot", false);
        intent.putExtra("badgeCount", badgeCount);
        intent.putExtra("callName", callName);
        context.startService(intent);
    }
}
