package com.calvivio.dangzheng.fjjiaocheng;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.calvivio.dangzheng.fjjiaocheng.app.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part: starts the app from its launcher against the stand-in server, as a user would, prints the main
 * screen and writes target/main-screen.png. Run with: mvn -B test -Dtest=AppLauncher
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity main = startApp();
		final View root = main.getWindow().getDecorView();
		waitFor(() -> !texts(root, R.id.item0225_tv_title).isEmpty());
		System.out.println("Title bar: " + ((TextView) main.findViewById(R.id.tv_head_middle)).getText());
		System.out.println("Left menu: " + texts(root, R.id.item_left_title));
		System.out.println("Articles: " + texts(root, R.id.item0225_tv_title));

		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/main-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
