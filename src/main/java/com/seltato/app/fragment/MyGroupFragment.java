/*
 * Shows the signed-in user's group-buy entries in a pull-to-refresh XListView. initView first
 * binds gAdapter to groupbuy_list. It then either requests data for user.getId() or, without a
 * user, opens LoginActivity and finishes the host activity. The request callback refills the list
 * in place, reversed, and notifies the adapter. onRefresh runs the same request again through
 * mHandler after a delay, and onLoad stops the header animations and sets the refresh time.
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
import com.seltato.app.adapter.MyGroupBuyAdapter;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.GroupBuy;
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

public class MyGroupFragment extends TFragment implements XListView.IXListViewListener {
	private View groupView;
	private XListView mListView;

	private MyGroupBuyAdapter gAdapter;
	private GroupBuy groupBuy=new GroupBuy();
	/**
	 * Only ever cleared and refilled, so it stays the same object that setAdapter hands to
	 * MyGroupBuyAdapter.
	 */
	private List<GroupBuy> groupbuy_list = new ArrayList<GroupBuy>();
	private Handler mHandler;

	private int start = 0;
	/**
	 * Static, so every instance of this class shares it; the first refresh sets start to 1, the
	 * second to 2.
	 */
	private static int refreshCnt = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		groupView = inflater.inflate(R.layout.fragment_mygoup, null);
		initView();
		return groupView;
	}

	private void initView() {
		mListView = (XListView) groupView.findViewById(R.id.xListView);
		
		// Must come before loadGroupBuyData, because the callback notifies gAdapter and onRefresh
		// needs mHandler.
		setAdapter();
		if (user != null) {
			loadGroupBuyData(user.getId());
		} else {
			gotoActivity(LoginActivity.class, null);
			getActivity().finish();
		}
	}

	private void setAdapter() {
		gAdapter = new MyGroupBuyAdapter(getActivity(), groupbuy_list);
		mListView.setAdapter(gAdapter);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		// Bound to the looper of the thread running onCreateView, which is where the delayed
		// runnables execute.
		mHandler = new Handler();
	}

	private void loadGroupBuyData(String uid) {
		TRequest.groupBuyDetail(uid, new RequestCallBack<String>() {
			@Override
			public void onSuccess( ResponseInfo<String> responseInfo) {
				try {
					// Only the code decides the branch; the "data" part is parsed again separately
					// for the entries.
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						// Entries are swapped in for the existing list, not appended to it.
						groupbuy_list.clear();
						groupbuy_list.addAll(JSON.parseArray(
								TRequest.fastParse(responseInfo.result, "data"),
								GroupBuy.class));
						
						// The answer replaced the list, so only its entries are reversed.
						Collections.reverse(groupbuy_list);
						// Example: a data array [A, B, C] ends up shown as C, B, A.
						gAdapter.notifyDataSetChanged();
					} else if (BaseResult.searchStatus(br.getCode())) {
						// Reached when checkStatus fails but searchStatus passes; the earlier
						// entries stay visible.
						ToastUtil.showShort(getActivity(), "您还没有团购...");
					} else {
						// Other codes show the server's message, leaving the list as it was.
						ToastUtil.showShort(getActivity(), br.getMsg());
					}
				} catch (Exception e) {
					// Parsing errors or exceptions from the branches above end here with a fixed
					// toast and no adapter update.
					ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure only toasts; the list is untouched.
				ToastUtil.showShort(getActivity(), "数据加载失败...");
			}
		});

	}

	/**
	 * Ends the refresh and load-more states and labels the header with the current time in
	 * EditUtils.TIME_TYPE_2 format.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(AccountTime.getData(
				AccountTime.getCurrentTime(), EditUtils.TIME_TYPE_2));
	}

	@Override
	public void onRefresh() {

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = ++refreshCnt;
				// After 2000 ms, data is fetched again.
				loadGroupBuyData(user.getId());
				// Runs as soon as the request call returns, without waiting for its callback.
				onLoad();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// No request is made: after 2000 ms it only redraws the list and resets the
				// header, and pull-load is off from setAdapter.
				gAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}
}
