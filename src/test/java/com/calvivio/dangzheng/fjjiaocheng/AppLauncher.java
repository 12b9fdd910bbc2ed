package com.calvivio.dangzheng.fjjiaocheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivio.dangzheng.fjjiaocheng.app.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

/**
 * The host's part: starts the app from its launcher against the stand-in server, as a user would, prints the main
 * screen and writes target/main-screen.png. Run with: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		StandInServer server = new StandInServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("http.nonProxyHosts", "");
		try {
			Application app = RuntimeEnvironment.getApplication();
			// A device creates the manifest's providers when the process starts; Robolectric waits for their first use.
			for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
					PackageManager.GET_PROVIDERS).providers) {
				app.getContentResolver().acquireContentProviderClient(p.authority).release();
			}
			ResolveInfo launcher = app.getPackageManager().queryIntentActivities(
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0).get(0);
			Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(app, launcher.activityInfo.name);
			Activity splash = Robolectric.buildActivity(
					Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
			Intent next = null;
			for (int i = 0; i < 1000 && next == null; i++) {
				idle();
				next = shadowOf(splash).getNextStartedActivity();
			}
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			View root = main.getWindow().getDecorView();
			List<String> titles = texts(root, R.id.item0225_tv_title, new ArrayList<String>());
			for (int i = 0; i < 1000 && titles.isEmpty(); i++) {
				idle();
				titles = texts(root, R.id.item0225_tv_title, new ArrayList<String>());
			}
			System.out.println("Title bar: " + ((TextView) main.findViewById(R.id.tv_head_middle)).getText());
			System.out.println("Left menu: " + texts(root, R.id.item_left_title, new ArrayList<String>()));
			System.out.println("Articles: " + titles);

			root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
			Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			File png = new File("target/main-screen.png");
			FileOutputStream out = new FileOutputStream(png);
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screenshot: " + png.getAbsolutePath());
		} finally {
			server.stop();
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			System.clearProperty("http.nonProxyHosts");
		}
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(10);
	}

	private static List<String> texts(View v, int id, List<String> found) {
		if (v.getId() == id && v instanceof TextView) {
			found.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), id, found);
			}
		}
		return found;
	}
}
