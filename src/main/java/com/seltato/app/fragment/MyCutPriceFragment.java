/*
 * Shows the signed-in user's cut-price entries in a pull-to-refresh XListView. onCreateView
 * inflates the layout and initView binds cAdapter to cutPrices_list. initView then either requests
 * data for user.getId() or, when there is no user, opens LoginActivity and finishes the host
 * activity. The request callback refills the list in place, reversed, and notifies the adapter.
 * onRefresh repeats that request through mHandler, and onLoad resets the list header.
 */
package com.seltato.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.seltato.app.LoginActivity;
import com.seltato.app.R;
import com.seltato.app.adapter.MyCutPriceAdapter;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.CutPrice;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.AccountTime;
import com.seltato.app.utils.EditUtils;
import com.seltato.app.xlistview.XListView;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyCutPriceFragment extends TFragment implements
		XListView.IXListViewListener {

	private View cutPriceView;
	private XListView mListView;

	private MyCutPriceAdapter cAdapter;
	private CutPrice cutPrice=new CutPrice();
	/**
	 * The adapter is built over this list object, and every later change clears or adds to it in
	 * place; the field is never reassigned.
	 */
	private List<CutPrice> cutPrices_list = new ArrayList<CutPrice>();
	private Handler mHandler;

	private int start = 0;
	/**
	 * Static, so one counter is shared by every instance of this class and survives recreated
	 * views; the first refresh sets start to 1, the next to 2, and so on.
	 */
	private static int refreshCnt = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		cutPriceView = inflater.inflate(R.layout.fragment_xlistview_page, null);
		initView();
		return cutPriceView;
	}

	private void initView() {
		mListView = (XListView) cutPriceView.findViewById(R.id.xListView);
		
		// Has to run before the request, since the callback notifies cAdapter and onRefresh posts
		// through mHandler.
		setAdapter();
		if (user != null) {
			loadCutPriceData(user.getId());
		} else {
			gotoActivity(LoginActivity.class, null);
			getActivity().finish();
		}
	}

	// Fills the list with sample entries.
	private void loadSampleData() {
		// Adds six entries with ids 0 to 5 on top of what the list already holds, without clearing
		// it first.
		for (int i = 0; i < 6; i++) {
			CutPrice cutPrice=new CutPrice();
			cutPrice.setId(String.valueOf(i));
			cutPrice.setLouname("56542"+i);
			cutPrice.setUsername("张三"+i);
			cutPrice.setHousename("12#"+i+"03");
			this.cutPrices_list.add(cutPrice);
		}
		cAdapter.notifyDataSetChanged();
	}

	private void setAdapter() {
		cAdapter = new MyCutPriceAdapter(getActivity(), cutPrices_list);
		mListView.setAdapter(cAdapter);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		// A no-argument Handler binds to the looper of the thread running onCreateView, so the
		// delayed runnables below run on that thread.
		mHandler = new Handler();
	}

	private void loadCutPriceData(String uid) {
		TRequest.cutPriceDetail(uid, new RequestCallBack<String>() {
			@Override
			public void onSuccess( ResponseInfo<String> responseInfo) {
				try {
					// The response text is parsed twice: once here into BaseResult for its code,
					// and again below to take the "data" part for JSON.parseArray.
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						// The answer replaces whatever the list already holds.
						cutPrices_list.clear();
						cutPrices_list.addAll(JSON.parseArray(
								TRequest.fastParse(responseInfo.result, "data"),
								CutPrice.class));
						
						// The server's order is shown last-first.
						Collections.reverse(cutPrices_list);
						cAdapter.notifyDataSetChanged();
					} else if (BaseResult.searchStatus(br.getCode())) {
						// Reached when the code fails checkStatus but passes searchStatus; the
						// list keeps its earlier entries.
						ToastUtil.showShort(getActivity(), "您还没有砍价...");
					} else {
						// Any other code shows the server's own message and leaves the list
						// unchanged.
						ToastUtil.showShort(getActivity(), br.getMsg());
					}
				} catch (Exception e) {
					// Any exception thrown by parsing or by the branches above ends here with a
					// fixed toast, and the list is not notified.
					ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showShort(getActivity(), "数据加载失败...");
			}
		});

	}

	/**
	 * Ends both the refresh and load-more states and stamps the header with the current time
	 * formatted as EditUtils.TIME_TYPE_2.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(AccountTime.getData(
				AccountTime.getCurrentTime(), EditUtils.TIME_TYPE_2));
	}

	@Override
	public void onRefresh() {

		// After 2000 ms, data is fetched again.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = ++refreshCnt;
				loadCutPriceData(user.getId());
				// onLoad runs as soon as loadCutPriceData returns, not inside its callback, so the
				// header stops without waiting for the response.
				onLoad();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Nothing is fetched here: after 2000 ms the current list is only redrawn and the
				// header reset. setAdapter sets setPullLoadEnable(false).
				cAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

}
