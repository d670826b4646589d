/*
 * Lists bargain events in a pull-to-refresh XListView, under a header that describes the campaign.
 * initView sends the header request and the page-1 list request, then builds the list. List
 * responses are appended to yueKanBeans, which the adapter wraps directly, and each new entry is
 * stamped with the phone's current time. Pulling down clears the list and reloads page 1 after a
 * 2-second delay, and pulling up asks for the next page after the same delay. Tapping an entry
 * opens KanjiaDetailActivity with that entry.
 */
package com.seltato.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.seltato.app.adapter.LvKaijiaItemAdapter;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.LimitedTop;
import com.seltato.app.bean.YueKanBean;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.AccountTime;
import com.seltato.app.utils.EditUtils;
import com.seltato.app.utils.ImgLoader;
import com.seltato.app.xlistview.XListView;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class KanjiaActivity extends BaseActivity implements XListView.IXListViewListener{

	private XListView mListView;
	private Handler mHandler;
	private LvKaijiaItemAdapter lvKaijiaItemAdapter;
	private List<YueKanBean> yueKanBeans=new ArrayList<YueKanBean>();
	private static int refreshCnt = 0;
	private LimitedTop limitedTop=new LimitedTop();
	private int start = 0;
	/**
	 * The last page whose data has arrived; load-more asks for the page after it.
	 */
	private int page=1;//加载的页数
	private TextView tv_title,limited_title,limited_desc;
	private ImageView iv_left,limit_logo;
	private View headView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kanjia);
		initView();
	}


	Context context=this;
	String TAG="KanjiaActivity";
	public void initView() {

		// Both requests go out before the list, the adapter and the header views below are set.
		// Their callbacks use those views, so the views must be in place before any response is
		// handled.
		loadTopContentData();
		loadLimitData(page);


		mListView = (XListView) findViewById(R.id.xListView);

		headView = LayoutInflater.from(context).inflate(R.layout.limit_special_headview, null);

		mListView.addHeaderView(headView);
		mListView.addFooterView(LayoutInflater.from(context).inflate(R.layout.view_line, null));

		limit_logo = (ImageView) headView.findViewById(R.id.limit_logo);
		limited_title = (TextView) headView.findViewById(R.id.limited_title);

		limited_desc = (TextView) headView.findViewById(R.id.limited_desc);

		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_left = (ImageView) findViewById(R.id.iv_left);

		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setPullLoadEnable(true);//设置可上拉加载
		//加载适配器
		setAdapter(yueKanBeans);
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("都都砍价");

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

				// 前两项为下拉头和头部视图
				if (2 <= pos && pos - 2 < yueKanBeans.size()) {
					Intent intent = new Intent(KanjiaActivity.this, KanjiaDetailActivity.class);
					intent.putExtra("yueKanBean", yueKanBeans.get(pos - 2));
					startActivity(intent);
				}

			}

		});
	}

	/*
	 * 设置topHeadView状态
	 * */
	public void setTopContent(LimitedTop limitedTop){
		new ImgLoader(this).showPic(limitedTop.getImg(), limit_logo);
		limited_title.setText(limitedTop.getTitle());
		limited_desc.setText(limitedTop.getDesc());
	}

	public void setAdapter(List<YueKanBean> yueKaiBeans){

		// The adapter always wraps the yueKanBeans field, so entries appended in loadLimitData
		// appear after notifyDataSetChanged. mHandler is created here and is needed by onRefresh
		// and onLoadMore.
		lvKaijiaItemAdapter=new LvKaijiaItemAdapter(context, yueKanBeans);
		mListView.setAdapter(lvKaijiaItemAdapter);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
	}

	public void loadTopContentData(){

		try{
			TRequest.kanjiaTopDetail(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try{
						BaseResult br = TRequest.fastParse(responseInfo.result);
						if(BaseResult.checkStatus(br.getCode())){
							limitedTop=JSON.parseObject(TRequest.fastParse(responseInfo.result, "data"),
									LimitedTop.class);
							setTopContent(limitedTop);
						}
					}catch(Exception e){
						ToastUtil.showShort(KanjiaActivity.this, "网页链接异常，稍候请重新加载...");
					}
				}

				// A failed header request shows nothing and leaves the header views as they are.
				@Override
				public void onFailure(HttpException error, String msg) {

				}
			});
		}catch(Exception e){
			ToastUtil.showShort(this, "网页链接异常，稍候请重新加载...");
		}
	}

	/**
	 * The parameter hides the page field; the log and the request use the page passed in, and a
	 * page that has come is stored in the field.
	 */
	public void loadLimitData(final int page){
		TRequest.yueKan(page, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					// A null body ends here with no message, whereas a parse error shows the
					// toast.
					if(responseInfo.result==null)return;
					Log.i(TAG, page+"============="+responseInfo.result);
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if(BaseResult.checkStatus(br.getCode())){
						int beforSize=yueKanBeans.size();
						List<YueKanBean> yueKanBeanstemp=JSON.parseArray(TRequest.fastParse(responseInfo.result,
								"data"), YueKanBean.class);
						yueKanBeans.addAll(yueKanBeanstemp);
						// Only the entries just appended get the phone time: with 10 entries
						// before and 10 new ones, indices 10 to 19 are stamped.
						for(int i=beforSize;i<yueKanBeans.size();i++){
							yueKanBeans.get(i).setPhoneTime(AccountTime.getCurrentTimeMillis());
						}

						lvKaijiaItemAdapter.notifyDataSetChanged();
						// The page field moves only once data for that page has arrived, so a
						// load-more that gets no data asks for the same page again.
						KanjiaActivity.this.page = page;

					}
				}catch(Exception e){
					ToastUtil.showShort(KanjiaActivity.this, "网页链接异常，稍候请重新加载...");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	/**
	 * Stops both the refresh and the load-more indicators, and shows the current time, formatted
	 * as TIME_TYPE_2, as the refresh time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(AccountTime.getData(AccountTime.getCurrentTime(), EditUtils.TIME_TYPE_2));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lvKaijiaItemAdapter.cancelTimers();
	}

	@Override
	public void onRefresh() {
		// postDelayed waits 2000 ms. The list is cleared and the page reset before the request,
		// and a new adapter over the same list is set, so page 1 rebuilds the list from empty.
		// onLoad runs right after the request is sent, not from its callback.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = ++refreshCnt;
				yueKanBeans.clear();
				page=1;
				loadLimitData(page);
				lvKaijiaItemAdapter = new LvKaijiaItemAdapter(context, yueKanBeans);
				mListView.setAdapter(lvKaijiaItemAdapter);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The next page is asked for; the page number goes up only once it has come.
				loadLimitData(page+1);//+1

				onLoad();
			}
		}, 2000);
	}

}
