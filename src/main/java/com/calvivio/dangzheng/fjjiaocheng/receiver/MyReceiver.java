/*
 * Handles push custom messages. For the message-received action it parses the JSON payload into
 * fields. Types "002" posts a notification that opens PushMessageActivity for the article, and
 * "001" starts PushService to fetch the article. The parsed fields and the context are shared with
 * showNotification, so showNotification relies on onReceive having set ArticleID and context
 * first. Broadcasts with any other action are ignored.
 */
package com.calvivio.dangzheng.fjjiaocheng.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.fjjiaocheng.app.PushMessageActivity;
import com.calvivio.dangzheng.fjjiaocheng.service.PushService;
import com.calvivio.dangzheng.fjjiaocheng.thread.PushNewsDetailRunnable;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private NotificationManager notificationManager = null;
	private String imei = null;
	private Context context;
	protected PushNewsDetailRunnable pushRunnable;

	@Override
	public void onReceive(Context context, Intent intent) {
		// 获取IMEI
		TelephonyManager phoneMager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		imei = phoneMager.getDeviceId();
		// Kept so that showNotification can build its intents and, if needed, get the notification
		// manager again.
		this.context = context;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
        //获取数据
		Bundle bundle = intent.getExtras();
		// The outer catch covers parsing and dispatch, so a bad message only prints a stack trace
		// and shows nothing.
		try { 
			if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				System.out.println("接受到的push消息是-------------------->" + message);
				// 解析json
				JSONObject jo = null;
				try {
					jo = new JSONObject(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				 
	             // optString returns an empty string for missing keys, so a message without Types
	             // matches neither branch and does nothing.
	             Imei = jo.optString("Imei");
				 ArticleID = jo.optString("ArticleID");
				 Types = jo.optString("Types");//002 表示显示通知 001表示请求文章详情
				 MenuID = jo.optString("MenuID");
				 ArtName = jo.optString("ArtName");
					
					if ("002".equals(Types)) {
						showNotification(ArtName);
					} else  if ("001".equals(Types)) { // 发送请求---
						// Only the article id is passed; PushService fetches the details and shows
						// the dialog itself.
						Intent service = new Intent();
						service.setClass(context, PushService.class);
						service.putExtra("ArticleID", ArticleID);
						context.startService(service);
					}
			} 
		} catch (Exception e) {
				e.printStackTrace();
				
			}
	}
	
	 
	
	/**
	 * Overwritten with each message in onReceive and read by showNotification.
	 */
	private String ArticleID; // 文章Id
	private String Types;
	private String Imei; // IMEI
	private String MenuID; // 系统栏目
	private String ArtName; // 文章标题


	public void showNotification(String title) {
		// 下面需要写一些单击通知后的动作所对应的Activity
		Random random = new Random(); // 通知管理生成随机数
		// This value is both the notification id and the PendingIntent request code, drawn from
		// the whole int range so that a shown notification and its extras are not replaced.
		int mid = random.nextInt();
		if (notificationManager == null) { // //获取系统的提示服务
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Notification notification = new Notification();
		// 2.设置图标
		notification.icon = R.drawable.ic_launcher;
		// 设置提示音，点击后自动取消
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// 3. 跳转页面
		Intent intent = new Intent();
		// A tap opens PushMessageActivity with a CommonNews in which only the id and the
		// notification flag are set.
		intent.setClass(context, PushMessageActivity.class);
		Bundle bundle = new Bundle();
		CommonNews commonNews = new CommonNews();
		 // ArticleID must be a decimal integer string such as "123"; any other value throws, the
		 // catch in onReceive takes over, and no notification is posted.
		 commonNews.setArtID(Integer.parseInt(ArticleID));
		 commonNews.setNotificationNews(true);
		bundle.putSerializable("news", commonNews);
		intent.putExtras(bundle);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the same
		// request code, so using a distinct mid lets each notification keep its own article.
		PendingIntent contentIntent = PendingIntent.getActivity(context, mid,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;

		// Custom layout whose only dynamic content is the title text.
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.layout_notification);
		contentView.setTextViewText(R.id.tv_title, title);
		notification.contentView = contentView;
		// 将通知通过通知管理器进行发送
		notificationManager.notify(mid, notification);

	}
}
