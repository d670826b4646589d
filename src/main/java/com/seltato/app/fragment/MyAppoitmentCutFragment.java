/*
 * Shows the logged-in user's list of SpecialPromotion items, fetched with
 * TRequest.appointmentDetail into appoitment_list, which the adapter reads in place. initView
 * installs the adapter before the first load; without a user it opens LoginActivity and finishes
 * the host activity instead. Pull-to-refresh waits two seconds on the main-thread handler and then
 * refetches; load more is hidden and only redraws.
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
import com.seltato.app.bean.CutPrice;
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
import java.util.List;

public class MyAppoitmentCutFragment extends TFragment implements XListView.IXListViewListener{
	private View appointmentView;
	private XListView mListView;
	private Handler mHandler;
	/**
	 * Static, so the count carries across every instance of this fragment; each refresh increments
	 * it and copies it into start.
	 */
	private static int refreshCnt = 0;
	private MySpecialProAdapter cAdapter;
	private CutPrice cutPrice = new CutPrice();
	/**
	 * The adapter holds this same list, so the callback changes it in place and then notifies.
	 */
	private List<SpecialPromotion> appoitment_list = new ArrayList<SpecialPromotion>();
	private int start = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		appointmentView = inflater.inflate(R.layout.fragment_xlistview_page, null);
		initView();
		return appointmentView;
	}

	private void initView() {
		mListView = (XListView)appointmentView.findViewById(R.id.xListView);
		// The adapter exists before the request starts, so the callback never finds cAdapter null.
		setAdapter();
		if(user!=null){
			loadCutPriceData(user.getId());
		}else{
			gotoActivity(LoginActivity.class, null);
			getActivity().finish();
		}
	}

	private void setAdapter() {
		cAdapter = new MySpecialProAdapter(getActivity(), appoitment_list,ClickNumber.ADAPTER_APPOITMENT);
		mListView.setAdapter(cAdapter);
		// 隐藏加载更多数据
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(MyAppoitmentCutFragment.this);
		// Created on the thread that runs onCreateView, so the delayed runnables run on that
		// thread's looper.
		mHandler = new Handler();
	}
	
	//加载砍价数据
	private void loadCutPriceData(String uid){
		TRequest.appointmentDetail(uid, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if(BaseResult.checkStatus(br.getCode())){
						// The answer replaces the list, so only the fresh batch is reversed.
						appoitment_list.clear();
						appoitment_list.addAll(JSON.parseArray(TRequest.fastParse(responseInfo.result, "data"), SpecialPromotion.class));
						Collections.reverse(appoitment_list);
						cAdapter.notifyDataSetChanged();
					}else{
						// searchStatus picks the "none yet" toast; any other failed code shows the
						// server's message.
						if(BaseResult.searchStatus(br.getCode()))
							ToastUtil.showShort(getActivity(), "您还没有约砍...");
						else
							ToastUtil.showShort(getActivity(), br.getMsg());
					}
				}catch(Exception e){
					ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
				}
			}

			// A network failure is told in a toast and leaves the list as it was.
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showShort(getActivity(), "数据加载失败...");
			}
		});
	}
	
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// The pull header shows the current time in the TIME_TYPE_2 format.
		mListView.setRefreshTime(AccountTime.getData(AccountTime.getCurrentTime(), EditUtils.TIME_TYPE_2));
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// A refresh refetches the list. onLoad runs right after the request starts, so the
				// spinner stops before data arrives.
				start = ++refreshCnt;
				loadCutPriceData(user.getId());
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Loads nothing more: after two seconds it only redraws and stops the spinners.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				cAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

}
