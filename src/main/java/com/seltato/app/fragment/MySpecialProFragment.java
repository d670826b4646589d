/*
 * Shows the signed-in user's special-promotion entries in a pull-to-refresh XListView with no row
 * dividers. initView binds sAdapter to specialpro_list, passing ClickNumber.ADAPTER_PROMOTION as
 * well. It then requests data or sends a missing user to LoginActivity. Each successful answer is
 * parsed into just_specialpro_list, copied into specialpro_list and sorted by descending numeric
 * time. A searchStatus answer empties the shown list. onRefresh repeats the request after a delay,
 * and onLoad resets the header.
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
import com.seltato.app.adapter.MySpecialProAdapter;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.SpecialPromotion;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.AccountTime;
import com.seltato.app.utils.ClickNumber;
import com.seltato.app.utils.EditUtils;
import com.seltato.app.xlistview.XListView;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MySpecialProFragment extends TFragment implements
		XListView.IXListViewListener {

	private View specialProView;
	private XListView mListView;

	private MySpecialProAdapter sAdapter;

	private SpecialPromotion specialPromotion = new SpecialPromotion();
	/**
	 * The list handed to the adapter; it is cleared and refilled in place, never reassigned.
	 */
	private List<SpecialPromotion> specialpro_list = new ArrayList<SpecialPromotion>();

	/**
	 * Reassigned to the newly parsed list on each successful answer; the rows shown come from
	 * specialpro_list, not from this field.
	 */
	private List<SpecialPromotion> just_specialpro_list = new ArrayList<SpecialPromotion>();

	private Handler mHandler;

	private int start = 0;
	/**
	 * Static, so the count is shared by all instances of this class and goes on from 1 with each
	 * refresh.
	 */
	private static int refreshCnt = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		specialProView = inflater.inflate(R.layout.fragment_xlistview_page, null);
		initView();
		return specialProView;
	}

	private void initView() {
		mListView = (XListView) specialProView.findViewById(R.id.xListView);
		// A divider height of 0 leaves no gap between rows.
		mListView.setDividerHeight(0);
		setAdapter();
		if (user != null) {
			loadSpecialProData(user.getId());
		} else {
			gotoActivity(LoginActivity.class, null);
			getActivity().finish();
		}
	}

	// Fills the list with sample entries.
	private void loadSampleData() {
		// Adds six entries, with ids and is_deal values 0 to 5, without clearing the list first.
		for (int i = 0; i < 6; i++) {

			SpecialPromotion specialPromotion = new SpecialPromotion();
			specialPromotion.setId(String.valueOf(i));
			specialPromotion.setLid("示例小区" + i);
			specialPromotion.setUid("张三" + i);
			specialPromotion.setIs_deal(String.valueOf(i));
			specialPromotion.setTel("1380000000" + i);
			specialPromotion.setTime("2015-07-15");
			this.specialpro_list.add(specialPromotion);
		}
		sAdapter.notifyDataSetChanged();
	}

	private void setAdapter() {
		// setAdapter runs before the request so the callback can notify sAdapter and onRefresh can
		// use mHandler.
		sAdapter = new MySpecialProAdapter(getActivity(), specialpro_list, ClickNumber.ADAPTER_PROMOTION);
		mListView.setAdapter(sAdapter);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
	}

	private void loadSpecialProData(String uid) {
		TRequest.specialProDetail(uid, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The status code picks the branch; the entries come from a second parse of
					// the "data" part.
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						// This holds the latest server response, which replaces the shown list.
						just_specialpro_list = JSON.parseArray(
								TRequest.fastParse(responseInfo.result, "data"),
								SpecialPromotion.class);
						// Clear plus addAll keeps specialpro_list the same object given to the
						// adapter while swapping in the new entries.
						specialpro_list.clear();
						specialpro_list.addAll(just_specialpro_list);

						// Newest first, by numeric time.
						Collections.sort(specialpro_list,
								new Comparator<SpecialPromotion>() {
									@Override
									public int compare(SpecialPromotion lhs,
											SpecialPromotion rhs) {
										// Compares rhs against lhs, so larger times come first:
										// for times "3" and "5", compare(3, 5) returns 1 and 5 is
										// placed before 3. If any time is not an integer string,
										// Integer.valueOf throws NumberFormatException. The catch
										// then shows the fixed toast, and the list already holds
										// the new entries while the adapter is not notified.
										return Integer
												.valueOf(rhs.getTime()).compareTo(Integer
												.valueOf(lhs.getTime()));
									}
								});

						sAdapter.notifyDataSetChanged();
					} else if (BaseResult.searchStatus(br.getCode())) {
						// Unlike the other non-success branches, this one also empties the list
						// and redraws it.
						ToastUtil.showShort(getActivity(), "您还没有特惠...");
						specialpro_list.clear();
						sAdapter.notifyDataSetChanged();
					} else {
						// Other codes only show the server's message; the list stays as it was.
						ToastUtil.showShort(getActivity(), br.getMsg());
					}
				} catch (Exception e) {
					// Any exception from parsing, sorting or the branches above ends here with a
					// fixed toast.
					ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Transport failures only toast; the current entries remain.
				ToastUtil.showShort(getActivity(), "数据加载失败...");
			}
		});

	}

	/**
	 * Stops both header states and sets the refresh time to now, formatted as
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
				loadSpecialProData(user.getId());
				// Called right after the request call returns, not from its callback, so the
				// header stops before the answer arrives.
				onLoad();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Fetches nothing: after 2000 ms the list is only redrawn and the header reset,
				// and setAdapter has turned pull-load off.
				sAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

}
