/*
 * Runs the app's network runnables on the test thread and checks the first message code each one
 * sends to a main-looper handler. The first two tests run against the test server and also inspect
 * what it recorded. The last test points the runnables at a loopback HTTP server whose reply body
 * the test switches between rounds: empty, HTML, then two JSON codes. The handler and the list it
 * fills are shared by every call to answers, which clears the list before each runnable, so the
 * runnables must be checked one after another.
 */
package com.calvivio.dangzheng.fjjiaocheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calvivio.dangzheng.fjjiaocheng.thread.CheckVersionRunnbale;
import com.calvivio.dangzheng.fjjiaocheng.thread.ContentsDownRunnable;
import com.calvivio.dangzheng.fjjiaocheng.thread.FeedbackRunnable;
import com.calvivio.dangzheng.fjjiaocheng.thread.GivePraiseRunnable;
import com.calvivio.dangzheng.fjjiaocheng.thread.PoliticsRunnable;
import com.calvivio.dangzheng.fjjiaocheng.thread.PushNewsDetailRunnable;
import com.calvivio.dangzheng.fjjiaocheng.thread.ReplyListRunnable;
import com.calvivio.dangzheng.fjjiaocheng.thread.ReplyRunnable;
import com.calvivio.dangzheng.thread.ResRunnable;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class RunnablesTest extends AppTestBase {
	/**
	 * Codes collected by the handler. Only the current runnable's codes are in it, because answers
	 * clears it before each run.
	 */
	private final List<Integer> got = new ArrayList<Integer>();
	/**
	 * Tied to the main looper, so its messages are handled when the test drains that looper. That
	 * is why answers calls idle() after each run.
	 */
	private final Handler h = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message m) {
			// Only what is kept; the message's obj is dropped.
			got.add(m.what);
		}
	};

	/** The first message each runnable sends (null: none), run one after another. */
	private List<Integer> answers(Runnable... rs) throws Exception {
		List<Integer> a = new ArrayList<Integer>();
		for (Runnable r : rs) {
			got.clear();
			// run() is called directly rather than on a new thread, so the runnable's request is
			// finished before idle() delivers its messages.
			r.run();
			idle();
			// Gives null when nothing was sent. Otherwise only the first code counts: a runnable
			// that sent -1 and then 0 yields -1.
			a.add(got.isEmpty() ? null : got.get(0));
		}
		return a;
	}

	/**
	 * Takes names and values in alternating order: form("a", "1", "b", "2") gives a=1, b=2. An odd
	 * count throws on kv[i + 1].
	 */
	private static List<NameValuePair> form(String... kv) {
		List<NameValuePair> l = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2) l.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		return l;
	}

	/**
	 * Keeps the two text fields in insertion order. It writes a 1234-byte zero-filled photo into
	 * the cache folder, overwriting it on each call.
	 */
	private PoliticsRunnable politics() throws Exception {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("Name", "张三");
		fields.put("Contents", "路灯坏了");
		File photo = new File(app.getCacheDir(), "lamp.jpg");
		Files.write(photo.toPath(), new byte[1234]);
		return new PoliticsRunnable(h, fields, Collections.singletonMap("Photo", photo));
	}

	@Test
	public void politicsRunnablePostsFieldsAndFile() throws Exception {
		assertEquals(Arrays.asList(0), answers(politics()));
		assertEquals(1, server.messages.size());
		assertEquals("张三", server.messages.get(0).get("Name"));
		assertEquals("路灯坏了", server.messages.get(0).get("Contents"));
		// The server reports a file part as name:size, so the 1234-byte lamp.jpg shows as
		// "lamp.jpg:1234".
		assertEquals("lamp.jpg:1234", server.messages.get(0).get("Photo"));
	}

	@Test
	public void failureCodesFromTheServer() throws Exception {
		// Each runnable gets an id, area or content the server turns down. Only ReplyListRunnable
		// answers 2 for the unknown source 9999; the other four answer -1.
		assertEquals(Arrays.asList(-1, -1, -1, 2, -1), answers(
				new ContentsDownRunnable(h, app, form("Areaid", "0")),
				new FeedbackRunnable(h, app, form("Contents", "", "Contact", ""), null),
				new PushNewsDetailRunnable(h, "9999"),
				new ReplyListRunnable(h, app, form("SoureID", "9999"), "9999"),
				new ReplyRunnable(h, app, form("SoureID", "1002", "ContentsR", ""), "1002")));
		// Feedback with empty contents must never be stored by the server.
		assertTrue(server.feedback.isEmpty());
		assertEquals(2, server.replies.size());
	}

	@Test
	public void emptyBodyBadJsonAndOtherCodes() throws Exception {
		// Held in a one-element array so the handler lambda, which can only capture effectively
		// final locals, sees the body changed between rounds.
		final String[] body = { "" };
		// Port 0 lets the system pick a free port; binding to loopback keeps it local.
		HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		fake.createContext("/", ex -> {
			byte[] b = body[0].getBytes(StandardCharsets.UTF_8);
			// A length of -1 tells HttpServer there is no body; 0 would mean chunked output of any
			// length.
			ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		fake.start();
		// Sets the http.proxyPort system property to the loopback server's port; the assertions
		// below expect the runnables' requests to get this server's bodies.
		System.setProperty("http.proxyPort", String.valueOf(fake.getAddress().getPort()));
		try {
			// The index order matters, because the later rounds reuse parts of this array. The
			// order is: 0 feedback, 1 push detail, 2 reply list, 3 reply, 4 ResRunnable, 5
			// politics, 6 praise, 7 version check, 8 contents download.
			Runnable[] all = { new FeedbackRunnable(h, app, form("Contents", "好", "Contact", ""), null),
					new PushNewsDetailRunnable(h, "1002"), new ReplyListRunnable(h, app, form("SoureID", "1002"), "1002"),
					new ReplyRunnable(h, app, form("SoureID", "1002", "ContentsR", "好"), "1002"),
					new ResRunnable(h, app, "1037", "", 1, 20), politics(),
					new GivePraiseRunnable(h, app, form("ArtID", "1002", "UserID", "u", "IsPraise", "1"), "1002"),
					new CheckVersionRunnbale(h, app, "imei", "1"), new ContentsDownRunnable(h, app, form("Areaid", "350902")) };
			// An empty body makes all nine runnables answer -1.
			assertEquals(Collections.nCopies(9, -1), answers(all));
			body[0] = "<html>busy</html>";
			// An HTML body is retried only on the first six, indices 0 to 5, and each gives -1.
			assertEquals(Collections.nCopies(6, -1), answers(Arrays.copyOf(all, 6)));
			body[0] = "{\"code\":1}";
			// With {"code":1}, ResRunnable, politics and praise (indices 4, 5, 6) each answer -1.
			assertEquals(Collections.nCopies(3, -1), answers(all[4], all[5], all[6]));
			body[0] = "{\"code\":0}";
			// With {"code":0}, praise and contents download (indices 6 and 8) still answer -1.
			assertEquals(Collections.nCopies(2, -1), answers(all[6], all[8]));
		} finally {
			// A delay of 0 stops the server at once. Being in finally, it frees the port even when
			// an assertion fails.
			fake.stop(0);
		}
	}
}
