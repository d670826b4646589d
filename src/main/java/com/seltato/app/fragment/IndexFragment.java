package com.seltato.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.seltato.app.ActiveActivity;
import com.seltato.app.BaseActivity;
import com.seltato.app.BaseFragmentActivity;
import com.seltato.app.HouseResouseDetailActiviey;
import com.seltato.app.LoginActivity;
import com.seltato.app.MessageActivity;
import com.seltato.app.ProjectWebActivity;
import com.seltato.app.R;
import com.seltato.app.SearchActivity;
import com.seltato.app.SwitchCityActivity;
import com.seltato.app.adapter.IndexAllActiveAdapter;
import com.seltato.app.adapter.IndexFloorAdapter;
import com.seltato.app.bean.Active;
import com.seltato.app.bean.Advertise;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.CityBean;
import com.seltato.app.bean.Floor;
import com.seltato.app.bean.IndexData;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.AccountTime;
import com.seltato.app.utils.AdapterType;
import com.seltato.app.utils.ClickNumber;
import com.seltato.app.utils.EditUtils;
import com.seltato.app.utils.GrapeGridview;
import com.seltato.app.utils.SharedPreferencesUtils;
import com.seltato.app.utils.ViewFactory;
import com.seltato.app.xlistview.XListView;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends TFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private View indexView;
	private RelativeLayout search_lay,search_layout;
	private EditText search_content,sup_search_content;
	private ImageView iv_search,iv_sup_search;
	private View headView,headSearchView;
	private GrapeGridview gv_all_active;
	private TextView tv_location;
	private LinearLayout ll_left;
	private CycleViewPager cycleViewPager;
	public ImageView iv_badgeview;
	private Handler mHandler;

	private static int refreshCnt = 0;
	private XListView mListView;
	private List<Floor> floor_just_list = new ArrayList<Floor>();
	public List<Floor> floor_list = new ArrayList<Floor>();
	private List<Floor> search_floor_list = new ArrayList<Floor>();
	private List<Active> active_list = new ArrayList<Active>();
	private ArrayList<CityBean> city_list = new ArrayList<CityBean>();

	public IndexFloorAdapter ifAdapter;
	private IndexAllActiveAdapter iaAdapter;
	private RelativeLayout search_suspension_layout;

	private int start = 0;
	public static final int CITY_REQUEST= 1000;
	private int page = 1;
	// ////////// 切换广告数据 /////////////////
	private String[] imageUrls;
	private String[] webUrls;
	private String[] lids;
	private IndexData indexData = new IndexData();
	private Handler threadHandler = new Handler();
	private FrameLayout slide_layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		indexView = inflater.inflate(R.layout.fragment_index, null);
		initView();
		return indexView;
	}

	private void initView() {
		initTitleBar(indexView);
		iv_badgeview = (ImageView) indexView.findViewById(R.id.iv_badgeview);
		ll_left = (LinearLayout) indexView.findViewById(R.id.ll_left);
		ll_left.setOnClickListener(this);
		tv_location = (TextView) indexView.findViewById(R.id.tv_location);
		// A saved city id of zero or below means no city has been chosen, so the city is found
		// through Baidu location; otherwise the saved name and id are used and data loads at once.
		if (SharedPreferencesUtils.getCityId(getActivity()) <= 0) {
			startLocation(); // 百度判断城市坐标
		}else{
			city = SharedPreferencesUtils.getCityName(getActivity());
			cid = SharedPreferencesUtils.getCityId(getActivity());
			BaseActivity.cid = cid;
			tv_location.setText(city);
			loadFloorData(page,cid);
			// The banner load goes through the pool and is posted back through threadHandler, to
			// the thread the fragment was created on, where views may be touched.
			createThreadOfPool(new Runnable() {
				@Override
				public void run() {
					threadHandler.post(new Runnable() {
						@Override
						public void run() {
							loadAbannerData(cid);
						}
					});
				}
			});
		}
		tv_title.setText(getActivity().getResources().getString(R.string.index));
		iv_right.setOnClickListener(this);
		mListView = (XListView) indexView.findViewById(R.id.xListView);
		search_suspension_layout = (RelativeLayout) indexView.findViewById(R.id.search_layout);
		search_lay = (RelativeLayout) indexView.findViewById(R.id.search_lay);
		search_lay.setOnClickListener(this);
		iv_sup_search = (ImageView) indexView.findViewById(R.id.iv_sup_search);
		iv_sup_search.setOnClickListener(this);
		sup_search_content = (EditText) indexView.findViewById(R.id.sup_search_content);
		sup_search_content.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the Enter key-down is consumed; blank text starts no search.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

					}
					if (!sup_search_content.getText().toString().equals("")) {
						loadSearchFloorDetail(cid, sup_search_content.getText().toString());
					}
					return true;
				}

				return false;
			}
		});
		mListView.setOnItemClickListener(this);

		try {
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.index_head_view, null);
			mListView.addHeaderView(headView);

			// The carousel fragment is looked up in the activity's fragment manager; headView was
			// inflated from getActivity(), so its context casts to Activity.
			cycleViewPager = (CycleViewPager) ((Activity) headView.getContext()).getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
			gv_all_active = (GrapeGridview) headView.findViewById(R.id.gv_all_active);
			gv_all_active.setOnItemClickListener(this);
			// 去掉GridView的默认点击背景色
			gv_all_active.setSelector(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e) {
			e.printStackTrace();
		}

		headSearchView = LayoutInflater.from(getActivity()).inflate(R.layout.search_style, null);
		mListView.addHeaderView(headSearchView);
		search_layout = (RelativeLayout) headSearchView.findViewById(R.id.search_layout);
		search_layout.setOnClickListener(this);
		iv_search = (ImageView) headSearchView.findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		search_content = (EditText) headSearchView.findViewById(R.id.search_content);
		search_content.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

					}
					if (!search_content.getText().toString().equals("")) {
						loadSearchFloorDetail(cid, search_content.getText().toString());
					}

					return true;
				}

				return false;
			}
		});
		
		// 去掉ListView的默认点击背景色
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		createThreadOfPool(new Runnable() {

			@Override
			public void run() {
				threadHandler.post(new Runnable() {
					@Override
					public void run() {
						loadActiveData();
					}
				});
			}
		});

		createThreadOfPool(new Runnable() {

			@Override
			public void run() {
				threadHandler.post(new Runnable() {
					@Override
					public void run() {
						if (user != null) {
							judgeNewMsg(user.getId());
						}
					}
				});
			}
		});

		setAdapter(floor_list, active_list);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// From the second visible row on, the search header inside the list has scrolled
				// away, so the floating search bar is shown; above that it is hidden, so only one
				// search bar is visible.
				if (firstVisibleItem >= 2) {
					search_suspension_layout.setVisibility(View.VISIBLE);
				} else {
					search_suspension_layout.setVisibility(View.GONE);
				}
			}
		});

	}

	int totalHeight = 0;

	protected void startLocation() {
		mLocationClient = new LocationClient(getActivity()); // 声明LocationClient类
		mLocationClient.registerLocationListener(new MyLocationListener()); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
		option.setIsNeedAddress(true);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	private List<Advertise> adver_list =  new ArrayList<Advertise>();
	public void loadActiveData() {
		TRequest.activeDetail(new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			@SuppressWarnings("unchecked")
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						// Activities are appended; onRefresh only calls this when active_list is
						// empty. The grid height is recomputed once the new items are drawn.
						active_list.addAll(JSON.parseArray(TRequest.fastParse(responseInfo.result, "data"), Active.class));
						iaAdapter.notifyDataSetChanged();
						
						getListViewHeightBasedOnChildren(iaAdapter);
					}
				} catch (Exception e) {
					ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");

				}
			}
		});
	}

	public void setAdapter(List<Floor> floorList, List<Active> active_list) {

		try {
			iaAdapter = new IndexAllActiveAdapter(getActivity(), active_list);
			gv_all_active.setAdapter(iaAdapter);
		} catch (Exception e) {

		}

		ifAdapter = new IndexFloorAdapter(getActivity(), floorList, AdapterType.INDEX_ADAPTER_TYPE);
		mListView.setAdapter(ifAdapter);

		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// mHandler is created here and is used by onRefresh and onLoadMore.
		mHandler = new Handler();
	}

	/**
	 * Loads one page of floors for city cid into floor_list. Every path that adds nothing rolls
	 * the field page back by one, keeping it equal to the last page that actually returned floors.
	 */
	public void loadFloorData(final int page, int cid) {
		TRequest.floorDetail(page, cid, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// Undoes the increment from onLoadMore, so the next load-more asks for the same
				// page again; a failed request for page 3 leaves page at 2, and the next pull asks
				// for 3 again.
				IndexFragment.this.page = IndexFragment.this.page - 1;
			}

			@Override
			@SuppressWarnings("unchecked")
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);

					Log.e("---->", br.getData());
					if (BaseResult.checkStatus(br.getCode())) {
						floor_just_list = JSON.parseArray(TRequest.fastParse(responseInfo.result, "data"), Floor.class);
						// The parameter page decides this, not the field: a first-page result
						// replaces the whole list, even when it is empty, as refresh and city
						// change need, while later pages append.
						if (page == 1) {
							floor_list.clear();
							ifAdapter.notifyDataSetChanged();
						}
						int oldSize = floor_list.size();
						if (floor_just_list.size() > 0) {
							floor_list.addAll(floor_just_list);

							// Only the entries appended by this response, from the old size
							// onward, get the phone-side timestamp.
							for (int i = oldSize; i < floor_list.size(); i++) {
								floor_list.get(i).setPhoneTime(AccountTime.getCurrentTimeMillis());
							}

							ifAdapter.notifyDataSetChanged();
						} else {
							// An empty page is not counted either, so page keeps pointing at the
							// last page that held floors.
							IndexFragment.this.page = IndexFragment.this.page - 1;
						}

					} else {
						IndexFragment.this.page = IndexFragment.this.page - 1;
						ToastUtil.showShort(getActivity(), br.getMsg());
					}
				} catch (Exception e) {
					IndexFragment.this.page = IndexFragment.this.page - 1;
					ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
				}
			}
		});

	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(AccountTime.getData(AccountTime.getCurrentTime(), EditUtils.TIME_TYPE_2));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rechecks the message badge each time the page comes back to the front, for a logged-in
		// user only.
		if (user != null) {
			judgeNewMsg(user.getId());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ifAdapter.cancelTimers();
	}

	@Override
	public void onRefresh() {
		// After a 2000 ms delay, only the empty sections are requested again; sections that
		// already hold data are just redrawn. page is reset to 1 only when the floors are empty
		// and page 1 is loaded again; otherwise it keeps the last page loaded, so load-more goes
		// on from there. onLoad stops the spinners as soon as the requests are sent, not when
		// they answer.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = ++refreshCnt;
				if (floor_list.size() <= 0) {
					page = 1;
				}
				if (adver_list.size() <= 0) {
					loadAbannerData(cid);
				}
				if (floor_list.size() <= 0 && active_list.size() <= 0) {
					loadFloorData(page, cid);
					loadActiveData();
				} else if (floor_list.size() <= 0 && active_list.size() > 0) {
					loadFloorData(page, cid);
					iaAdapter.notifyDataSetChanged();
					
				} else if (active_list.size() <= 0 && floor_list.size() > 0) {
					loadActiveData();
					ifAdapter.notifyDataSetChanged();
				} else {
					iaAdapter.notifyDataSetChanged();
					ifAdapter.notifyDataSetChanged();
				}
				
				if (user != null) {
					judgeNewMsg(user.getId());
				}
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// page is raised before the request; loadFloorData lowers it again if nothing comes back.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				loadFloorData(page, cid);
				ifAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * 动态计算gv_all_active的高度
	 * 
	 * @param iaAdapter
	 */
	private void getListViewHeightBasedOnChildren(IndexAllActiveAdapter iaAdapter) {

		Log.e("Home", "iaAdapter.getCount()" + iaAdapter.getCount());
		for (int i = 0; i < iaAdapter.getCount(); i++) {
			// With six items, indices 1 and 4 are measured, one item per row of three, and their
			// heights are added to totalHeight.
			if (i % 3 == 1) {// 每行只取一个条目的高度
				View gridViewItem = iaAdapter.getView(i, null, gv_all_active);
				gridViewItem.measure(0, 0);
				totalHeight += gridViewItem.getMeasuredHeight();
			}
		}
		// The grid sits inside a list header, so its height is set here from the summed row
		// heights rather than left to the layout.
		ViewGroup.LayoutParams params = gv_all_active.getLayoutParams();
		params.height = totalHeight;
		gv_all_active.setLayoutParams(params);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.e("Home", "position--" + position + "id=" + id);
		// Header rows report id -1 and are skipped. id is used as the index into floor_list, since
		// position also counts the header rows.
		if (id > -1) {
			// list
			switch (parent.getId()) {
			case R.id.xListView:
				Bundle bundle = new Bundle();
				bundle.putString("id", floor_list.get((int) id).getId());
				bundle.putString("name", floor_list.get((int) id).getName());
				bundle.putInt("isCanPanic",floor_list.get((int) id).getIsTh(floor_list.get((int) id).getIs_th()));
				bundle.putInt("position", (int)id);
				gotoActivity(HouseResouseDetailActiviey.class, bundle);
				break;
			case R.id.gv_all_active:
				// Grid positions are fixed slots: 5 opens the web page with flag 6, 4 opens
				// ActiveActivity titled with the brand string, and any other position takes its
				// title from active_list, which must then hold that index.
				if (position != 5) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), ActiveActivity.class);
					intent.putExtra("activeClick", position);
					if (position == 4) {
						intent.putExtra("activeTitle", getResources().getString(R.string.brand));
					} else {
						intent.putExtra("activeTitle", active_list.get(position).getTitle());
					}

					startActivity(intent);
				}

				if (position == 5) {
					Bundle bd = new Bundle();
					bd.putInt("flag", ClickNumber.ACTIVITE_AREA);
					bd.putString("title", getResources().getString(R.string.active_area));
					gotoActivity(ProjectWebActivity.class, bd);
				}
				break;

			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			if (!search_content.getText().toString().equals("")) {
				loadSearchFloorDetail(cid, search_content.getText().toString());
			}
			break;
		case R.id.iv_sup_search:
			if (!sup_search_content.getText().toString().equals("")) {
				loadSearchFloorDetail(cid, sup_search_content.getText().toString());
			}
			break;
		case R.id.ll_left:
			Intent intent = new Intent(getActivity(), SwitchCityActivity.class);
			// The label holds the name without 市, so it is appended for SwitchCityActivity. The
			// result goes to the host activity, which started the request.
			intent.putExtra("city", tv_location.getText().toString() + "市");
			getActivity().startActivityForResult(intent, CITY_REQUEST);
			break;
		case R.id.iv_right:
			if (user != null) {
				gotoActivity(MessageActivity.class, null);
			} else {
				gotoActivity(LoginActivity.class, null);
			}

		default:
			break;
		}
	}
	//切换城市回到
	public void onActivityResultForChangeCity(int requestCode, int resultCode, Intent data) {
		
		// data must carry switch_city and cityParentId, and cityParentId must parse as an integer.
		// The trailing 市 is dropped because the label shows the bare name and onClick adds it
		// back.
		String switch_city = data.getStringExtra("switch_city");
		if (switch_city.endsWith("市")) {
			switch_city = switch_city.substring(0, switch_city.length() - 1);
		}
		// The new city id goes to this fragment, to both base classes' static cid and to
		// preferences before resultCode is checked, so it takes effect for any result code.
		cid = Integer.valueOf(data.getStringExtra("cityParentId"));
		BaseActivity.cid = Integer.valueOf(data.getStringExtra("cityParentId"));
		BaseFragmentActivity.cid = Integer.valueOf(data.getStringExtra("cityParentId"));
		SharedPreferencesUtils.saveCityId(getActivity(),cid);
		SharedPreferencesUtils.saveCityName(getActivity(),switch_city);
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			// Only for CITY_REQUEST are the label, the floors from page 1 and the banner refreshed.
			case CITY_REQUEST:
				tv_location.setText(switch_city);
				 
				 page = 1;
				 loadFloorData(page,cid);
				 createThreadOfPool(new Runnable() {
					
					@Override
					public void run() {
						threadHandler.post(new Runnable() {
							@Override
							public void run() {
								loadAbannerData(cid);
							}
						});
					}
				});
				break;
				
			}
			break;
		}
	}

	/**
	 * 跳转搜索楼盘内容
	 * 
	 * @param cid
	 * @param searchValue
	 */
	private void loadSearchFloorDetail(int cid, String searchValue) {
		TRequest.searchFloorDetail(cid, searchValue, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					System.out.println("--->" + responseInfo.result);
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						search_floor_list = JSON.parseArray(TRequest.fastParse(responseInfo.result, "data"), Floor.class);
						gotoActivity(search_floor_list, searchValue);
					} else if (BaseResult.searchStatus(br.getCode())) {
						ToastUtil.showShort(getActivity(), "暂无搜索内容");
					} else {
						ToastUtil.showShort(getActivity(), br.getMsg());
					}
				} catch (Exception e) {
					ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
				}
			}
		});
	}

	/**
	 * 从所有服务城市中获取城市 id
	 * 
	 * @param city
	 */
	private void getCityId(final String city) {
		TRequest.allCities(new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			@SuppressWarnings("unchecked")
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						// Cities are appended to city_list, not replacing what it already holds.
						city_list.addAll(JSON.parseArray(TRequest.fastParse(responseInfo.result, "data"), CityBean.class));
						if (city_list.size() > 0) {
							for (int i = 0; i < city_list.size(); i++) {
								// The first city whose region_name equals the name wins: its id
								// becomes cid everywhere, and the floors and banner are loaded for
								// it. With no match, nothing is loaded.
								if (city_list.get(i).getRegion_name().equals(city)) {
									cid = Integer.parseInt(city_list.get(i).getId());
									SharedPreferencesUtils.saveCityId(getActivity(),cid);
									
									BaseActivity.cid = Integer.parseInt(city_list.get(i).getId());
									BaseFragmentActivity.cid = Integer.parseInt(city_list.get(i).getId());
									
									loadFloorData(page, cid);
									createThreadOfPool(new Runnable() {

										@Override
										public void run() {
											threadHandler.post(new Runnable() {
												@Override
												public void run() {
													loadAbannerData(cid);
												}
											});
										}
									});
									break;
								}
							}
						}
					}

				} catch (Exception e) {
					ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
				}
			}
		});
	}

	/**
	 * 跳转搜索界面展示楼盘
	 * 
	 * @param search_floor_list
	 * @param searchValue
	 */
	public void gotoActivity(List<Floor> search_floor_list, String searchValue) {
		Bundle bundle = new Bundle();
		bundle.putString("search_content", searchValue);
		// The list is cast to Serializable for the bundle, so it must be a serializable List such
		// as ArrayList.
		bundle.putSerializable("search_result", (Serializable) search_floor_list);
		gotoActivity(SearchActivity.class, bundle);
	}

	// //////////// 轮播控件广告数据 ///////////////////////////

	/**
	 * 获取index首页广告
	 * 
	 * @param cid
	 */
	private void loadAbannerData(int cid) {
		// Five placeholder entries are used when the banner request returns a failing status or
		// throws, so the carousel still gets items. On success they are replaced by arrays sized
		// to the response.
		imageUrls = new String[] { "http://", "http://", "http://", "http://", "http://" };

		webUrls = new String[] { "http://", "http://", "http://", "http://", "http://" };

		TRequest.advertiseDetail(cid, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						adver_list = JSON.parseArray(TRequest.fastParse(responseInfo.result, "data"), Advertise.class);
						imageUrls = new String[adver_list.size()];
						webUrls = new String[adver_list.size()];
						lids = new String[adver_list.size()];
						for (int i = 0; i < adver_list.size(); i++) {
							imageUrls[i] = adver_list.get(i).getImg();
							webUrls[i] = adver_list.get(i).getOutside_url();
							lids[i] = adver_list.get(i).getLid();
							 // The loader is configured and the carousel filled once, on the last
							 // entry, when all three arrays are complete. An empty response leaves
							 // the carousel untouched.
							 if (i == adver_list.size() - 1) {
								configImageLoader(); // 单例图片加载器
								initialize(adver_list, imageUrls,webUrls,lids);
							}
						}
					} else {
						initialize(imageUrls, webUrls);
					}
				} catch (Exception e) {
					initialize(imageUrls, webUrls);
				}
			}
		});
	}

	/**
	 * Fills the carousel from bare URLs. Every entry gets model_id "0", so a click opens its
	 * outside URL as a web page. imageUrls must hold at least one entry, and webUrls at least as
	 * many.
	 */
	@SuppressLint("NewApi")
	private void initialize(String[] imageUrls, String[] webUrls) {

		ArrayList<Advertise> infos = new ArrayList<Advertise>();
		final List<ImageView> views = new ArrayList<ImageView>();
		for (int i = 0; i < imageUrls.length; i++) {
			Advertise info = new Advertise();
			info.setModel_id("0");
			info.setImg(imageUrls[i]);
			info.setOutside_url(webUrls[i]);
			infos.add(info);
		}

		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getImg()));
		// views holds infos.size() + 2 images, with the last image added once extra before this
		// loop and the first once extra after it; 3 ads give 5 views, and setData starts at index
		// 1, the first real ad.
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getImg()));
		}

		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getImg()));

		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);

		// 设置数据
		cycleViewPager.setData(views, 1, infos, mAdCycleViewListener);
		// 设置轮播
		cycleViewPager.setWheel(true);

		// 设置轮播时间
		cycleViewPager.setTime(2000);
		// 设置圆点指示图标组靠右显示
		cycleViewPager.setIndicatorRight();

	}

	/**
	 * Same as above, but model_id and lid come from adver_list, which must be at least as long as
	 * imageUrls; webUrls and lids must match it in length.
	 */
	@SuppressLint("NewApi")
	private void initialize(List<Advertise> adver_list, String[] imageUrls, String[] webUrls, String[] lids) {

		ArrayList<Advertise> infos = new ArrayList<Advertise>();
		final List<ImageView> views = new ArrayList<ImageView>();
		for (int i = 0; i < imageUrls.length; i++) {
			Advertise info = new Advertise();
			info.setModel_id(adver_list.get(i).getModel_id());
			info.setImg(imageUrls[i]);
			info.setOutside_url(webUrls[i]);
			info.setLid(lids[i]);
			infos.add(info);
		}

		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getImg()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getImg()));
		}

		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getImg()));

		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);

		// 设置数据
		cycleViewPager.setData(views, 1, infos, mAdCycleViewListener);
		// 设置轮播
		cycleViewPager.setWheel(true);

		// 设置轮播时间
		cycleViewPager.setTime(2000);
		// 设置圆点指示图标组靠右显示
		cycleViewPager.setIndicatorRight();

	}

	/**
	 * 轮播控件的监听事件
	 * 
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(Advertise info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				Bundle bundle = new Bundle();
				// A model_id of "0", or an empty one, marks a web advert opened by its URL with
				// flag 7; any other value opens the house detail for the advert's lid.
				if (info.getModel_id().equals("0")||info.getModel_id().equals("")) {
					bundle.putString("url", info.getOutside_url());
					bundle.putInt("flag", ClickNumber.INDEX_ADVER);
					bundle.putString("title", "广告详情");
					gotoActivity(ProjectWebActivity.class, bundle);
					
				}else{
					
					bundle.putString("id", info.getLid());
					bundle.putString("name", "");
				gotoActivity(HouseResouseDetailActiviey.class, bundle);
				}
				
			}

		}

	};
	
	// 配置ImageLoder
	private void configImageLoader() {
		// 这是一个ImageLoader的配置
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img_logo)		//设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_img_logo)	//设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_img_logo)		//设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)						//设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)						//设置下载的图片是否缓存在SD卡中
				.build();
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
		.defaultDisplayImageOptions(options)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())//将保存的时候的URI名称用MD5 加密
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		
		ImageLoader.getInstance().init(config);
	}
	/**
	 * 百度定位
	 * 
	 *
	 */
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(final BDLocation location) {
			// Location stops after the first fix, so the city is resolved once.
			mLocationClient.stop(); // 停止定位
			createThreadOfPool(new Runnable() {

				@Override
				public void run() {
					threadHandler.post(new Runnable() {

						@Override

						public void run() {
							if (location.getCity() != null) {
								city = location.getCity();
								// The shown and saved name has no trailing 市, while getCityId is
								// given the name as received, which must match region_name in the
								// city list.
								if (city.endsWith("市")) {
									city = city.substring(0, city.length() - 1);
									tv_location.setText(city);
									getCityId(city + "市");
								} else {
									tv_location.setText(city);
									getCityId(city);
								}
								SharedPreferencesUtils.saveCityName(getActivity(),city);
							}
						}
					});
				}
			});
		}
	}

	//////////////////////////////////// 消息角标 //////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 判断是否有新信息
	 * 
	 * @param uid
	 */
	private void judgeNewMsg(String uid) {
		TRequest.checkNews(uid, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkNewsStatus(br.getCode())) {
						iv_badgeview.setVisibility(View.VISIBLE);
					} else {
						// INVISIBLE rather than GONE keeps the badge's space, so the title bar
						// layout does not shift.
						iv_badgeview.setVisibility(View.INVISIBLE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
