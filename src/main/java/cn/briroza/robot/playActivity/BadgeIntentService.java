/*
 * Posts missed-call and message notifications from queued intents. Without the "redot" extra, it
 * shows one notification per caller name, and later intents for the same name replace it because
 * the name-to-id map reuses the id. With "redot", it cancels the notification with the latest
 * assigned id and posts a fixed "received message" notification with id 0. That notification also
 * carries the launcher badge count through ShortcutBadger. Both kinds open
 * NotificationClickReceiver when tapped.
 */
package cn.briroza.robot.playActivity;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.briroza.robot.R;
import cn.briroza.robot.receiver.NotificationClickReceiver;
import cn.briroza.robot.utils.LogUtil;

import java.util.HashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeIntentService extends IntentService {
	/**
	 * Last id given to a new caller; static, so ids keep growing for the life of the process.
	 * Example: callers A then B get 1 and 2, and A again reuses 1.
	 */
	private static int notificationId;
	private NotificationManager mNotificationManager;
	// 呼叫人名 -> 通知ID
	private static HashMap<String, Integer> hashMap=new HashMap<>();

	public BadgeIntentService() {
		super("BadgeIntentService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		 mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		 
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogUtil.debug("消息 onStart");
		 mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LogUtil.debug("消息 intent");
		if (intent != null) {

			if (!intent.getBooleanExtra("redot", false)) {
                int badgeCount=intent.getIntExtra("badgeCount", 0);
                String callName=intent.getStringExtra("callName");
                if(!hashMap.containsKey(callName)){
                	// Ids start at 1, which keeps caller notifications apart from the id 0 used by
                	// the redot branch.
                	notificationId++;
                	hashMap.put(callName, notificationId);
                }
                LogUtil.debug("消息 intent"+notificationId);
                Notification.Builder builder = new Notification.Builder(
        				getApplicationContext())
        				.setContentTitle(callName)
        				.setContentText(badgeCount+"条未接来电")
        				.setSmallIcon(R.drawable.ic_launcher);
        		Intent intent1 = new Intent(BadgeIntentService.this, NotificationClickReceiver.class);
        	   builder.setAutoCancel(true);
        		// Request code 0 and the same target mean every notification here shares one
        		// PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras with the latest ones.
        		builder.setContentIntent(PendingIntent.getBroadcast(
        				BadgeIntentService.this, 0, intent1,
        				PendingIntent.FLAG_UPDATE_CURRENT));
        		Notification notification = builder.build();
        		notification.flags |= Notification.FLAG_AUTO_CANCEL;
        		mNotificationManager.notify(hashMap.get(callName), notification);
			
			} else {
				int badgeCount=intent.getIntExtra("badgeCount", 0);
				LogUtil.debug("消息 "+badgeCount);
				// Cancels only the newest caller's notification; while no caller has been seen,
				// notificationId is 0 and this clears the previous redot notification instead.
				mNotificationManager.cancel(notificationId);
				Notification.Builder builder = new Notification.Builder(
						getApplicationContext())
						.setContentTitle("宝宝心情")
						.setContentText("收到消息")
						.setSmallIcon(R.drawable.ic_launcher);
				Intent intent1 = new Intent(BadgeIntentService.this, NotificationClickReceiver.class);
				intent1.putExtra("baobaomind", true);
				builder.setAutoCancel(true);
				builder.setContentIntent(PendingIntent.getBroadcast(
						BadgeIntentService.this, 0, intent1,
						PendingIntent.FLAG_UPDATE_CURRENT));
				Notification notification = builder.build();
				ShortcutBadger.applyNotification(getApplicationContext(),
						notification, badgeCount);
				mNotificationManager.notify(0, notification);
			}

		}

	}
}
