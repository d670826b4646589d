/*
 * onCreate attaches the adapter to the grid and then loads the photo types. Each type becomes a
 * tab in ll_types. Once all tabs exist, the first one is clicked in code, so the first type is
 * shown without a tap. A tab click colours the tabs and calls loadPhotos, which replaces the
 * contents of imgs, the list PhotoAdapter reads, and redraws the grid. Every click sends a new
 * request; nothing is cached.
 */
package com.seltato.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.ImgLoader;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘相册: a row of photo types (TRequest.imageType, data [{id,title}]) over a grid of the picked
 * type's photos for the estate "pid" (TRequest.photoAlbum, data [{url}]).
 */
public class PhotoAlbumActivity extends BaseActivity {

	@AbIocView(id = R.id.ll_types)
	private LinearLayout ll_types;
	@AbIocView(id = R.id.gv_photos)
	private GridView gv_photos;

	private String pid;
	/**
	 * PhotoAdapter reads this list directly; loadPhotos is the only method that changes it, and it
	 * calls notifyDataSetChanged afterwards.
	 */
	private List<String> imgs = new ArrayList<String>();
	private PhotoAdapter adapter = new PhotoAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_album);
		// Sent with every photo request; it is not checked for null.
		pid = getIntent().getStringExtra("pid");
		initTitleBar();
		tv_title.setText("楼盘相册");
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter is attached before any data arrives, so the grid starts out empty.
		gv_photos.setAdapter(adapter);
		loadTypes();
	}

	private void loadTypes() {
		TRequest.imageType(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						JSONArray types = JSON.parseArray(TRequest.fastParse(responseInfo.result, "data"));
						for (int i = 0; i < types.size(); i++) {
							// Each entry is read by its "id" and "title" keys; an entry without
							// one of them gives a tab with a null value.
							addType(types.getJSONObject(i).getString("id"), types.getJSONObject(i).getString("title"));
						}
						// The first type is shown at once.
						if (ll_types.getChildCount() > 0) {
							// performClick runs the tab's listener straight away, just as a tap
							// would: it colours the tab and loads that type's photos.
							ll_types.getChildAt(0).performClick();
						}
					} else {
						ToastUtil.showShort(PhotoAlbumActivity.this, br.getMsg());
					}
				} catch (Exception e) {
					ToastUtil.showShort(PhotoAlbumActivity.this, "网页链接异常，稍候请重新加载...");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showShort(PhotoAlbumActivity.this, "数据加载失败");
			}
		});
	}

	/**
	 * tid is captured by the listener, so each tab always reloads its own type.
	 */
	private void addType(final String tid, String name) {
		TextView tab = new TextView(this);
		tab.setText(name);
		// The padding values are pixels, not dp.
		tab.setPadding(30, 20, 30, 20);
		tab.setTextColor(getResources().getColor(R.color.black));
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picked type is marked in red, the others in black.
				for (int i = 0; i < ll_types.getChildCount(); i++) {
					((TextView) ll_types.getChildAt(i)).setTextColor(getResources().getColor(ll_types.getChildAt(i) == v ? R.color.more_red : R.color.black));
				}
				// The cast in the loop above needs every child of ll_types to be a TextView, which
				// is what addType adds.
				loadPhotos(tid);
			}
		});
		ll_types.addView(tab);
	}

	private void loadPhotos(String tid) {
		TRequest.photoAlbum(pid, tid, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);
					// The list is cleared before the status check, so an error reply empties the
					// grid instead of leaving the previous type's photos; the redraw below runs in
					// both cases.
					imgs.clear();
					if (BaseResult.checkStatus(br.getCode())) {
						JSONArray photos = JSON.parseArray(TRequest.fastParse(responseInfo.result, "data"));
						for (int i = 0; i < photos.size(); i++) {
							imgs.add(photos.getJSONObject(i).getString("url"));
						}
					} else {
						ToastUtil.showShort(PhotoAlbumActivity.this, br.getMsg());
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					ToastUtil.showShort(PhotoAlbumActivity.this, "网页链接异常，稍候请重新加载...");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showShort(PhotoAlbumActivity.this, "数据加载失败");
			}
		});
	}

	class PhotoAdapter extends BaseAdapter {

		public int getCount() {
			return imgs.size();
		}

		public Object getItem(int position) {
			return imgs.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is one this method returned earlier, so it is always an ImageView.
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				iv = new ImageView(PhotoAlbumActivity.this);
				// Each cell fills its column's width and is 300 px high, cropped to fit.
				iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// The URL is set on every bind, so a recycled cell shows its new photo.
			new ImgLoader(PhotoAlbumActivity.this).showPic(imgs.get(position), iv);
			return iv;
		}
	}
}
