/*
 * Turns each incoming push message into a system notification. onMessageReceived stores the
 * NotificationManager in a static field and starts a CreateNotification task. That task picks one
 * of three builders by style, downloads the message's image off the main thread, adds default
 * lights, sound and vibration, and posts the result. The builders read title, msg, location and
 * img_url from the message Bundle, and each opens MainActivity with its parent stack on tap.
 */
package com.daltenex.variopass.intrfc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GcmListenerService;
import com.daltenex.variopass.MainActivity;
import com.daltenex.variopass.R;
import com.daltenex.variopass.utils.Utilities;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MyGcmListenerService extends GcmListenerService {

	private static final String TAG = "MyGcmListenerService";
	private static final String sample_url = "";

	/**
	 * Static and reassigned on every message; the background task posts through it, so it has to
	 * be set before the task starts.
	 */
	private static NotificationManager mNotificationManager;
	/**
	 * Style codes that CreateNotification's switch maps to a builder method.
	 */
	private final static int BIG_TEXT_STYLE = 1, BIG_PICTURE_STYLE = 2,	CUSTOM_VIEW = 3;

	@Override
	public void onMessageReceived(String from, Bundle data) {
		// Must run before execute() below, since doInBackground reads this field to post the
		// notification.
		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		System.out.println("dasnjfvfds");
		String title = data.getString("title");
		System.out.println("title" + title);
		// The style is fixed at CUSTOM_VIEW, so each message gets the custom layout. The builder
		// runs inside an AsyncTask because it makes a blocking image download.
		new CreateNotification(CUSTOM_VIEW,data).execute();
	}

	/**
	 * Builds a notification that expands to a big picture. The expanded title and summary are
	 * fixed strings, while title, msg and img_url come from the Bundle.
	 */
	private Notification setBigPictureStyleNotification(final Bundle data) {
		Bitmap remote_picture = null;

		NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
		String bigText ="This is an example of a large string to demo how much text you can show in a 'Big Text Style' notification.";
		notiStyle.setBigContentTitle(bigText);
		notiStyle.setSummaryText("Nice big picture.");

		// Download the picture from the URL given in the message.
		try {
			// Blocking network read, which is why the builders are called from doInBackground. On
			// IOException the picture stays null and the notification is built without it.
			remote_picture = BitmapFactory.decodeStream((InputStream) new URL(data.getString("img_url")).getContent());
		} catch (IOException e) {
			e.printStackTrace();
		}
		notiStyle.bigPicture(remote_picture);

		Intent resultIntent = new Intent(this, MainActivity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT makes all three builders share one
		// PendingIntent, which is updated in place rather than created anew.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this)

				// Set Required Fields
				.setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(true).setLargeIcon(remote_picture)

				// Set Optional Fields
				.setContentIntent(resultPendingIntent).addAction(R.mipmap.ic_launcher, "Map", resultPendingIntent).addAction(R.mipmap.ic_launcher, "Share", resultPendingIntent).setContentTitle(data.getString("title")).setContentText(data.getString("msg"))

				.setStyle(notiStyle);

		return mNotifyBuilder.build();
	}

	/**
	 * Like the big-picture builder, but the expanded form shows msg as long text under the title.
	 */
	private Notification setBigTextStyleNotification(Bundle data) {
		Bitmap remote_picture = null;
		
		NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
		notiStyle.setBigContentTitle(data.getString("title"));
		
		try {
			remote_picture = BitmapFactory.decodeStream((InputStream) new URL(sample_url).getContent());
		} catch (IOException e) {
			e.printStackTrace();
		}
		String bigText = data.getString("msg");
		notiStyle.bigText(bigText);

		Intent resultIntent = new Intent(this, MainActivity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this)

				// Set Required Fields
				.setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(true).setLargeIcon(remote_picture)

				// Set Optional Fields
				.setContentIntent(resultPendingIntent).addAction(R.mipmap.ic_launcher, "Map", resultPendingIntent).addAction(R.mipmap.ic_launcher, "Share", resultPendingIntent).setContentTitle(data.getString("title")).setContentText(data.getString("msg")).setStyle(notiStyle);

		return mNotifyBuilder.build();
	}

	/**
	 * Builds a notification whose expanded form is the notification_custom_remote layout, filled
	 * with title, location and msg, with the downloaded image as background.
	 */
	private Notification setCustomViewNotification(Bundle data) {

		Bitmap bmp_remote_picture = null;
		Intent resultIntent = new Intent(this, MainActivity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		// create custom remote view
		try {
			bmp_remote_picture = BitmapFactory.decodeStream((InputStream) new URL(data.getString("img_url")).getContent());
		} catch (IOException e) {
			e.printStackTrace();
		}

		RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.notification_custom_remote);

		// Each text view is filled only when the value passes the Utilities check; otherwise the
		// layout keeps whatever text it defines.
		if(Utilities.getInstance().checkNullitybool(data.getString("title")))
			expandedView.setTextViewText(R.id.txt_title, data.getString("title"));

		if(Utilities.getInstance().checkNullitybool(data.getString("location")))
			expandedView.setTextViewText(R.id.txt_location, data.getString("location"));

		if(Utilities.getInstance().checkNullitybool(data.getString("msg")))
			expandedView.setTextViewText(R.id.txt_msg, data.getString("msg"));

		// The bitmap is null when the download failed.
		expandedView.setImageViewBitmap(R.id.img_background, bmp_remote_picture);

		// Build Style and set custom Remote view
		Notification mNotification = new NotificationCompat.Builder(this)
				.setSmallIcon(R.mipmap.icon)
				.setAutoCancel(true)
				.setContentIntent(resultPendingIntent)
				.setContentTitle(data.getString("title"))
				.setContentText(data.getString("msg"))
				.build();
		// Set after build() so the collapsed view stays the standard title/msg one while the
		// expanded view uses the custom layout.
		mNotification.bigContentView = expandedView;
		return mNotification;
	}

	/**
	 * Non-static inner task so it can call the outer builders, which use the service as their
	 * Context.
	 */
	public class CreateNotification extends AsyncTask<Void, Void, Void> {

		/**
		 * Only a default; the constructor always overwrites it.
		 */
		int style=BIG_PICTURE_STYLE;
		Bundle data = null;
		public CreateNotification(int style, Bundle data) {
			this.style =style;
			this.data = data;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Fallback for a style that matches no case, since the switch has no default; the
			// flags below are then added to this empty notification.
			Notification noti = new Notification();
			switch (style) {
			case BIG_TEXT_STYLE:
				noti = setBigTextStyleNotification(data);
				break;
			case BIG_PICTURE_STYLE:
				noti = setBigPictureStyleNotification(data);
				break;
			case CUSTOM_VIEW:
				noti = setCustomViewNotification(data);
				break;
			}
			// OR-ing keeps any defaults the builder already set and adds the system default
			// lights, sound and vibration.
			noti.defaults |= Notification.DEFAULT_LIGHTS;
			noti.defaults |= Notification.DEFAULT_SOUND;
			noti.defaults |= Notification.DEFAULT_VIBRATE;
			// With the fixed id below, a message that replaces a notification still on screen
			// updates it without alerting again.
			noti.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
			// Id 0 is used for every message, so each one replaces the previous notification
			// instead of stacking.
			mNotificationManager.notify(0, noti);
			return null;
		}
	}
}
