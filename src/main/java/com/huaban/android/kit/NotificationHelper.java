package com.huaban.android.kit;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.huaban.android.R;

/**
 * Posts the oldest app's progress and result notifications; a notice under the same id replaces
 * the one before.
 */
public class NotificationHelper {
	private static final String CHANNEL = "huaban";
	private static final int PIN_NOTICE = 1926695;
	private final Context mContext;
	private final NotificationManager mManager;

	public NotificationHelper(Context ctx) {
		mContext = ctx;
		mManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mManager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL,
					NotificationManager.IMPORTANCE_LOW));
		}
	}

	/** A pin's upload, repin or share: each notice replaces the one before. */
	public void showNotification(String ticker, String title, String text, PendingIntent pi) {
		showNotification(PIN_NOTICE, ticker, title, text, pi);
	}

	public void showNotification(int id, String ticker, String title, String text, PendingIntent pi) {
		Notification.Builder b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(mContext, CHANNEL) : new Notification.Builder(mContext);
		b.setSmallIcon(R.drawable.ic_launcher).setTicker(ticker).setContentTitle(title)
				.setContentText(text).setAutoCancel(true);
		if (pi != null) {
			b.setContentIntent(pi);
		}
		mManager.notify(id, b.build());
	}
}
