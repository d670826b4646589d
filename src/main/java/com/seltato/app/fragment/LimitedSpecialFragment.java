/*
 * Shows a paged list of limited-offer property items under a header with an image, title and
 * description. initView sends the header and first-page requests, then builds the list with a
 * header row and an adapter over floor_list. Each successful page response appends to floor_list
 * and stamps the new items with the current time. Pull-to-refresh and load-more each wait 2
 * seconds on mHandler: refresh clears the list and reloads page 1, and load-more asks for the next
 * page. Tapping an item opens the detail screen with its id, name and flag.
 */
package com.seltato.app.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.seltato.app.HouseResouseDetailActiviey;
import com.seltato.app.R;
import com.seltato.app.adapter.IndexFloorAdapter;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.Floor;
import com.seltato.app.bean.LimitedTop;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.AccountTime;
import com.seltato.app.utils.AdapterType;
import com.seltato.app.utils.EditUtils;
import com.seltato.app.utils.ImgLoader;
import com.seltato.app.xlistview.XListView;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LimitedSpecialFragment extends TFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private View limitView;
	private IndexFloorAdapter ifAdapter;
	private XListView mListView;
	private Handler mHandler;
	/**
	 * Static, so the count is shared by every instance and kept across fragment re-creation.
	 */
	private static int refreshCnt = 0;
	private View headView;
	private ImageView limit_logo;
	private TextView limited_title;
	private TextView limited_desc;
	
	private int scanNo = 0;
	
	private LimitedTop limitedTop = new LimitedTop();
	/**
	 * The adapter holds this same list, so appending to or clearing it followed by
	 * notifyDataSetChanged updates the screen.
	 */
	private List<Floor> floor_list = new ArrayList<Floor>();
	private int start = 0;
	/**
	 * Pages are counted from 1.
	 */
	private int page = 1;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		limitView = inflater.inflate(R.layout.fragment_limited_special, null);
		initView();
		return limitView;
	}

	/**
	 * 初始化组件
	 */
	public void initView() {
		scanNo++;
		// Both requests go out before the views below are looked up. Their callbacks use
		// limit_logo, the text views and ifAdapter, which the rest of this method sets.
		loadTopContentData();
		loadLimitData(page, cid);

		mListView = (XListView) limitView.findViewById(R.id.xListView);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setOnItemClickListener(this);
		
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.limit_special_headview, null);
		// The header is added before setAdapter, the order older ListView versions require.
		mListView.addHeaderView(headView);
		limit_logo = (ImageView) headView.findViewById(R.id.limit_logo);
		limited_title = (TextView) headView.findViewById(R.id.limited_title);
		limited_desc = (TextView) headView.findViewById(R.id.limited_desc);
		
		mListView.setPullLoadEnable(true);
		setAdapter(floor_list);
		
	}

	public void setTopContent(LimitedTop limitedTop) {
		new ImgLoader(getActivity()).showPic(limitedTop.getImg(), limit_logo);
		this.limited_title.setText(limitedTop.getTitle());
		this.limited_desc.setText(limitedTop.getDesc());
	}
	
	/**
	 * 设置adapter
	 * 
	 * @param floorList
	 */
	public void setAdapter(List<Floor> floorList) {
		// 首页列表楼盘楼盘
		ifAdapter = new IndexFloorAdapter(getActivity(), floorList, AdapterType.LIMIT_ADAPTER_TYPE);
		mListView.setAdapter(ifAdapter);
		mListView.setXListViewListener(this);
		// Used by onRefresh and onLoadMore to delay their work by 2 seconds.
		mHandler = new Handler();
	}
	
	/**
	 * 获取头部背景内容
	 */
	public void loadTopContentData() {
		TRequest.limitTopDetail(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						// The same response body is parsed a second time to pull out its data
						// field as a LimitedTop.
						limitedTop = JSON.parseObject(TRequest.fastParse(responseInfo.result, "data"), LimitedTop.class);
						setTopContent(limitedTop);
					}
				} catch (Exception e) {
					ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	/**
	 * 获取内容 通过ID
	 */
	public void loadLimitData(int page, int cid) {
		TRequest.limitSpecialDetail(page, cid, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					if (responseInfo.result != null) {
						Log.e("---->", responseInfo.result);
						BaseResult br = TRequest.fastParse(responseInfo.result);
						if (BaseResult.checkStatus(br.getCode())) {
							// Only the items this page adds get a time stamp: with 10 items
							// already held and 10 more received, indices 10 to 19 are stamped.
							int oldSize = floor_list.size();
							floor_list.addAll(JSON.parseArray(TRequest.fastParse(responseInfo.result, "data"), Floor.class));
							for (int i = oldSize; i < floor_list.size(); i++) {
								floor_list.get(i).setPhoneTime(AccountTime.getCurrentTimeMillis());
							}
							ifAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Undoes the increment from onLoadMore, so the next load-more asks for the
				// same page again.
				LimitedSpecialFragment.this.page = LimitedSpecialFragment.this.page - 1;
			}
		});
	}
	
	/**
	 * IXListViewListener 停止刷新
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// Labels the last refresh with the current time, formatted by EditUtils.TIME_TYPE_2.
		mListView.setRefreshTime(AccountTime.getData(AccountTime.getCurrentTime(), EditUtils.TIME_TYPE_2));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the adapter's timers when the fragment is destroyed.
		ifAdapter.cancelTimers();
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// start takes the bumped shared counter.
				start = ++refreshCnt;
				floor_list.clear();
				ifAdapter.notifyDataSetChanged();
				// Back to the first page after clearing, so the next load-more asks for page 2.
				page = 1;
				loadLimitData(page, cid);
				// The spinners stop as soon as the request is sent, not when its response arrives.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// page advances before the request; loadLimitData moves it back if the request
				// fails.
				page++;
				loadLimitData(page, cid);
				// Called before the response has arrived, so the new items are shown by the notify
				// in loadLimitData.
				ifAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses id, not position, to index floor_list and the adapter. Rows with a negative id,
		// such as the header, are ignored.
		if(id >= 0){
			Bundle bundle = new Bundle();
			bundle.putString("id", floor_list.get((int) id).getId());
			bundle.putString("name", floor_list.get((int) id).getName());
			// The adapter's item for this id is turned to a string and parsed as an int; a
			// non-numeric value throws NumberFormatException.
			bundle.putInt("isCanPanic", Integer.valueOf(ifAdapter.getItem((int) id).toString()));
			gotoActivity(HouseResouseDetailActiviey.class, bundle);
		}
	}
	
	
}
