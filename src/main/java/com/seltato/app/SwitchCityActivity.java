/*
 * Lets the user pick a city from a list fetched from the server and hands the choice back to the
 * calling screen as a result. onCreate shows the current city from the intent, then getCityData
 * loads the cities and adds one fixed-width label per city to a FlowLayout, each with its own
 * cityListener. Tapping an open city other than the one shown asks for confirmation; confirming
 * sets RESULT_OK with the city name and id and updates the shown name, while the screen stays open
 * until the back arrow finishes it. Closed cities only show a notice.
 */
package com.seltato.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.CityBean;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.FlowLayout;
import com.seltato.app.utils.ProgressDialog;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

import java.util.ArrayList;

public class SwitchCityActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private String city;
	private TextView tv_city;
	private static int CITY_RESULT = 90002;

	private FlowLayout fl_citys;

	ProgressDialog mProgressDialog;

	ArrayList<CityBean> city_list = new ArrayList<CityBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switchcity);
		city = getIntent().getStringExtra("city");
		initView();
		getCityData();
	}

	private void initView() {
		tv_city = (TextView) findViewById(R.id.tv_city);
		if (city != null) {
			// Always drops the last character, expecting a one-character suffix, e.g. 深圳市 shows as
			// 深圳; an empty string would make substring throw.
			tv_city.setText(city.substring(0, city.length() - 1));
		}
		fl_citys = (FlowLayout) findViewById(R.id.fl_citys);
		initTitleBar();
		iv_left.setOnClickListener(this);
		tv_title.setText("切换城市");
	}

	public void getCityData() {
		// 获取屏幕的宽度
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		// Each label gets a fifth of the screen width, e.g. a 1080 px wide screen gives 216 px
		// labels.
		final int pad = displaysMetrics.widthPixels / 5;

		// A new progress dialog is created only when none is showing; every branch of the callback
		// below dismisses it.
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("加载中...");
			mProgressDialog.show();
		}

		TRequest.loadCityName(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseResult br;
				try {
					// Clearing first keeps a repeated load from doubling the entries in city_list.
					city_list.clear();
					Log.e("---->", responseInfo.result);
					br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						city_list.addAll(JSON.parseArray(
								TRequest.fastParse(responseInfo.result, "data"),
								CityBean.class));
						if (city_list.size() > 0) {
							LayoutInflater inflater = LayoutInflater
									.from(SwitchCityActivity.this);
							for (int i = 0; i < city_list.size(); i++) {
								View view = inflater.inflate(
										R.layout.textview_switchcity, null);
								TextView textView = (TextView) view
										.findViewById(R.id.tv_cityname);
								textView.setWidth(pad);
								// The tag carries the region name, which cityListener reads back
								// from the view on each tap.
								textView.setTag(city_list.get(i)
										.getRegion_name());
								// isOpen is computed from getIs_loupan and fixed into the
								// listener, so the tap behaviour matches the colour chosen below
								// from the same test.
								textView.setOnClickListener(new cityListener(city_list
										.get(i).getId(),city_list.get(i).isOpen(city_list.get(i).getIs_loupan())));
								textView.setText(city_list.get(i).getRegion_name());
								if(city_list.get(i).isOpen(city_list.get(i).getIs_loupan())){
									textView.setTextColor(getResources().getColor(R.color.black_2));
								}else{
									textView.setTextColor(getResources().getColor(R.color.gray));
								}
								fl_citys.addView(view);
							}
						}
					} else {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						Toast.makeText(SwitchCityActivity.this, "暂无城市信息", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					ToastUtil.showShort(SwitchCityActivity.this, "网页链接异常，稍候请重新加载...");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Toast.makeText(SwitchCityActivity.this,
						"数据加载失败...", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * One instance per city label; tag is refreshed from the clicked view on each tap and later
	 * read by the confirm button's handler.
	 */
	class cityListener implements View.OnClickListener {

		private String tag;
		private String cityParentId;
		private boolean isOpen;

		public cityListener(String cityParentId,boolean isOpen) {
			this.cityParentId = cityParentId;
			this.isOpen=isOpen;
		}

		@Override
		public void onClick(View v) {
			tag = (String) v.getTag();
             if(isOpen){
			// 选择不同的城市进行切换的功能
			if (tag != null && !"".equals(tag)) {
				// The tag is compared after removing a trailing 市, the same form tv_city shows, so
				// tapping the city already shown does nothing.
				if (tv_city.getText().toString().trim().equals(tag.endsWith("市")? tag.substring(
						0, tag.length()-1):tag)) {
				} else {
				     final AlertDialog dialog = new AlertDialog.Builder(SwitchCityActivity.this)
						.create();
				    // setContentView comes after show() because AlertDialog installs its own
				    // content when shown, which would replace a layout set earlier.
				    dialog.show();
				    dialog.setCanceledOnTouchOutside(false);
				    dialog.setContentView(R.layout.phone_call_dialog);
				 ((TextView) dialog.findViewById(R.id.message)).setText("确定切换吗？");
				    ((TextView)dialog.findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent resultIntent = new Intent();
								// The full tag, suffix included, goes back in the result, while
								// tv_city below shows it without 市.
								resultIntent.putExtra("switch_city",tag);
								resultIntent.putExtra("cityParentId",cityParentId);
								Log.i("--->", tag+" "+cityParentId);
								// setResult does not close the screen; the caller receives this
								// result when the user leaves, and a later confirm overwrites it.
								SwitchCityActivity.this.setResult(RESULT_OK, resultIntent);
								// 点击某个城市之后，应将点击的那个城市的名字赋给tv_city
								city = tag;
								if (tag.endsWith("市")) {
									tv_city.setText(city.substring(0,tag.length()-1));
								} else {
									tv_city.setText(city);
								}
								dialog.dismiss();
								}
							});
				    ((TextView)dialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			}
             }else{
            	 // Closed cities reuse the same dialog layout with the cancel button hidden, so
            	 // sure only dismisses it.
            	 final AlertDialog dialog = new AlertDialog.Builder(SwitchCityActivity.this).create();
     			 dialog.show();
     			 dialog.setCanceledOnTouchOutside(false);
     			 dialog.setContentView(R.layout.phone_call_dialog);
     			 ((TextView)dialog.findViewById(R.id.message)).setText("该城市暂未开放！");
     			 ((TextView)dialog.findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
     					
     					@Override
     					public void onClick(View v) {
     						dialog.dismiss();
     					}
     			 });
     			((TextView)dialog.findViewById(R.id.cancel)).setVisibility(View.GONE);
             }
		}

	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is wired to this listener; city labels use cityListener.
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;

		default:
			break;
		}
	}

}
