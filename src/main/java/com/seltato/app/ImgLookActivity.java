/*
 * Shows the house-type images full screen in a ViewPager, starting at the image tapped in
 * HouseTypeActivity's carousel, with the position shown as "n/total".
 */
package com.seltato.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.seltato.app.adapter.ImageAdapter;
import com.seltato.app.utils.ImgLoader;

import java.util.LinkedList;
import java.util.List;

public class ImgLookActivity extends BaseActivity{
	private ViewPager imageview_detail;
	private TextView textview_index;
	private Context context;
	private int index=0;
	private List<Bitmap> bitmaps=new LinkedList<Bitmap>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img_look);
		context=this;
		// One bitmap is fetched for each URL in HouseTypeActivity.imageUrls, so that array must
		// already be filled.
		for(int i=0;i<HouseTypeActivity.imageUrls.length;i++){
			bitmaps.add(new ImgLoader(context).getBitmap(HouseTypeActivity.imageUrls[i]));
		}
		// The start item is the tapped index plus a multiple of the image count, so the remainder
		// still gives the tapped image: with 3 images and index 1 it is 301, and 301 % 3 = 1.
		index=getIntent().getExtras().getInt("index")+HouseTypeActivity.imageUrls.length*100;
		imageview_detail=(ViewPager) findViewById(R.id.imageview_detail);
		textview_index=(TextView) findViewById(R.id.textview_index);
		ImageAdapter imageAdapter=new ImageAdapter(this, bitmaps);
		imageview_detail.setAdapter(imageAdapter);
		imageview_detail.setCurrentItem(index);
		setIndex(index);
		imageview_detail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				setIndex(imageview_detail.getCurrentItem());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
	}
	public void back(View view){
		this.finish();
	}
	private void setIndex(int i){
		// Maps any pager item back to a 1-based position: item 301 with 3 bitmaps shows "2/3".
		textview_index.setText((i%bitmaps.size()+1)+"/"+bitmaps.size());
	}
}
