/*
 * Draws one logo cell per brand from the list the caller passes in, which the adapter keeps by
 * reference. Each cell is an ImageView with a fixed height of 80 dp. A recycled cell gets a new
 * logo and a new click listener on every bind, so a tap always opens the brand the cell is
 * currently showing.
 */
package com.seltato.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltato.app.BrandIntroduceActivity;
import com.seltato.app.bean.Brand;
import com.seltato.app.utils.ImgLoader;

import java.util.List;

/**
 * The brand grid of BrandRecommendationFragment: one logo per brand; a tap opens
 * BrandIntroduceActivity with the brand's "id".
 */
public class BrandAdapter extends BaseAdapter {

	private Context context;
	private List<Brand> brand_list;

	public BrandAdapter(Context context, List<Brand> brand_list) {
		this.context = context;
		// The list is kept, not copied, so changes the caller makes appear after
		// notifyDataSetChanged.
		this.brand_list = brand_list;
	}

	@Override
	public int getCount() {
		return brand_list.size();
	}

	@Override
	public Object getItem(int position) {
		return brand_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView logo = (ImageView) convertView;
		if (logo == null) {
			// The fragment sums the rows' measure(0, 0) heights, so the cell needs a height of its own.
			int height = (int) (80 * context.getResources().getDisplayMetrics().density);
			logo = new ImageView(context);
			logo.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
			logo.setMinimumHeight(height);
			logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
			logo.setPadding(height / 8, height / 8, height / 8, height / 8);
		}
		final Brand brand = brand_list.get(position);
		new ImgLoader(context).showPic(brand.getLogo(), logo);
		// The listener is replaced on every bind, so a recycled cell never opens the brand it
		// showed before.
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started from the adapter's context; if that context is not an Activity, starting
				// an activity needs FLAG_ACTIVITY_NEW_TASK.
				context.startActivity(new Intent(context, BrandIntroduceActivity.class).putExtra("id", brand.getId()));
			}
		});
		return logo;
	}
}
