/*
 * Feeds push messages to the app as broadcasts and follows what they produce. A message of type
 * 002 posts a notification whose intent opens the push article page. Type 001 starts PushService,
 * which opens a dialog activity whose submit button opens the same page. Text that is not JSON
 * produces neither. assertShowsArticle builds the page from the captured intent, waits for its
 * title to load, then checks the source and body.
 */
package com.calvivio.dangzheng.fjjiaocheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calvivio.dangzheng.fjjiaocheng.app.PushMessageActivity;
import com.calvivio.dangzheng.fjjiaocheng.receiver.SDialogActivity;
import com.calvivio.dangzheng.fjjiaocheng.service.PushService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PushTest extends AppTestBase {

	private void push(String message) throws Exception {
		// The text goes as the message extra of the SDK's receive action, and idle lets the
		// receivers run.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, message));
		idle();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private void assertShowsArticle(Intent intent) throws Exception {
		assertEquals(PushMessageActivity.class.getName(), intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(PushMessageActivity.class, intent).setup().get();
		TextView title = (TextView) a.findViewById(R.id.push_tv_title);
		waitFor(() -> title.getText().length() > 0);
		assertEquals("春季植树动员会召开", title.getText().toString());
		assertEquals("区新闻网", ((TextView) a.findViewById(R.id.push_tv_source)).getText().toString());
		assertTrue(shadowOf((WebView) a.findViewById(R.id.push_webview)).getLastLoadDataWithBaseURL().data.contains("种一棵"));
	}

	@Test
	public void message002PostsANotificationThatOpensTheArticle() throws Exception {
		push("{\"Types\":\"002\",\"ArticleID\":\"1002\",\"ArtName\":\"春季植树动员会召开\",\"MenuID\":\"1037\"}");
		assertEquals(1, notifications().size());
		// Type 002 starts no service.
		assertNull(shadowOf(app).getNextStartedService());
		// getSavedIntent reads the intent wrapped in the notification's PendingIntent.
		assertShowsArticle(shadowOf(notifications().get(0).contentIntent).getSavedIntent());
	}

	@Test
	public void message001RunsPushServiceWhoseDialogOpensTheArticle() throws Exception {
		push("{\"Types\":\"001\",\"ArticleID\":\"1002\"}");
		assertEquals(0, notifications().size());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), service.getComponent().getClassName());
		// The service is run by hand, create then handleIntent, so its work happens on the test
		// thread before the dialog intent is read.
		Robolectric.buildIntentService(PushService.class, service).create().handleIntent();
		Intent dialog = shadowOf(app).getNextStartedActivity();
		assertEquals(SDialogActivity.class.getName(), dialog.getComponent().getClassName());
		Robolectric.buildActivity(SDialogActivity.class, dialog).setup();
		// The dialog's submit button starts the article page with the message's article.
		ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn).performClick();
		assertShowsArticle(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aMessageThatIsNotJsonIsIgnored() throws Exception {
		push("新闻 1002");
		// Malformed text posts nothing and starts nothing, and no exception reaches the test.
		assertEquals(0, notifications().size());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
