/*
 * Handles push broadcasts by action name. A message broadcast is parsed into a ManualNotice and
 * shown as a status-bar notification, a notification click opens MainActivity, and the receive
 * broadcast is ignored. The notification's tap intent carries the parsed notice as the "notice"
 * extra.
 */
package com.huaban.android.br;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;

import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;

public class BaiduPushBR extends BroadcastReceiver {
	
	AlertDialog.Builder builder;
	@Override
	public void onReceive(Context context, final Intent intent) {
		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")) {
            // The JSON payload comes in the "message_string" extra. ManualNotice.parse throws
            // IllegalArgumentException when it is null or empty.
            String message = intent.getExtras().getString("message_string");
            ManualNotice res = ManualNotice.parse(message);
            if(res!=null){
            	notify(context,res);
            }
		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.RECEIVE")) {
			
		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.notification.CLICK")) {
			Intent aIntent = new Intent();
			aIntent.setClass(context, MainActivity.class);
			// A receiver starts the screen from outside an Activity, which needs a new task.
			aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(aIntent);
		}
	}
	
	private void notify(Context context, ManualNotice notice) {

		final NotificationCompat.Builder b = new NotificationCompat.Builder(context);

		b.setContentTitle(notice.mTitle).setContentText(notice.mContent)
				.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true);

		Intent in = new Intent(context, MainActivity.class);

		// ManualNotice is Serializable, so the whole notice travels to MainActivity as one extra.
		in.putExtra("notice", notice);
		
		PendingIntent pi = PendingIntent.getActivity(context, 0, in,
				Intent.FLAG_ACTIVITY_NEW_TASK);
		b.setContentIntent(pi);// 点击后的跳转

		Notification notification = b.build();

		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A fixed id means each new notice replaces the one already shown instead of stacking
		// beside it.
		nm.notify(1926694, notification);
	}

}
