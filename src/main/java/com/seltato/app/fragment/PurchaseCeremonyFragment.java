/*
 * Shows a group-purchase list of Floor items under a header banner, filled by two requests that
 * initView starts. Each list response is parsed, stripped of entries whose getIsBack check returns
 * 0, appended to floor_list, timestamped and pushed to ifAdapter, so floor_list is the one list
 * that the adapter, the callbacks and the click handler share. Pull-to-refresh clears the list and
 * refetches page 1, load-more fetches the next page, and both run two seconds later through
 * mHandler, which setAdapter creates.
 */
package com.seltato.app.fragment;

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

/**
 * @ClassName PurchaseCeremonyFragment
 * @Description 团购大会
 */
public class PurchaseCeremonyFragment extends TFragment implements XListView.IXListViewListener,AdapterView.OnItemClickListener{

	private View limitView;
	private XListView mListView;
	private List<Floor> floor_list=new ArrayList<Floor>();
	private IndexFloorAdapter ifAdapter;
	private Handler mHandler;
	/**
	 * Static, so every instance of this fragment shares the count and it keeps growing; onRefresh
	 * copies each new value into start.
	 */
	private static int refreshCnt = 0;
	private View headView;
	private TextView limited_title,limited_desc;
	private ImageView limit_logo;
	private LimitedTop limitedTop= new LimitedTop();

	private List<Floor> just_floor_list=new ArrayList<Floor>();
	private int start=0;
	/**
	 * Page number sent to purchaseDetail: it starts at 1, onRefresh puts it back to 1 and
	 * onLoadMore adds one before each request.
	 */
	private int page=1;

	private int scanNo = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		limitView = inflater.inflate(R.layout.fragment_limited_special, null);
		initView();
		return limitView;
	};
	public void initView() {
		scanNo++;
		
		loadTopContentData();
		loadLimitData(page,cid);
		
		mListView = (XListView) limitView.findViewById(R.id.xListView);
		mListView.setOnItemClickListener(this);
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.limit_special_headview,null);
		mListView.addHeaderView(headView);
		limit_logo=(ImageView)headView.findViewById(R.id.limit_logo);
		limited_title=(TextView)headView.findViewById(R.id.limited_title);
		limited_desc=(TextView)headView.findViewById(R.id.limited_desc);
		
		mListView.setPullLoadEnable(true);
		// Passes floor_list, the same list that the load callback and onRefresh change in place.
		setAdapter(floor_list);

	};
	
	public void setTopContent(LimitedTop limitedTop) {
		new ImgLoader(getActivity()).showPic(limitedTop.getImg(), limit_logo);
		limited_title.setText(limitedTop.getTitle());
		limited_desc.setText(limitedTop.getDesc());
	};

	public void setAdapter(List<Floor> floorList) {
		ifAdapter = new IndexFloorAdapter(getActivity(), floorList, AdapterType.BUYHOUSE_ADAPTER_TYPE);
		mListView.setAdapter(ifAdapter);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
	};
	
	/**
	 * 
	 * @Title: loadTopContentData
	 * @Description: 顶部加载数据
	 */
	public void loadTopContentData() {
		TRequest.purchaseTopDetail(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						// Only the "data" field becomes the LimitedTop, and only when the status
						// code checks out; other codes leave the header as it was.
						limitedTop=JSON.parseObject(TRequest.fastParse(responseInfo.result,"data"),LimitedTop.class);
					setTopContent(limitedTop);
					}
				}catch (Exception e) {
					ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
				}
			}

			// Transport failures are ignored, so the header keeps its unfilled views and no
			// message appears.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	public void loadLimitData(int page,int cid) {
		TRequest.purchaseDetail(page,cid,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					
					if (responseInfo.result != null) {
						Log.e("---->", responseInfo.result);
						
						
						BaseResult br = TRequest.fastParse(responseInfo.result);
						if (BaseResult.checkStatus(br.getCode())) {
							// Marks where this page's entries will start so that only they get a
							// timestamp; e.g. with 10 items held and a page of 6 of which 2 are
							// dropped, indices 10 to 13 are stamped.
							int oldSize = floor_list.size();
							just_floor_list=JSON.parseArray(TRequest.fastParse(responseInfo.result,"data"),Floor.class);
							
							// Keeps only entries whose getIsBack(getIs_back()) result is not 0,
							// editing the parsed page in place before it is appended.
							for (int i = 0; i < just_floor_list.size(); i++) {
								if(just_floor_list.get(i).getIsBack(just_floor_list.get(i).getIs_back())==0){
									just_floor_list.remove(i);
									// 删除后下一项移到当前位置，需重新检查
									i--;
								}
							}
							floor_list.addAll(just_floor_list);
							for (int i = oldSize; i < floor_list.size(); i++) {
								// getCurrentTimeMillis keeps the first 10 digits of the
								// millisecond clock, which is whole seconds for current times.
								floor_list.get(i).setPhoneTime((AccountTime.getCurrentTimeMillis()));
							}
							ifAdapter.notifyDataSetChanged();
						} 
					}
				}catch (Exception e) {
					ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		 // TIME_TYPE_2 makes getData format the time as yyyy-MM-dd HH:mm.
		 mListView.setRefreshTime(AccountTime.getData(AccountTime.getCurrentTime(), EditUtils.TIME_TYPE_2));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ifAdapter.cancelTimers();
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = ++refreshCnt;
				// Clearing before the new request means page 1 replaces the old rows instead of
				// being appended after them.
				floor_list.clear();
				ifAdapter.notifyDataSetChanged();
				page=1;
				loadLimitData(page,cid);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page=page+1;
				loadLimitData(page,cid);
				ifAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows report a negative id, so this skips the header; id then indexes floor_list
		// and ifAdapter directly.
		if(id>=0){
			Bundle bundle = new Bundle();
			bundle.putString("id", floor_list.get((int)id).getId());
			bundle.putString("name", floor_list.get((int)id).getName());
			// The adapter item's string form must parse as an int, or Integer.valueOf throws
			// NumberFormatException.
			bundle.putInt("isCanPanic", Integer.valueOf(ifAdapter.getItem((int)id).toString()));
			gotoActivity(HouseResouseDetailActiviey.class,bundle);
			
		}
		
	}
}
