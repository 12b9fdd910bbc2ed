/*
 * Shows one image whose loader key comes from the "logo" extra. It uses a drawable that
 * ImageLoader already holds right away, and otherwise sets the image from the load callback when
 * loading finishes. The "OnlyPreview" extra hides the delete button.
 */
package com.calvivio.dangzheng.fjjiaocheng.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.olive.tools.android.AsyncLoader;
import com.olive.tools.android.imageloader.ImageLoader;
import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.lndangzheng.BaseActivity;

/**
 * 预览图片
 */
public class PreviewImageActivity extends BaseActivity {
	private ImageView imageView;
	private ImageButton btn_delete;
	private String logo;
	private boolean OnlyPreview = false;
	private boolean flag;
	private int position;

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_preview_image);
		logo = getIntent().getStringExtra("logo");
		flag = getIntent().getBooleanExtra("flag", true);
		position = getIntent().getIntExtra("position", 0);
		imageView = (ImageView)findViewById(R.id.iv_preview_image);
		OnlyPreview = getIntent().getBooleanExtra("OnlyPreview", false);
		// loadData returns a drawable that is already available, or null. The callback sets the
		// drawable later.
		Drawable cacheDrawable = ImageLoader.getInstance()
				.loadData(logo, new AsyncLoader.LoadDataCallback<Drawable>() {
					@Override
					public void dataLoaded(String key, Drawable imageDrawable) {
						// A null result leaves whatever image is already shown.
						if (imageDrawable != null) {
							imageView.setImageDrawable(imageDrawable);
						}
					} 
				}, 500);
		if (cacheDrawable != null) {
			imageView.setImageDrawable(cacheDrawable);
		}
		btn_delete = (ImageButton)findViewById(R.id.btn_preview_image_delete);
		// OnlyPreview defaults to false, so the delete button stays visible unless the extra is
		// set.
		if(OnlyPreview){
			btn_delete.setVisibility(View.GONE);
		} 
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
}
