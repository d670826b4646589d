/*
 * Shows one brand's logo and HTML description plus a list of its houses, both fetched by the id
 * extra through two TRequest calls started in onCreate. getBrandInfo parses the "data" object into
 * brand and fills the header. getBrandHouseList parses the "data" array into train_list, stamps
 * each Floor with the phone time and binds an IndexFloorAdapter. Item taps open the house detail
 * screen using train_list and the adapter, and onDestroy cancels the adapter's timers. Network
 * failures are ignored without a message, while parse errors show a toast.
 */
package com.seltato.app;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.seltato.app.adapter.IndexFloorAdapter;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.Brand;
import com.seltato.app.bean.Floor;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.AccountTime;
import com.seltato.app.utils.AdapterType;
import com.seltato.app.utils.ImgLoader;
import com.seltato.app.view.ListViewInScroll;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BrandIntroduceActivity extends BaseActivity implements View.OnClickListener {

	@AbIocView(id = R.id.iv_logo)
	private ImageView iv_logo;
	@AbIocView(id = R.id.tv_info)
	private TextView tv_info;
	@AbIocView(id = R.id.lv_house)
	private ListViewInScroll lv_house;

	private IndexFloorAdapter adapter;
	private String id;
	/**
	 * Starts empty and is replaced, not filled, when the list arrives. Item clicks index into the
	 * current list, so it has to be the same list the adapter was built from.
	 */
	private List<Floor> train_list = new ArrayList<Floor>();
	private Brand brand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_introduce);
		id = getIntent().getStringExtra("id");
		initView();
		getBrandInfo();
		getBrandHouseList();
	}

	private void getBrandHouseList() {
		TRequest.getBrandHouseList(id, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);
					// The list is parsed and bound twice in a row. The adapter left in the field,
					// and so cancelled in onDestroy, is the one built after the time loop below.
					if (BaseResult.checkStatus(br.getCode())) {
						if (BaseResult.checkStatus(br.getCode())) {
							train_list = JSON.parseArray(
									TRequest.fastParse(responseInfo.result, "data"), Floor.class);
							adapter = new IndexFloorAdapter(BrandIntroduceActivity.this, train_list, AdapterType.LIMIT_ADAPTER_TYPE);
							lv_house.setAdapter(adapter);
							lv_house.setSelector(new ColorDrawable(Color.TRANSPARENT));
						}
						train_list = JSON.parseArray(
								TRequest.fastParse(responseInfo.result, "data"), Floor.class);
						// Each Floor receives AccountTime's current millis, read again for every
						// element.
						for (int i = 0; i < train_list.size(); i++) {//处理时间
							train_list.get(i).setPhoneTime(AccountTime.getCurrentTimeMillis());
						}
						adapter = new IndexFloorAdapter(BrandIntroduceActivity.this, train_list, AdapterType.LIMIT_ADAPTER_TYPE);
						tv_title.setFocusable(true);
						tv_title.setFocusableInTouchMode(true);
						tv_title.requestFocus();
						lv_house.setAdapter(adapter);
						lv_house.setSelector(new ColorDrawable(Color.TRANSPARENT));
					}
				} catch (Exception e) {
					ToastUtil.showShort(BrandIntroduceActivity.this, "网页链接异常，稍候请重新加载...");
				}

			}
		});
	}

	private void getBrandInfo() {
		TRequest.getBrandInfo(id,new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if(BaseResult.checkStatus(br.getCode())){
						if (BaseResult.checkStatus(br.getCode())) {
							brand=JSON.parseObject(
									TRequest.fastParse(responseInfo.result, "data"),Brand.class);
							setLayoutData();
						}
					}
				} catch (Exception e) {
					ToastUtil.showShort(BrandIntroduceActivity.this, "网页链接异常，稍候请重新加载...");
				}
			}
		});
	}
	protected void setLayoutData() {
		// Called from the request callback only after brand is set. The inner fromHtml result is
		// flattened to plain text, wrapped in html and body tags and parsed again, so tags stored
		// as escaped entities in the data are rendered as markup.
		new ImgLoader(this).showPic(brand.getLogo(), iv_logo);
		tv_info.setText(Html.fromHtml("<html><body>"+Html.fromHtml(brand.getInfo())+"</html></body>"));
	}

	private void initView() {
		initTitleBar();
		tv_title.setText("品牌介绍");
		lv_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("id", train_list.get(position).getId());
				bundle.putString("name", train_list.get(position).getName());
				// isCanPanic is the adapter's item at this position, turned into an int through
				// toString. A non-numeric value throws NumberFormatException.
				bundle.putInt("isCanPanic",
						Integer.valueOf(adapter.getItem(position).toString()));
				gotoActivity(HouseResouseDetailActiviey.class, bundle);
			}
		});
		iv_left.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the list's adapter comes with the answer
		if (adapter != null) {
			adapter.cancelTimers();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();			
			break;
		}
	}
}
