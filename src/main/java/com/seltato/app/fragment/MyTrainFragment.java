/*
 * Shows the signed-in user's train entries in a pull-to-refresh list, and sends the user to login
 * when no user is set. onCreateView inflates the layout and initView binds an adapter over
 * train_list, then starts the request. The request callback rewrites train_list in place and
 * notifies the adapter, so the adapter and the callback share that one list. Pull-to-refresh
 * reruns the request after a 2-second delay through mHandler, and loading more pages is switched
 * off.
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
import com.seltato.app.adapter.MyTrainAdapter;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.Train;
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
import java.util.Comparator;
import java.util.List;

public class MyTrainFragment extends TFragment implements XListView.IXListViewListener {
    private XListView mListView;
    private MyTrainAdapter aAdapter;
    private Handler mHandler;
    private int start = 0;
    /**
     * Static, so the count is shared by every instance of this fragment and survives recreation;
     * each refresh copies its incremented value into start.
     */
    private static int refreshCnt = 0;
    private View trainView;
    /**
     * The adapter holds this exact list, so it must be changed in place with clear and addAll;
     * reassigning it would leave the adapter showing the old entries.
     */
    private List<Train> train_list = new ArrayList<Train>();
    /**
     * Replaced by each successfully parsed response and then only used as the source copied into
     * train_list.
     */
    private List<Train> just_train_list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        trainView = inflater.inflate(R.layout.fragment_my_train, null);
        initView();
        return trainView;
    }

    /**
     * 初始化视图组件
     */
    private void initView() {
        mListView = (XListView) trainView.findViewById(R.id.xListView);
        // The adapter must exist before the load starts, because the response callback calls
        // aAdapter.notifyDataSetChanged.
        setAdapter();
        // user comes from TFragment; without it no request is made, and the login screen opens
        // while the host activity finishes.
        if (user != null) {
            loadMyTrainData(user.getId());
        } else {
            gotoActivity(LoginActivity.class, null);
            getActivity().finish();
        }
    }

    /**
     * 填充测试用的直通车数据
     */
    private void loadSampleData() {
        // Appends six entries for i = 0 to 5, so ids run "0" to "5" and each tel ends in its
        // index; existing entries are kept.
        for (int i = 0; i < 6; i++) {
            Train train = new Train();
            train.setId(i + "");
            train.setName("56542" + i);
            train.setQuid("白云区" + i);
            train.setTel("1380000000" + i);
            train.setNum(i + "");
            train_list.add(train);
        }
        aAdapter.notifyDataSetChanged();
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        aAdapter = new MyTrainAdapter(getActivity(), train_list);
        mListView.setAdapter(aAdapter);
        // Paging is off, so a refresh is the only way new data arrives.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        // Created on the thread running onCreateView, so the delayed runnables in onRefresh and
        // onLoadMore run there too.
        mHandler = new Handler();
    }
    
    /**
     * 加载我的直通车数据
     * @param uid 用户ID
     */
    private void loadMyTrainData(String uid){
    	
    	TRequest.trainDetail(uid, new RequestCallBack<String>() {
    		
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					
					BaseResult br = TRequest.fastParse(responseInfo.result);
					System.out.println("--->"+br.getData());
        			// Three outcomes: a success code replaces and sorts the list, a searchStatus
        			// code clears it with an empty-list toast, and any other code shows the server
        			// message and leaves the list as it was.
        			if (BaseResult.checkStatus(br.getCode())) {
						just_train_list = JSON.parseArray(TRequest.fastParse(responseInfo.result, "data"), Train.class);
						
						// The response replaces the list.
						train_list.clear();
						train_list.addAll(just_train_list);
						
						// 按时间倒序排列
						Collections.sort(train_list, new Comparator<Train>() {

							@Override
							public int compare(Train lhs, Train rhs) {
								
								// Orders by time with the largest first: times 5 and 12 put 12
								// before 5.
								return Integer.valueOf(rhs.getTime()).compareTo(Integer.valueOf(lhs.getTime()));
							}
						});
						
						aAdapter.notifyDataSetChanged();
						
        			}else if(BaseResult.searchStatus(br.getCode())){
        				ToastUtil.showShort(getActivity(), "您还没有直通车...");
        				train_list.clear();
						aAdapter.notifyDataSetChanged();
        			}else {
						ToastUtil.showShort(getActivity(), br.getMsg());
					}
				} catch (Exception e) {
					// Any exception thrown while parsing or sorting ends here, with only a generic
					// toast.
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
     * Ends both the header and footer animations and stamps the current time in
     * EditUtils.TIME_TYPE_2 format as the last refresh.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(AccountTime.getData(AccountTime
                .getCurrentTime(), EditUtils.TIME_TYPE_2));
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start = ++refreshCnt;
                loadMyTrainData(user.getId());
                // Runs as soon as loadMyTrainData returns, not inside its callback, so the refresh
                // header stops without waiting for the response.
                onLoad();
            }
        }, 2000);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fetches nothing; after 2 seconds it only redraws the current list and stops the
                // indicators.
                aAdapter.notifyDataSetChanged();
                onLoad();
            }
        }, 2000);
    }
}
