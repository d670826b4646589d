package com.seltato.app.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * Builds the ImageViews the banners (CycleViewPager) show.
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		new ImgLoader(context).showPic(url, imageView);
		return imageView;
	}
}
