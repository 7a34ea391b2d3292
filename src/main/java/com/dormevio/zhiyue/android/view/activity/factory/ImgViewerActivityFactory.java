/*
 * Starts a single-image viewer. The factory packs the id list, chosen index and width into extras.
 * The nested activity reads them back and loads one image through the shared image loader.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImgViewerActivityFactory {

	private static final String IMAGE_IDS = "imageIds";
	private static final String INDEX = "index";
	private static final String WIDTH = "width";

	public static void start(Activity activity, List<String> imageIds, int index, int width) {
		// Copies into an ArrayList because putStringArrayListExtra requires one, while callers may
		// pass any List.
		activity.startActivity(new Intent(activity, ImgViewerActivity.class)
				.putStringArrayListExtra(IMAGE_IDS, new ArrayList<String>(imageIds))
				.putExtra(INDEX, index).putExtra(WIDTH, width));
	}

	/**
	 * 按屏幕宽度显示一张图片
	 */
	public static class ImgViewerActivity extends Activity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			ImageView imageView = new ImageView(this);
			setContentView(imageView);
			int width = getIntent().getIntExtra(WIDTH, 0);
			// index must lie within the list. The width is used for both dimensions of the
			// requested URL, so 720 asks for a 720 by 720 image.
			String imageId = getIntent().getStringArrayListExtra(IMAGE_IDS)
					.get(getIntent().getIntExtra(INDEX, 0));
			ImageLoader.getInstance().displayImage(ZhiyueUrl.imageUrl(imageId, width, width),
					imageView);
		}
	}
}
