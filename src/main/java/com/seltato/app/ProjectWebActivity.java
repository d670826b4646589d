/*
 * Picks the page from the int extra "flag", compared against the ClickNumber constants: a fixed
 * Url constant, the advert's "url" extra, or the flow-chart image, which is loaded after a request
 * returns. With no matching flag, an "id" extra builds the project introduction address, a "url"
 * extra is loaded as given, and with neither the WebView stays blank. JavaScript and the
 * WebViewClient are set before any page loads.
 */
package com.seltato.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.ClickNumber;
import com.seltato.app.utils.Url;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

/**
 * 网页界面: the title comes from "title", the page from "flag" (ClickNumber), or without a flag
 * from "id" (project introduction) or "url".
 */
public class ProjectWebActivity extends BaseActivity {

	@AbIocView(id = R.id.webview)
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_web);
		initView();
	}

	private void initView() {
		initTitleBar();
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		// Without a "title" extra, the title bar keeps the text from the layout.
		if (intent.getStringExtra("title") != null) {
			tv_title.setText(intent.getStringExtra("title"));
		}
		webview.getSettings().setJavaScriptEnabled(true);
		// Links open inside this WebView rather than in a browser.
		webview.setWebViewClient(new WebViewClient());

		// A missing flag is read as 0.
		switch (intent.getIntExtra("flag", 0)) {
		case ClickNumber.FLOW_CHART:
			loadFlowDetail();
			break;
		case ClickNumber.ACTIVITE_AREA:
			webview.loadUrl(Url.ACITVE_AREA_URL);
			break;
		case ClickNumber.INDEX_ADVER:
			webview.loadUrl(intent.getStringExtra("url"));
			break;
		case ClickNumber.PURCHASETOOLS:
			webview.loadUrl(Url.MORTAGE_CALCU_URL);
			break;
		case ClickNumber.ABOUTUS:
			webview.loadUrl(Url.ABOUT_US_URL);
			break;
		case ClickNumber.AGREEMENT:
			webview.loadUrl(Url.USER_AGREEMENT);
			break;
		default:
			// "id" is put as an int by HouseResouseDetailActiviey; others send a bare "url".
			if (intent.hasExtra("id")) {
				// For example, an id of 12 loads PROJECT_INTRO_URL followed by "12".
				webview.loadUrl(Url.PROJECT_INTRO_URL + intent.getIntExtra("id", 0));
			} else if (intent.getStringExtra("url") != null) {
				webview.loadUrl(intent.getStringExtra("url"));
			}
			break;
		}
	}

	/**
	 * 优惠券流程: the server answers the flow chart in data[0].img, which the WebView shows.
	 */
	private void loadFlowDetail() {
		// The WebView stays blank until the reply arrives; an error status shows the server's msg.
		TRequest.couponFlowDetail(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						// Only the first element of data is used; an empty or missing array throws
						// and ends up in the catch below.
						webview.loadUrl(JSON.parseObject(responseInfo.result).getJSONArray("data").getJSONObject(0).getString("img"));
					} else {
						ToastUtil.showShort(ProjectWebActivity.this, br.getMsg());
					}
				} catch (Exception e) {// 非正确JSON结构数据
					ToastUtil.showShort(ProjectWebActivity.this, "网页链接异常，稍候请重新加载...");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showShort(ProjectWebActivity.this, "数据加载失败");
			}
		});
	}
}
