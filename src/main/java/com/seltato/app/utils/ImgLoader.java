/*
 * Thin wrapper over Universal Image Loader's singleton. The constructor initialises it once per
 * process, and each display method builds options with a placeholder resource before handing the
 * URL and view to the shared loader. All instances share the same loader, caches and
 * configuration.
 */
package com.seltato.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seltato.app.R;

/**
 * Loads images by URL through Universal Image Loader, initialising it with a default
 * configuration when nobody has yet. Images are cached in memory and on disk.
 */
public class ImgLoader {

	public ImgLoader(Context context) {
		// init is skipped when it has already run, so whichever caller comes first fixes the
		// configuration; the application context avoids holding on to an activity.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/** 加载图片，加载中和失败时显示默认图 */
	public void showPic(String url, ImageView iv) {
		ImageLoader.getInstance().displayImage(url, iv, options(R.drawable.default_img_logo));
	}

	/** 加载图片，加载中和失败时显示defaultResId */
	public void showPic2(String url, ImageView iv, int defaultResId) {
		ImageLoader.getInstance().displayImage(url, iv, options(defaultResId));
	}

	public void showPic3(String url, ImageView iv, int defaultResId) {
		showPic2(url, iv, defaultResId);
	}

	/** 加载图片，不显示占位图（启动页） */
	public void showPic4(String url, ImageView iv) {
		// Resource id 0 sets no placeholder image, so nothing is shown while loading or on
		// failure.
		ImageLoader.getInstance().displayImage(url, iv, options(0));
	}

	/** 同步取得图片（先查缓存），失败时为null */
	public Bitmap getBitmap(String url) {
		// loadImageSync blocks until the image is loaded, so call it off the main thread.
		return ImageLoader.getInstance().loadImageSync(url, options(0));
	}

	private static DisplayImageOptions options(int resId) {
		// Memory and disk caching are on for every call, so repeated URLs are served from cache.
		return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true).build();
	}
}
