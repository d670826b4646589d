/*
 * Shows a paged list of housing projects for the user's city, with keyword search and three filter
 * popups (area, price, type). On creation it loads the first default page and starts Baidu
 * location; a located city name is matched against the server's city list to get cityId, which
 * then loads the three filter lists, each of which builds its own popup. Picking a popup row,
 * refreshing or paging rebuilds the filtered house_list request, while a successful keyword search
 * sets the static SEARCH_STATE so refresh and load-more only stop their spinners. The load-state
 * strings, TYPE_* selections and name-to-id maps are shared between the network callbacks and
 * onClick.
 */
package com.seltato.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.seltato.app.HouseResouseDetailActiviey;
import com.seltato.app.R;
import com.seltato.app.SwitchCityActivity;
import com.seltato.app.adapter.FindHouseAdapter;
import com.seltato.app.bean.AreaBean;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.CityBean;
import com.seltato.app.bean.Floor;
import com.seltato.app.bean.IdNameBean;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.AccountTime;
import com.seltato.app.utils.EditUtils;
import com.seltato.app.utils.ProgressDialog;
import com.seltato.app.xlistview.XListView;
import com.solmetia.exception.HttpException;
import com.solmetia.http.RequestParams;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own list pull listener, list item listener and click listener for the search icon,
 * city switch, the three filter bars and every popup row built by showView.
 */
public class FindHouseFragment extends TFragment implements XListView.IXListViewListener , AdapterView.OnItemClickListener , View.OnClickListener {
    /**
     * Values for AREA_LOAD_STATE, PRIZE_LOAD_STATE and TYPE_LOAD_STATE; onClick compares against
     * them to decide whether a filter popup exists and can be shown.
     */
    private static final String LOADING = "loading";
	private static final String LOAD_FAILED = "load_failed";
	private static final String LOAD_SUCCESS = "load_sucess";
	/**
	 * The load states of this instance's popups. "" means the load was never started, which
	 * onClick reports as no data found.
	 */
	private String AREA_LOAD_STATE = "";
	private String PRIZE_LOAD_STATE = "";
	private String TYPE_LOAD_STATE = "";
	/**
	 * Static, so one flag is shared by every instance of this fragment. Set true by a successful
	 * keyword search and false by successful default or filtered loads; while true, onRefresh and
	 * onLoadMore issue no request.
	 */
	private static boolean SEARCH_STATE = false;
	/**
	 * Page number for the default list from loadHouseData; onLoadMore increments it, a refresh or
	 * an empty search resets it to 1.
	 */
	private int page = 1;
	/**
	 * Separate page counter for the filtered list from loadHouseDataByParams, reset to 1 whenever
	 * a filter, city or refresh starts the list over.
	 */
	private int paramsPage = 1;
	private XListView mListView;
	private Handler mHandler;
	private FindHouseAdapter fhAdapter;
	private View findHouseView;

	ProgressDialog mProgressDialog;

	/**
	 * Location attempt counter: it starts at 1 and MyLocationListenner gives up when it reaches 4.
	 */
	private int number=1;
	public LocationClient mLocationClient = null;
	private LocationClientOption option;
	private TextView tv_city;
	private String city;
	/**
	 * Stays "" until a city name matches an entry in city_list; the keyword search refuses to run
	 * while it is "".
	 */
	private String cityId="";
	private String TAG = "FindHouseFragment";
	private List<Floor> house_list = new ArrayList<>();// 楼盘信息集合

	private List<CityBean> city_list = new ArrayList<>();// 城市信息集合

	private LinearLayout ll_choice;
	private RelativeLayout rl_area ;
	private RelativeLayout rl_prize;
	private RelativeLayout rl_type;
	private PopupWindow areaPopupWindow;
	private PopupWindow prizePopupWindow;
	private PopupWindow typePopupWindow;
	/**
	 * Maps a displayed name to its server id; onClick looks up the id by the name text of the
	 * tapped popup row.
	 */
	HashMap<String, String> areaMap = new HashMap<>();// 区域信息集合
	HashMap<String,String> prizeMap = new HashMap<>();// 价格信息集合
	HashMap<String,String> typeMap = new HashMap<>();//// 楼盘类型信息集合
	/**
	 * The three selections hold "" while no filter, search or city switch has happened, "不限" once
	 * cleared, or otherwise the chosen row's display name; they are never set back to "", so
	 * refresh and load-more choose the filtered request from then on.
	 */
	private String TYPE_AREA = "";
	private String TYPE_PRIZE = "";
	private String TYPE_TYPE = "";
	/**
	 * Price items in the server's order; showView builds the price popup from this list instead of
	 * the HashMap, whose iteration order is unspecified.
	 */
	ArrayList<IdNameBean> p_list= new ArrayList<IdNameBean>();
	private ImageView iv_search;
	private ImageView tv_change_city;
	private EditText et_search;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must run before startLocation, because it creates mLocationClient and option
		// that startLocation uses.
		findHouseView = inflater.inflate(R.layout.fragment_findhouse, null);
		initView(findHouseView);
		startLocation();
		return findHouseView;
	}

	// 组件初始化
	private void initView(View view) {
		number = 1;
		// The listener is registered once here; each startLocation call reuses the same client and
		// listener.
		mLocationClient = new LocationClient(getActivity());
		mLocationClient.registerLocationListener(new MyLocationListenner()); // 注册监听函数
		option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		// A 5000 ms interval would repeat results, but the listener stops the client after every
		// result, so each start yields one fix.
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		iv_search = (ImageView) view.findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		et_search = (EditText) view.findViewById(R.id.et_search);
		tv_city = (TextView) view.findViewById(R.id.tv_city);
		ll_choice = (LinearLayout) view.findViewById(R.id.ll_choice);
		rl_area = (RelativeLayout) view.findViewById(R.id.rl_area);
		rl_area.setOnClickListener(this);
		rl_prize = (RelativeLayout) view.findViewById(R.id.rl_prize);
		rl_prize.setOnClickListener(this);
		rl_type = (RelativeLayout) view.findViewById(R.id.rl_type);
		rl_type.setOnClickListener(this);
		tv_change_city = (ImageView) view.findViewById(R.id.tv_change_city);
		tv_change_city.setOnClickListener(this);
		mHandler = new Handler();
		mListView = (XListView) view.findViewById(R.id.xListView);
		mListView.setOnItemClickListener(this);
		// Creates the adapter over house_list and loads default page 1 at once, without waiting
		// for location or cityId.
		initListView(house_list);
	}

	// 下拉刷新组件初始化

	public void initListView(List<Floor> house_list) {
		fhAdapter = new FindHouseAdapter(getActivity(), house_list);
		mListView.setAdapter(fhAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// page is still 1 here, so the first request is the first page.
		loadHouseData(page);
	}

	/**
	 * 开始定位
	 */
	public void startLocation() {

		// Called once from onCreateView and again for each retry by the location listener.
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		
		// The dialog is only replaced when none is showing, so retries keep the one already on
		// screen.
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage("加载中...");
			mProgressDialog.show();
		}

	}



	/**
	 * Appends one page of the default list; it does not clear house_list, so callers that restart
	 * at page 1 clear it first.
	 */
	public void loadHouseData(int page) {
		TRequest.floorDetail(page, cid, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Whatever the reply holds, the spinners stop.
				onLoad();
				try {
						Log.e("---->", responseInfo.result);
						BaseResult br = TRequest.fastParse(responseInfo.result);
						if (BaseResult.checkStatus(br.getCode())) {
							// Rows already in the list keep their stamp; only the rows appended
							// from this reply get the current time in seconds.
							int oldSize = house_list.size();
							house_list.addAll(JSON.parseArray(TRequest.fastParse(responseInfo.result, "data"), Floor.class));
							for (int i = oldSize; i < house_list.size(); i++) {
								house_list.get(i).setPhoneTime(getCurrentTimeMillis());
							}
							fhAdapter.notifyDataSetChanged();
							// A default load ends keyword-search mode, so pull gestures fetch data
							// again.
							SEARCH_STATE = false;
						} 
				} catch (Exception e) {
					if (getActivity() != null) {
						ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				onLoad();
			}
		});
	}

	/**
	 * 获取城市集合
	 */
	public void getCityData() {
		TRequest.loadCityName(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
						// The list is cleared before parsing, so a reply with a failing status
						// leaves city_list empty and the city switch button keeps asking the user
						// to wait.
						city_list.clear();
						Log.e("---->", responseInfo.result);
						BaseResult br = TRequest.fastParse(responseInfo.result);
						if (BaseResult.checkStatus(br.getCode())) {
							city_list.addAll(JSON.parseArray(TRequest.fastParse(responseInfo.result, "data"), CityBean.class));
							for (int i = 0; i < city_list.size(); i++) {
								// The located city name must equal region_name exactly. If nothing
								// matches, cityId keeps its previous value, no area, price or type
								// data is requested, and the loading dialog is closed below.
								if (city.toString().equals(city_list.get(i).getRegion_name())) {
									cityId = city_list.get(i).getId();
									//根据城市ID查询相应区域信息
									loadAreaByCityId(cityId);
									loadPrizeByCityId("money");
									loadTypeByCityId("lptype");
									break;
								}
							}
							// Only when no city ever matched; the filter loaders started above
							// close the dialog themselves when they answer.
							if ("".equals(cityId) && mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						} else {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "暂无城市内容...", Toast.LENGTH_SHORT).show();
							}
						}
				} catch (Exception e) {
					if (getActivity() != null) {
						ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "数据加载失败...", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
	/**
	 * 根据搜索的内容按cid搜索
	 */
	public void loadHouseDataByValue(String value,String cid) {
		// Replaces the whole list with the search results; it reads no page number, so load-more
		// adds nothing after a search.
		TRequest.floorByValue(value, cid, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
						// The list is emptied and redrawn before the reply is checked, so a
						// failing status leaves the list empty.
						house_list.clear();
						fhAdapter.notifyDataSetChanged();
						Log.e("---->", responseInfo.result);
						BaseResult br = TRequest.fastParse(responseInfo.result);
						if (BaseResult.checkStatus(br.getCode())) {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							int oldSize = house_list.size();
							house_list.addAll(JSON.parseArray(TRequest.fastParse(responseInfo.result, "data"), Floor.class));
							for (int i = oldSize; i < house_list.size(); i++) {
								house_list.get(i).setPhoneTime(getCurrentTimeMillis());
							}
							fhAdapter.notifyDataSetChanged();
							// Puts the fragment in search mode, which turns refresh and load-more
							// into spinner stops only.
							SEARCH_STATE = true;
						} else {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "暂无更多内容...", Toast.LENGTH_SHORT).show();
							}
						}
				} catch (Exception e) {
					if (getActivity() != null) {
						ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "数据加载失败...", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
	
	/**
	 * 
	 * @param type 此处根据城市ID查找楼盘区域信息，
	 */
	public void loadAreaByCityId(String type) {
		// Marked LOADING before the request so a tap on the area bar in the meantime gets the
		// loading message.
		AREA_LOAD_STATE=LOADING;
		TRequest.loadInfoByCityId(type, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Cleared on every reply, so the map only ever holds the latest city's areas.
					areaMap.clear();
					Log.e("---->", responseInfo.result);
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						ArrayList<AreaBean> list = new ArrayList<>();
						list.addAll(JSON.parseArray(TRequest.fastParse(responseInfo.result, "data"), AreaBean.class));
						for (int i = 0; i < list.size(); i++) {
							// Duplicate names overwrite each other, so the id kept for a name is
							// the last one in the reply.
							areaMap.put(list.get(i).getRegion_name(), list.get(i).getId());
						}
						AREA_LOAD_STATE=LOAD_SUCCESS;
						// A new popup is built on every successful load, replacing the old one;
						// its dismiss listener restores the filter bar background changed in
						// onClick.
						areaPopupWindow = showWorkPopAsDown(getActivity(), areaMap,"type_area");
						areaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			            	@Override
			            	public void onDismiss() {
			            		ll_choice.setBackgroundResource(R.drawable.findhouse_rl_bg);
			            	}
			    	    });
					} else {
						AREA_LOAD_STATE=LOAD_FAILED;
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "暂无更多内容...", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					// If parsing throws, the state set above stays LOADING, so later taps on the
					// area bar keep reporting that it is loading.
					if (getActivity() != null) {
						ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "数据加载失败...", Toast.LENGTH_SHORT).show();
					// This runs only when an activity is attached; detached, the state stays
					// LOADING.
					AREA_LOAD_STATE=LOAD_FAILED;
				}
			}
		});
	}
	/**
	 * 
	 * @param type 此处根据类型查找楼盘价格信息，
	 */
	public void loadPrizeByCityId(String type) {
		// Same flow as loadAreaByCityId, but the request key passed in is the fixed string "money"
		// rather than a city id.
		PRIZE_LOAD_STATE=LOADING;
		TRequest.loadInfoByCityId(type, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					prizeMap.clear();
					Log.e("---->", responseInfo.result);
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						ArrayList<IdNameBean> list = new ArrayList<>();
						list.addAll(JSON.parseArray(TRequest.fastParse(responseInfo.result, "data"), IdNameBean.class));
						// Kept in reply order for showView; prizeMap below loses that order and
						// collapses duplicate names to the last id.
						p_list=list;
						for (int i = 0; i < list.size(); i++) {
							prizeMap.put(list.get(i).getName(), list.get(i).getId());
						}
						PRIZE_LOAD_STATE=LOAD_SUCCESS;
						prizePopupWindow = showWorkPopAsDown(getActivity(), prizeMap,"type_prize");
						prizePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			            	@Override
			            	public void onDismiss() {
			            		ll_choice.setBackgroundResource(R.drawable.findhouse_rl_bg);
			            	}
			    	    });
					} else {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "暂无更多内容...", Toast.LENGTH_SHORT).show();
							// Here and in onFailure the FAILED state is set only when an activity
							// is attached.
							PRIZE_LOAD_STATE=LOAD_FAILED;
						}
					}
				} catch (Exception e) {
					if (getActivity() != null) {
						ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "数据加载失败...", Toast.LENGTH_SHORT).show();
					PRIZE_LOAD_STATE=LOAD_FAILED;
				}
			}
		});
	}
	/**
	 * 
	 * @param type 此处根据类型查找楼盘类型信息，
	 */
	public void loadTypeByCityId(String type) {
		// Same flow as the price loader, called with the fixed key "lptype"; rows come from
		// typeMap, so their order follows the HashMap.
		TYPE_LOAD_STATE=LOADING;
		TRequest.loadInfoByCityId(type, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					typeMap.clear();
					Log.e("---->", responseInfo.result);
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						ArrayList<IdNameBean> list = new ArrayList<>();
						list.addAll(JSON.parseArray(TRequest.fastParse(responseInfo.result, "data"), IdNameBean.class));
						for (int i = 0; i < list.size(); i++) {
							typeMap.put(list.get(i).getName(), list.get(i).getId());
						}
						TYPE_LOAD_STATE=LOAD_SUCCESS;
						typePopupWindow = showWorkPopAsDown(getActivity(), typeMap,"type_type");
						typePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			            	@Override
			            	public void onDismiss() {
			            		ll_choice.setBackgroundResource(R.drawable.findhouse_rl_bg);
			            	}
			    	    });
					} else {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "暂无更多内容...", Toast.LENGTH_SHORT).show();
							TYPE_LOAD_STATE=LOAD_FAILED;
						}
					}
				} catch (Exception e) {
					if (getActivity() != null) {
						ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "数据加载失败...", Toast.LENGTH_SHORT).show();
					TYPE_LOAD_STATE=LOAD_FAILED;
				}
			}
		});
	}
	
	
	/**
	 * 
	 * @param requestParams 此处根据带参数的字段查找楼盘信息集合
	 */
	public void loadHouseDataByParams(RequestParams requestParams) {
		// Appends one page of the filtered list; callers that start at page 1 clear house_list and
		// set "p" themselves.
		TRequest.loadHouseListByParams(requestParams, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Log.e("---->", responseInfo.result);
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						// Same stamping as loadHouseData: only the newly appended rows get the
						// time in seconds.
						int oldSize = house_list.size();
						house_list.addAll(JSON.parseArray(TRequest.fastParse(responseInfo.result, "data"), Floor.class));
						for (int i = oldSize; i < house_list.size(); i++) {
							house_list.get(i).setPhoneTime(getCurrentTimeMillis());
						}
						fhAdapter.notifyDataSetChanged();
						SEARCH_STATE = false;
					} else {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						// When detached, this returns before onLoad, so the list spinners are not
						// stopped by this reply.
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), "暂无更多内容", Toast.LENGTH_SHORT).show();
					}
					// Runs after both status branches so a pull refresh or load-more ends either
					// way.
					onLoad();
				} catch (Exception e) {
					if (getActivity() != null) {
						ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "数据加载失败...", Toast.LENGTH_SHORT).show();
					// Like the status branch above, spinners stop only when an activity is
					// attached.
					onLoad();
				}
			}
		});
	}

	/**
	 * Wraps the row list from showView in a full-size popup; focusable and outside-touchable make
	 * a touch outside close it.
	 */
	public PopupWindow showWorkPopAsDown(Context context,HashMap<String,String> map,String type) {
		PopupWindow popupWindow = null;
        ScrollView scrollLayout = showView(context,map,type);
        scrollLayout.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(scrollLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background drawable is what lets touches outside and the back key dismiss a
        // PopupWindow on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        return popupWindow;
    }
	
	/**
	 * Builds one vertical list of rows; every row uses this fragment as click listener, and its
	 * tag tells onClick which filter it belongs to.
	 */
	public ScrollView showView(Context context, HashMap<String, String> map, String type) {
		ScrollView scrollview = new ScrollView(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(Color.WHITE);
        // 垂直排版
         layout.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout unlimitedView = (LinearLayout) inflater.inflate(R.layout.popupview_textview_unlimited, null);
		// The first row is always "unlimited"; its tag is the type plus "不限", e.g. "type_area不限",
		// which onClick checks to clear that filter.
		unlimitedView.setTag(type+"不限");
		unlimitedView.setOnClickListener(this);
		layout.addView(unlimitedView);
		Log.i(TAG, "layout.getChildCount1="+layout.getChildCount());
		Iterator iter = map.entrySet().iterator();
		// Price rows come from p_list in server order; area and type rows come from iterating
		// their HashMap.
		if (type.equals("type_prize")) {
			for(int i=0;i<p_list.size();i++){
				Log.e("Home", p_list.get(i).getName());
				LinearLayout pop_textView = (LinearLayout) inflater.inflate(R.layout.popupview_textview, null);
				TextView textView = (TextView) pop_textView.findViewById(R.id.ll_pop_text).findViewById(R.id.tv_1);
				textView.setText(p_list.get(i).getName().toString());
				// Ordinary rows carry only the type; onClick then reads the chosen name from the
				// row's tv_1 text.
				pop_textView.setTag(type);
				pop_textView.setOnClickListener(this);
				layout.addView(pop_textView);
			}
		}else{
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Log.e("Home", entry.getValue().toString()+"------->");
				LinearLayout pop_textView = (LinearLayout) inflater.inflate(R.layout.popupview_textview, null);
				TextView textView = (TextView) pop_textView.findViewById(R.id.ll_pop_text).findViewById(R.id.tv_1);
				textView.setText(entry.getKey().toString());
				pop_textView.setTag(type);
				pop_textView.setOnClickListener(this);
				layout.addView(pop_textView);
			}
		}
		Log.i(TAG, "layout.getChildCount2="+layout.getChildCount());
		scrollview.addView(layout);
		return scrollview;
    }
	
	
	@Override
	public void onClick(View v) {
		// The switch handles the fixed controls; the tag check after it handles popup rows.
		switch (v.getId()) {
			case R.id.iv_search:
			/*
			 * 1.获取搜索框内容 2.根据搜索框的内容进行搜索
			 */
			if ("".equals(et_search.getText().toString())) {
				// An empty search box reloads the default list from page 1, which also clears
				// search mode once the reply succeeds.
				page=1;
				house_list.clear();
				fhAdapter.notifyDataSetChanged();
				loadHouseData(page);
			} else {
				// A keyword search needs a matched city id; it replaces the list and resets all
				// filters to "不限" with their default labels.
				if (!"".equals(cityId)) {
					if (mProgressDialog==null||!mProgressDialog.isShowing()) {
						mProgressDialog = new ProgressDialog(getActivity());
						mProgressDialog.setMessage("加载中...");
						mProgressDialog.show();
					}
					loadHouseDataByValue(et_search.getText().toString(), cityId);
					
					// Setting the selections to "不限" means that, once search mode ends, refresh
					// and load-more use the filtered request with no filters.
					page=1;
					paramsPage = 1;
					TYPE_AREA = "不限";
					TYPE_PRIZE = "不限";
					TYPE_TYPE = "不限";
					TextView textViewarea = (TextView) rl_area.findViewById(R.id.tv_area);
					textViewarea.setText("区域");
					textViewarea.setTextColor(getActivity().getResources().getColor(R.color.black));
					TextView textViewprize = (TextView) rl_prize.findViewById(R.id.tv_prize);
					textViewprize.setText("价格");
					textViewprize.setTextColor(getActivity().getResources().getColor(R.color.black));
					TextView textViewtype = (TextView) rl_type.findViewById(R.id.tv_type);
					textViewtype.setText("类型");
					textViewtype.setTextColor(getActivity().getResources().getColor(R.color.black));
				}else{
					if (getActivity()!=null) {
						Toast.makeText(getActivity(), "找不到对应城市的相关信息。", Toast.LENGTH_SHORT).show();
					} else {
						return;
					}
				}
			}
			break;
		case R.id.tv_change_city:
			// city_list is filled by getCityData, which only runs after a successful location fix.
			if (city_list.size()==0) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "正在获取城市信息，请稍候", Toast.LENGTH_SHORT).show();
				} else {
					return;
				}
			}else{
				Intent intent = new Intent(getActivity(), SwitchCityActivity.class);
				intent.putExtra("city", city);
				// Sends the current city name as the "city" extra and starts the activity through
				// the host activity with IndexFragment.CITY_REQUEST.
				getActivity().startActivityForResult(intent, IndexFragment.CITY_REQUEST);
			}
			
			break;
		case R.id.rl_area:
			// A popup exists only after its loader succeeded; the bar background switches to
			// tab_01 while it is shown and the dismiss listener restores it.
			if (AREA_LOAD_STATE.equals(LOAD_SUCCESS)) {
				ll_choice.setBackgroundResource(R.drawable.tab_01);
				areaPopupWindow.showAsDropDown(ll_choice);
				Log.i(TAG, "areaPopupWindow.isShowing()="+areaPopupWindow.isShowing());
				Log.i(TAG, "areaPopupWindow.getHeight()="+areaPopupWindow.getHeight());
				
			}else if(AREA_LOAD_STATE.equals(LOAD_FAILED)){
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "下载区域信息失败，请检查您的网络", Toast.LENGTH_SHORT).show();
				} else {
					return;
				}
			}else if (AREA_LOAD_STATE.equals(LOADING)) {
				if (getActivity()!=null) {
					Toast.makeText(getActivity(), "正在加载区域信息", Toast.LENGTH_SHORT).show();
				} else {
					return;
				}
			}else if (AREA_LOAD_STATE.equals("")) {
				if (getActivity()!=null) {
					Toast.makeText(getActivity(), "找不到相应的区域信息", Toast.LENGTH_SHORT).show();
				} else {
					return;
				}
			}
			break;
		case R.id.rl_prize:
			if (PRIZE_LOAD_STATE.equals(LOAD_SUCCESS)) {
				ll_choice.setBackgroundResource(R.drawable.tab_02);
				prizePopupWindow.showAsDropDown(ll_choice);
				Log.i(TAG,"prizePopupWindow.isShowing()="+prizePopupWindow.isShowing());
			}else if(PRIZE_LOAD_STATE.equals(LOAD_FAILED)){
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "下载价格信息失败，请检查您的网络", Toast.LENGTH_SHORT).show();
				} else {
					return;
				}
			}else if (PRIZE_LOAD_STATE.equals(LOADING)) {
				if (getActivity()!=null) {
					Toast.makeText(getActivity(), "正在加载价格信息", Toast.LENGTH_SHORT).show();
				} else {
					return;
				}
			}else if (PRIZE_LOAD_STATE.equals("")) {
				if (getActivity()!=null) {
					Toast.makeText(getActivity(), "找不到相应的价格信息", Toast.LENGTH_SHORT).show();
				} else {
					return;
				}
			}
			break;
		case R.id.rl_type:
			if (TYPE_LOAD_STATE.equals(LOAD_SUCCESS)) {
				ll_choice.setBackgroundResource(R.drawable.tab_03);
				typePopupWindow.showAsDropDown(ll_choice);
				Log.i(TAG, "typePopupWindow.isShowing()="+typePopupWindow.isShowing());
			}else if(TYPE_LOAD_STATE.equals(LOAD_FAILED)){
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "下载类型信息失败，请检查您的网络", Toast.LENGTH_SHORT).show();
				} else {
					return;
				}
			}else if (TYPE_LOAD_STATE.equals(LOADING)) {
				if (getActivity()!=null) {
					Toast.makeText(getActivity(), "正在加载类型信息", Toast.LENGTH_SHORT).show();
				} else {
					return;
				}
			}else if (TYPE_LOAD_STATE.equals("")) {
				if (getActivity()!=null) {
					Toast.makeText(getActivity(), "找不到相应的类型信息", Toast.LENGTH_SHORT).show();
				} else {
					return;
				}
			}
			break;
		}
		// Only popup rows from showView are shown setting tags in this code; each is matched by
		// substring, so an "unlimited" tag such as "type_area不限" also contains "type_area".
		if (v.getTag()!=null) {
			String tag = (String) v.getTag();
			
			if (tag.contains("type_area")) {
				TextView textViewarea = (TextView) rl_area.findViewById(R.id.tv_area);
				if (tag.contains("type_area不限")) {
					TYPE_AREA = "不限";
					textViewarea.setText("区域");
					textViewarea.setTextColor(getActivity().getResources().getColor(R.color.black));
				}else{
					TextView textView = (TextView) v.findViewById(R.id.tv_1);
					TYPE_AREA = textView.getText().toString();
					// Names shorter than 4 characters are shown whole; otherwise the first 4 and
					// "..." are shown, so "ABCDEF" becomes "ABCD..." and a 4-character name gets
					// "..." with nothing cut.
					if (TYPE_AREA.length()<4) {
						textViewarea.setText(TYPE_AREA);
					}else{
						String shortLabel = TYPE_AREA.substring(0, 4);
						textViewarea.setText(shortLabel+"...");
					}
					textViewarea.setTextColor(getActivity().getResources().getColor(R.color.SkyBlue));
				}
				
			}
			if (tag.contains("type_prize")) {
				TextView textViewprize = (TextView) rl_prize.findViewById(R.id.tv_prize);
				if (tag.contains("type_prize不限")) {
					TYPE_PRIZE = "不限";
					textViewprize.setText("价格");
					textViewprize.setTextColor(getActivity().getResources().getColor(R.color.black));
				}else{
					TextView textView = (TextView) v.findViewById(R.id.tv_1);
					TYPE_PRIZE = textView.getText().toString();
					if (TYPE_PRIZE.length()<4) {
						textViewprize.setText(TYPE_PRIZE);
					}else{
						String shortLabel = TYPE_PRIZE.substring(0, 4);
						textViewprize.setText(shortLabel+"...");
					}
					textViewprize.setTextColor(getActivity().getResources().getColor(R.color.SkyBlue));
				}
			}
			if (tag.contains("type_type")) {
				TextView textViewtype = (TextView) rl_type.findViewById(R.id.tv_type);
				if (tag.contains("type_type不限")) {
					TYPE_TYPE = "不限";
					textViewtype.setText("类型");
					textViewtype.setTextColor(getActivity().getResources().getColor(R.color.black));
				}else{
					TextView textView = (TextView) v.findViewById(R.id.tv_1);
					TYPE_TYPE = textView.getText().toString();
					if (TYPE_TYPE.length()<4) {
						textViewtype.setText(TYPE_TYPE);
					}else{
						String shortLabel = TYPE_TYPE.substring(0, 4);
						textViewtype.setText(shortLabel+"...");
					}
					
					textViewtype.setTextColor(getActivity().getResources().getColor(R.color.SkyBlue));
				}
			}
			
			
			// 区域参数quid    p加载分页,cid城市,jiageid价格,typeid楼盘类型
			RequestParams requestParams = TRequest.getParams();
			// Each filter is sent only when it holds a real name; the id is looked up by that name
			// in the matching map.
			requestParams.addQueryStringParameter("m", "Apihouse");
			requestParams.addQueryStringParameter("a", "house_list");
			requestParams.addQueryStringParameter("cid", cityId);
			if (!TYPE_AREA.equals("不限")&&!TYPE_AREA.equals("")) {
				requestParams.addQueryStringParameter("quid", areaMap.get(TYPE_AREA));
			}
			if (!TYPE_PRIZE.equals("不限")&&!TYPE_PRIZE.equals("")) {
				requestParams.addQueryStringParameter("jiageid", prizeMap.get(TYPE_PRIZE));
			}
			if (!TYPE_TYPE.equals("不限")&&!TYPE_TYPE.equals("")) {
				requestParams.addQueryStringParameter("typeid", typeMap.get(TYPE_TYPE));
			}
			// Any selection restarts the filtered list at page 1 and empties the current rows
			// before the request.
			paramsPage = 1;
			house_list.clear();
			fhAdapter.notifyDataSetChanged();
			requestParams.addQueryStringParameter("p", paramsPage + "");
			loadHouseDataByParams(requestParams);

			Log.i(TAG, "tag="+tag);
			Log.i(TAG, "TYPE_AREA="+TYPE_AREA+",TYPE_PRIZE="+TYPE_PRIZE+",TYPE_TYPE="+TYPE_TYPE);
			Log.e(TAG, "requestParams=http://house.example/index.php?" +  requestParams.getQueryStringParams());
			// All three popups are closed, since the tapped row may belong to any of them.
			if (areaPopupWindow != null && areaPopupWindow.isShowing()) {
				areaPopupWindow.dismiss();
			}
			if (prizePopupWindow != null && prizePopupWindow.isShowing()) {
				prizePopupWindow.dismiss();
			}
			if (typePopupWindow != null && typePopupWindow.isShowing()) {
				typePopupWindow.dismiss();
			}
		}
		
	}

	// 启动详情页
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The list position counts one row ahead of house_list, so 1 is subtracted to index the
		// data.
		bundle.putString("id", house_list.get(position-1).getId());
		bundle.putString("name", house_list.get(position-1).getName());
		// The adapter item for the row id, as text, must parse as an integer, or Integer.valueOf
		// throws NumberFormatException.
		bundle.putInt("isCanPanic", Integer.valueOf(fhAdapter.getItem((int) id).toString()));
		gotoActivity(HouseResouseDetailActiviey.class, bundle);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter's timers are cancelled when the fragment is destroyed.
		fhAdapter.cancelTimers();
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// After a keyword search there is nothing to reload, so only the spinner is stopped.
		if (SEARCH_STATE) {
			onLoad();
		}else{
			// All three "" means no filter, search or city switch has happened yet, so the default
			// endpoint is reloaded from page 1.
			if ("".equals(TYPE_AREA)&&"".equals(TYPE_PRIZE)&&"".equals(TYPE_TYPE)) {
				page = 1;
				house_list.clear();
				fhAdapter.notifyDataSetChanged();
				loadHouseData(page);
			}else{
				RequestParams requestParams = TRequest.getParams();
				requestParams.addQueryStringParameter("m", "Apihouse");
				requestParams.addQueryStringParameter("a", "house_list");
				requestParams.addQueryStringParameter("cid", cityId);
				if (!TYPE_AREA.equals("不限")&&!TYPE_AREA.equals("")) {
					requestParams.addQueryStringParameter("quid", areaMap.get(TYPE_AREA));
				}
				if (!TYPE_PRIZE.equals("不限")&&!TYPE_PRIZE.equals("")) {
					requestParams.addQueryStringParameter("jiageid", prizeMap.get(TYPE_PRIZE));
				}
				if (!TYPE_TYPE.equals("不限")&&!TYPE_TYPE.equals("")) {
					requestParams.addQueryStringParameter("typeid", typeMap.get(TYPE_TYPE));
				}
				// Same request as a filter pick: page 1, list cleared, current selections sent by
				// id.
				paramsPage = 1;
				house_list.clear();
				fhAdapter.notifyDataSetChanged();
				requestParams.addQueryStringParameter("p", paramsPage + "");
				loadHouseDataByParams(requestParams);
			}
			
		}
	}

	// 上拉加载
	@Override
	public void onLoadMore() {
		if (SEARCH_STATE) {
			onLoad();
		}else{
			if ("".equals(TYPE_AREA)&&"".equals(TYPE_PRIZE)&&"".equals(TYPE_TYPE)) {
				// Default paging: the next page is appended without clearing.
				page++;
				loadHouseData(page);
			}else{
				RequestParams requestParams = TRequest.getParams();
				requestParams.addQueryStringParameter("m", "Apihouse");
				requestParams.addQueryStringParameter("a", "house_list");
				requestParams.addQueryStringParameter("cid", cityId);
				if (!TYPE_AREA.equals("不限")&&!TYPE_AREA.equals("")) {
					requestParams.addQueryStringParameter("quid", areaMap.get(TYPE_AREA));
				}
				if (!TYPE_PRIZE.equals("不限")&&!TYPE_PRIZE.equals("")) {
					requestParams.addQueryStringParameter("jiageid", prizeMap.get(TYPE_PRIZE));
				}
				if (!TYPE_TYPE.equals("不限")&&!TYPE_TYPE.equals("")) {
					requestParams.addQueryStringParameter("typeid", typeMap.get(TYPE_TYPE));
				}
				// Filtered paging: the counter advances and the next page is appended to the
				// current rows.
				paramsPage++;
				requestParams.addQueryStringParameter("p", paramsPage + "");
				Log.i(TAG, "URL---------------------------->http://house.example/index.php?" + requestParams.getQueryStringParams());
				loadHouseDataByParams(requestParams);
			}
		}
	}

	private void onLoad() {
		// The spinners stop after 2000 ms instead of at once, and the refresh time label is
		// updated then.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mListView.stopRefresh();
				mListView.stopLoadMore();
				mListView.setRefreshTime(AccountTime.getData(AccountTime.getCurrentTime(), EditUtils.TIME_TYPE_2));

			}
		}, 2000);
	}

	// 设置界面城市
	public void onActivityResultFromSwitch(final int requestCode, final int resultCode, final Intent data) {

		// The chosen name comes from the "switch_city" extra.
		String switch_city = data.getStringExtra("switch_city");//利用Intent对象来传值
		city = switch_city;
		// A trailing "市" is dropped for display only; city itself keeps the full name for
		// matching.
		if (city.endsWith("市")) {
			tv_city.setText(city.substring(0, city.length() - 1));
		}else{
			tv_city.setText(city);
		}
		// If no city in city_list has this exact name, cityId keeps the previous city's id.
		for (int i = 0; i < city_list.size(); i++) {
			if (city.toString().equals(city_list.get(i).getRegion_name())) {
				cityId = city_list.get(i).getId();
				break;
			}
		}
		Log.i(TAG, "switch_city="+switch_city+",city="+city+",cityId="+cityId);

		// Switching city clears all filters to "不限", restores the default labels and restarts the
		// filtered list at page 1.
		page = 1;
		paramsPage = 1;
		TYPE_AREA = "不限";
		TYPE_PRIZE = "不限";
		TYPE_TYPE = "不限";
		TextView textViewarea = (TextView) rl_area.findViewById(R.id.tv_area);
		textViewarea.setText("区域");
		textViewarea.setTextColor(getActivity().getResources().getColor(R.color.black));
		TextView textViewprize = (TextView) rl_prize.findViewById(R.id.tv_prize);
		textViewprize.setText("价格");
		textViewprize.setTextColor(getActivity().getResources().getColor(R.color.black));
		TextView textViewtype = (TextView) rl_type.findViewById(R.id.tv_type);
		textViewtype.setText("类型");
		textViewtype.setTextColor(getActivity().getResources().getColor(R.color.black));
		RequestParams requestParams = TRequest.getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		requestParams.addQueryStringParameter("a", "house_list");
		requestParams.addQueryStringParameter("cid", cityId);
		requestParams.addQueryStringParameter("p", paramsPage + "");
		house_list.clear();
		fhAdapter.notifyDataSetChanged();
		loadHouseDataByParams(requestParams);
		
		// The area list is requested with the new cityId; price and type are requested with their
		// fixed keys and rebuild their popups.
		loadAreaByCityId(cityId);
		loadPrizeByCityId("money");
		loadTypeByCityId("lptype");
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The client is stopped after each result, so a null city triggers an explicit restart
			// rather than waiting for the next interval.
			city = location.getCity();
			mLocationClient.stop();
			if (city==null) {
				// number starts at 1 and rises on each null result; the fourth consecutive null
				// hits 4, closes the dialog and reports failure, so at most four attempts are
				// made.
				if (number==4) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					if (getActivity()!=null) {
						Toast.makeText(getActivity(), "定位信息失败，请检查您的网络以及GPS设置。", Toast.LENGTH_SHORT).show();
						number=1;
					}
				}else{
					number++;
					startLocation();
				}
			}else{
				number=1;
				// The last character is dropped for display, e.g. a city ending in "市" loses that
				// suffix; the full name is kept for matching in getCityData.
				tv_city.setText(city.substring(0, city.length() - 1));
				getCityData();
			}

		}
	}
	
	public long getCurrentTimeMillis(){
		long dateLong = System.currentTimeMillis();
		Date date = new Date(dateLong);
        // Keeps the first 10 digits of the millisecond time; for a 13-digit value that drops the
        // last three digits, giving whole seconds.
        return Long.parseLong((date.getTime()+"").substring(0,10));
	}

}
