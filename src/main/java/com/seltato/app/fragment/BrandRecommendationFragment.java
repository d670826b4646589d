/*
 * Shows a brand header and a grid of brands. onCreateView inflates the layout, and initView binds
 * the views, attaches a BrandAdapter built over brand_list and starts two requests. One request
 * fills the logo, name and description from a LimitedTop. The other refills brand_list with only
 * the brands whose is_show is "1", refreshes the adapter and resizes the grid to fit its rows.
 * Both replies are parsed as a BaseResult first and used only when checkStatus accepts the code;
 * network failures are ignored.
 */
package com.seltato.app.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.seltato.app.R;
import com.seltato.app.adapter.BrandAdapter;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.Brand;
import com.seltato.app.bean.LimitedTop;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.GrapeGridview;
import com.seltato.app.utils.ImgLoader;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌推荐
 * */
public class BrandRecommendationFragment extends TFragment {

	private View brandView;

	private LimitedTop limitedTop = new LimitedTop();
	private TextView tv_;
	private ImageView brand_logo;
	private TextView brand_name;
	private TextView brand_desc;
	private GrapeGridview gd_brand;
	private BrandAdapter bAdapter;
	/**
	 * The list the adapter was created with; it is cleared and refilled in place, never
	 * reassigned, before notifyDataSetChanged.
	 */
	private List<Brand> brand_list = new ArrayList<Brand>();
	/**
	 * Full parsed reply, including brands hidden by is_show, from which brand_list is filtered.
	 */
	private List<Brand> brand_list_just = new ArrayList<Brand>();
	/**
	 * getListViewHeightBasedOnChildren sets it back to 0 before it sums the rows again.
	 */
	int totalHeight = 0;// 计算出来的网格总高度

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		brandView = inflater.inflate(R.layout.fragment_brand_recommendation,
				null);

		initView();

		return brandView;
	}

	public void initView() {
		tv_ = (TextView) brandView.findViewById(R.id.tv_);
		brand_logo = (ImageView) brandView.findViewById(R.id.brand_logo);

		brand_name = (TextView) brandView.findViewById(R.id.brand_name);
		brand_desc = (TextView) brandView.findViewById(R.id.brand_desc);
		gd_brand = (GrapeGridview) brandView.findViewById(R.id.gd_brand);
		// The adapter is created before either request starts, so the grid stays empty until
		// loadBrandDetail fills brand_list.
		bAdapter = new BrandAdapter(getActivity(), brand_list);

		gd_brand.setAdapter(bAdapter);
		gd_brand.setSelector(new ColorDrawable(Color.TRANSPARENT));

		loadBrandTopDetail();
		loadBrandDetail();
	}

	private void setText(LimitedTop lt) {
		new ImgLoader(getActivity()).showPic(lt.getImg(), brand_logo);
		brand_name.setText(lt.getTitle());
		brand_desc.setText(lt.getDesc());
	}

	private void loadBrandTopDetail() {
		TRequest.brandTopDetail(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Any parse or view error in this block, including a malformed reply, ends in
					// the reload toast instead of propagating.
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						String data = TRequest.fastParse(responseInfo.result,
								"data");

						limitedTop = JSON.parseObject(data, LimitedTop.class);
						setText(limitedTop);

					}
				} catch (Exception e) {
					ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	private void loadBrandDetail() {
		try {
			TRequest.brandDetail(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// 请求成功的时候回调类
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						String data = TRequest.fastParse(responseInfo.result,
								"data");
						brand_list_just = JSON.parseArray(data, Brand.class);
						brand_list.clear();
						for (int i = 0; i < brand_list_just.size(); i++) {
							// Keeps a brand only when is_show equals "1"; a null is_show throws
							// NullPointerException.
							if (brand_list_just.get(i).getIs_show()
									.equals("1")) {
								brand_list.add(brand_list_just.get(i));
							}
						}
						tv_.setFocusable(true);
						tv_.setFocusableInTouchMode(true);
						tv_.requestFocus();

						bAdapter.notifyDataSetChanged();

						// Resizing runs after notifyDataSetChanged, so it measures rows from the
						// refreshed list.
						getListViewHeightBasedOnChildren(bAdapter);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		} catch (Exception e) {
			ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
		}
	}

	/**
	 * Assumes three columns. i % 3 == 0 picks the first item of each row, so a last row holding
	 * one item counts too: 7 items count rows at i = 0, 3 and 6.
	 */
	private void getListViewHeightBasedOnChildren(BrandAdapter listAdapter) {
		// Reset so that a later reply does not add its rows to the previous total.
		totalHeight = 0;
		// 每三项取一项的高度累加，作为网格的总高度
		for (int i = 0; i < listAdapter.getCount(); i++) {
			if (i % 3 == 0) {
				View listItem = listAdapter.getView(i, null, gd_brand);
				// measure(0, 0) passes MeasureSpec 0, which is UNSPECIFIED, in both directions, so
				// each item reports its natural height. With first-item heights of 120, 120 and 80
				// for 7 items, the grid is set to 320.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
		}
		ViewGroup.LayoutParams params = gd_brand.getLayoutParams();
		params.height = totalHeight;
		gd_brand.setLayoutParams(params);
	}
}
