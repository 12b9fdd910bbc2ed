// Stand-in for the maker's com.olive.tools.android image loader (not served by any registry).
package com.olive.tools.android.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.olive.tools.android.AsyncLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Images by URL: a memory cache hit is returned at once, else fetched on a thread and handed to the callback on the main thread. */
public class ImageLoader {

	private static ImageLoader instance;

	private final LruCache<String, Drawable> cache = new LruCache<String, Drawable>(100);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public Drawable loadData(String url, AsyncLoader.LoadDataCallback<Drawable> cb, int size) {
		return loadData(url, cb, size, size);
	}

	public Drawable loadData(final String url, final AsyncLoader.LoadDataCallback<Drawable> cb, final int width, final int height) {
		Drawable cached = cache.get(url);
		if (cached != null) {
			return cached;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Drawable d = fetch(url, width, height);
				if (d != null) {
					cache.put(url, d);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						cb.dataLoaded(url, d);
					}
				});
			}
		}).start();
		return null;
	}

	/** Downloads and decodes the image, scaled down by powers of two while still at least width x height. */
	private static Drawable fetch(String url, int width, int height) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			byte[] data = out.toByteArray();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			while (width > 0 && height > 0 && opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			return bm == null ? null : new BitmapDrawable(bm);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
