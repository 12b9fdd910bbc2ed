package com.calvivio.dangzheng.fjjiaocheng;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivio.dangzheng.dao.BusinessDataBase;
import com.calvivio.dangzheng.fjjiaocheng.app.MainActivity;
import com.calvivio.dangzheng.fjjiaocheng.dao.BeiAnDataBase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * What every test shares: the stand-in server on 127.0.0.1 reached through the JVM proxy settings, the manifest's
 * providers created as a device creates them at process start, and the database singletons of an earlier test let go.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StandInServer server;
	protected Application app;

	@Before
	public void startHost() throws Exception {
		for (Class<?> c : new Class<?>[] { BeiAnDataBase.class, BusinessDataBase.class }) {
			setStatic(c, "mBusinessDataBase", null);
			setStatic(c, "objectCount", 0);
		}
		server = new StandInServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("http.nonProxyHosts", "");
		app = RuntimeEnvironment.getApplication();
		// A device creates the manifest's providers when the process starts; Robolectric waits for their first use.
		for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PROVIDERS).providers) {
			app.getContentResolver().acquireContentProviderClient(p.authority).release();
		}
	}

	@After
	public void stopHost() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("http.nonProxyHosts");
	}

	/** Starts the launcher as a user does and follows it to the main screen. */
	protected MainActivity startApp() throws Exception {
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0).get(0);
		Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(app, launcher.activityInfo.name);
		final Activity splash = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
	}

	/** Runs the main looper while the app's threads work, until cond holds (10 s at most). */
	protected static void waitFor(BooleanSupplier cond) throws InterruptedException {
		boolean held = cond.getAsBoolean();
		for (int i = 0; i < 1000 && !held; i++) {
			idle();
			held = cond.getAsBoolean();
		}
		assertTrue("timed out", held);
	}

	protected static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(10);
	}

	/** The texts of the TextViews with this id under v, in layout order. */
	protected static List<String> texts(View v, int id) {
		List<String> found = new ArrayList<String>();
		if (v.getId() == id && v instanceof TextView) {
			found.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) v).getChildAt(i), id));
			}
		}
		return found;
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
