/*
 * Shows the logged-in user's Attention list, fetched with TRequest.attentionDetail into
 * attention_list, which the adapter reads in place. initView sets the adapter before loading;
 * without a user it opens LoginActivity and finishes the host activity. Pull-to-refresh refetches
 * after a two-second delay, load more only redraws, and deleteHandler removes a row by index.
 */
package com.seltato.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.seltato.app.LoginActivity;
import com.seltato.app.R;
import com.seltato.app.adapter.MyAttentionAdapter;
import com.seltato.app.bean.Attention;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.AccountTime;
import com.seltato.app.utils.EditUtils;
import com.seltato.app.xlistview.XListView;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionFragment extends TFragment implements XListView.IXListViewListener{
	private View attentionView;
	private XListView mListView;
	private Handler mHandler;
	/**
	 * Static, so the count carries across instances; each refresh increments it into start.
	 */
	private static int refreshCnt = 0;
	private MyAttentionAdapter aAdapter;
	private List<Attention> attention_list = new ArrayList<Attention>();
	private int start = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		attentionView = inflater.inflate(R.layout.fragment_xlistview_page, null);
		initView();
		return attentionView;
	}
	
	private void initView() {
		mListView = (XListView)attentionView.findViewById(R.id.xListView);
		// The adapter must exist before the load, since the callback notifies it.
		setAdapter();
		if(user != null){
			loadAttentionData(user.getId());
		}else{
			gotoActivity(LoginActivity.class, null);
			getActivity().finish();
		}
	}

	private void setAdapter() {
		// The adapter also receives this fragment, so it can reach members such as deleteHandler.
		aAdapter = new MyAttentionAdapter(getActivity(), attention_list,MyAttentionFragment.this);
		mListView.setAdapter(aAdapter);
		// 隐藏加载更多数据
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(MyAttentionFragment.this);
		// Bound to the looper of the thread running onCreateView, where the delayed runnables then
		// run.
		mHandler = new Handler();
	}
	
	//加载关注数据
	private void loadAttentionData(String uid){
		TRequest.attentionDetail(uid, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if(BaseResult.checkStatus(br.getCode())){
						// The answer replaces the list, so a reload does not duplicate entries.
						attention_list.clear();
						attention_list.addAll(JSON.parseArray(TRequest.fastParse(responseInfo.result, "data"), Attention.class));
						aAdapter.notifyDataSetChanged();
					}else{
						// searchStatus picks the "none yet" toast; other failed codes show the
						// server's message.
						if(BaseResult.searchStatus(br.getCode()))
							ToastUtil.showShort(getActivity(), "您还没有关注...");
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
		mListView.setRefreshTime(AccountTime.getData(AccountTime.getCurrentTime(), EditUtils.TIME_TYPE_2));
	}
	
	@Override
	public void onRefresh() {
		// Waits two seconds before refetching, then stops the pull header.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Refetches the list. onLoad runs right after the request starts, without waiting
				// for the response.
				start = ++refreshCnt;
				loadAttentionData(user.getId());
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Fetches nothing: after two seconds it only redraws and stops the spinners.
				aAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * Built when the fragment is constructed, so it runs on that thread's looper.
	 */
	public Handler deleteHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message what 1 removes the row at index arg1, which must be within the list or
			// remove throws; any other what is ignored.
			if(msg.what == 1){
				attention_list.remove(msg.arg1);
				aAdapter.notifyDataSetChanged();
			}
		}
	};
}
