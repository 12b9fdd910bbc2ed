/*
 * Opens the two about screens and the image preview straight from intents and checks what each
 * shows. The about pages must show their text or loaded URL. The preview must show a drawable,
 * which arrives later, with its delete button hidden.
 */
package com.calvivio.dangzheng.fjjiaocheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjjiaocheng.app.AboutWeActivity;
import com.calvivio.dangzheng.fjjiaocheng.app.AboutXinhuaActivity;
import com.calvivio.dangzheng.fjjiaocheng.app.PreviewImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OtherScreensTest extends AppTestBase {

	@Test
	public void aboutPagesShowTheirPages() throws Exception {
		Activity we = Robolectric.buildActivity(AboutWeActivity.class, new Intent(app, AboutWeActivity.class)).setup().get();
		assertTrue(texts(we.findViewById(android.R.id.content), View.NO_ID).contains("关于我们"));
		Activity xh = Robolectric.buildActivity(AboutXinhuaActivity.class, new Intent(app, AboutXinhuaActivity.class)).setup().get();
		assertEquals("新华发布", ((TextView) xh.findViewById(R.id.textBack)).getText().toString());
		// The page loads a fixed URL with query parameters, compared exactly.
		assertEquals("http://xhpfm.mobile.zhongguowangshi.com:8091/app/index.html?from=singlemessage&isappinstalled=0",
				shadowOf((WebView) xh.findViewById(R.id.wv_webview)).getLastLoadedUrl());
	}

	@Test
	public void previewImageShowsTheServersImageWithoutDelete() throws Exception {
		// OnlyPreview is set. The image is loaded from the given URL after setup, hence the wait
		// for a drawable.
		Intent i = new Intent(app, PreviewImageActivity.class)
				.putExtra("logo", "http://app.service.example/app/img/service.png").putExtra("OnlyPreview", true);
		Activity a = Robolectric.buildActivity(PreviewImageActivity.class, i).setup().get();
		ImageView image = (ImageView) a.findViewById(R.id.iv_preview_image);
		waitFor(() -> image.getDrawable() != null);
		assertEquals(View.GONE, a.findViewById(R.id.btn_preview_image_delete).getVisibility());
	}
}
