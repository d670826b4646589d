/*
 * Creates a new ImageView for each page when the pager asks for it and removes it again in
 * destroyItem; views are never reused. The bitmaps list belongs to the caller. An empty list makes
 * the modulo divide by zero, which throws ArithmeticException.
 */
package com.seltato.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages of the full-screen image viewer. The pager is (practically) endless and page i shows
 * bitmap i % size, so the user can swipe round in both directions.
 */
public class ImageAdapter extends PagerAdapter {

	private Context context;
	private List<Bitmap> bitmaps;

	public ImageAdapter(Context context, List<Bitmap> bitmaps) {
		this.context = context;
		this.bitmaps = bitmaps;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the view itself, so the key and the view are
		// compared by identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// For example, with 3 bitmaps, page 7 shows bitmap 1.
		imageView.setImageBitmap(bitmaps.get(position % bitmaps.size()));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
