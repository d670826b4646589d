/*
 * Shows the signed-in user's gift bags in a pull-to-refresh XListView and removes single entries
 * through deleteHandler. onCreateView calls initView, which may start loadGiftBagData, before
 * setAdapter creates mAdapter and mHandler. setAdapter still runs when there is no user and
 * LoginActivity has been opened. The request callback replaces the contents of giftbag_list,
 * reverses them and notifies mAdapter. onRefresh repeats the request after a delay, and onLoad
 * resets the header.
 */
package com.seltato.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.seltato.app.LoginActivity;
import com.seltato.app.R;
import com.seltato.app.adapter.MyGiftBagAdapter;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.Gift;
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

public class MyGiftBagFragment extends TFragment implements XListView.IXListViewListener {

	private View giftView;
	private XListView mListView;

	private MyGiftBagAdapter mAdapter;
	/**
	 * Cleared, refilled and trimmed in place; the field always refers to the object given to the
	 * adapter.
	 */
	private List<Gift> giftbag_list = new ArrayList<Gift>();
	private Handler mHandler;

	private int start = 0;
	/**
	 * Static, so one counter is shared by every instance of this class; each refresh raises it by
	 * one and copies it into start, 1 on the first refresh.
	 */
	private static int refreshCnt = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		giftView = inflater.inflate(R.layout.fragment_mygift_bag, null);
		initView();
		// Runs after initView, so the request in loadGiftBagData has already been started by the
		// time mAdapter and mHandler are assigned.
		setAdapter();
		return giftView;
	}

	private void initView() {
		mListView = (XListView) giftView.findViewById(R.id.xListView);
		if (user != null) {
			loadGiftBagData(user.getId());
		} else {
			gotoActivity(LoginActivity.class, null);
			getActivity().finish();
		}
	}

	private void setAdapter() {
		// Besides the list, the fragment itself is passed to the adapter.
		mAdapter = new MyGiftBagAdapter(getActivity(), giftbag_list, this);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
	}

	private void loadGiftBagData(String uid) {
		TRequest.giftDataDetail(uid, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);
					// Logs the data part at error level under tag Home before the status is
					// checked.
					Log.e("Home", br.getData() + "--------");
					// On success a data array [A, B, C] replaces the old entries and is shown as
					// C, B, A.
					if (BaseResult.checkStatus(br.getCode())) {
						giftbag_list.clear();
						giftbag_list.addAll(JSON.parseArray(
								TRequest.fastParse(responseInfo.result, "data"),
								Gift.class));
						// The answer replaced the list, so only its entries are reversed.
						Collections.reverse(giftbag_list);
						mAdapter.notifyDataSetChanged();
					} else if (BaseResult.searchStatus(br.getCode())) {
						// Code fails checkStatus but passes searchStatus: a fixed toast, and the
						// old entries stay.
						ToastUtil.showShort(getActivity(), "您还没有礼包...");
					} else {
						// Any other code shows the server's message and leaves the list unchanged.
						ToastUtil.showShort(getActivity(), br.getMsg());
					}
				} catch (Exception e) {
					// Any exception from parsing or from the branches above lands here with a
					// fixed toast.
					ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Transport failures only toast; the list keeps what it had.
				ToastUtil.showShort(getActivity(), "数据加载失败...");
			}
		});

	}

	/**
	 * Stops both header states and sets the shown refresh time to now, formatted as
	 * EditUtils.TIME_TYPE_2.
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
				loadGiftBagData(user.getId());
				// Called right after the request call returns rather than in its callback, so the
				// header stops before the answer is handled.
				onLoad();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Fetches nothing; it only redraws the list and resets the header after 2000 ms.
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	// Removes the gift at position arg1 when a message with what == 1 arrives.
	public Handler deleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages with any other what value are ignored. The handler was created with the
			// fragment object, so it runs on that thread's looper.
			if (msg.what == 1) {
				// msg.arg1 is an int, so this calls List.remove(int) and removes by position, not
				// by value. An arg1 outside 0..size-1 throws IndexOutOfBoundsException.
				giftbag_list.remove((msg.arg1));
				mAdapter.notifyDataSetChanged();
			}
		}
	};
}
