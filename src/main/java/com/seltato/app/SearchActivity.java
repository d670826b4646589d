/*
 * Shows a list of floors passed in by the starting screen and lets the user search again from a
 * header row above the list. The first list arrives as a serializable extra; a new search posts
 * the text with the inherited cid through TRequest, replaces floor_list with the parsed reply and
 * builds a fresh IndexFloorAdapter. Tapping a row opens the detail screen with that floor's id and
 * name, and onDestroy cancels the timers of whichever adapter is current.
 */
package com.seltato.app;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.seltato.app.adapter.IndexFloorAdapter;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.Floor;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.AdapterType;
import com.seltato.app.utils.AccountTime;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

import java.util.List;

public class SearchActivity extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	@AbIocView(id = R.id.lv_search_result)
	private ListView lv_search_result;

	private View searchView;
	private ImageView iv_search;
	private EditText search_content;

	private List<Floor> floor_list;
	private IndexFloorAdapter iAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// The list is read first and initView runs before setAdapter because the header row must
		// be added ahead of the adapter; older ListView versions reject a header added after
		// setAdapter.
		getExtrasFloorList();
		initView();
		setAdapter(floor_list);
	}

	private String getSearchText() {
		return getIntent().getStringExtra("search_content");
	}

	@SuppressWarnings("unchecked")
	private void getExtrasFloorList() {
		// The starting intent must carry extras holding a List<Floor> under "search_result"; the
		// cast is unchecked.
		floor_list = (List<Floor>) getIntent().getExtras().getSerializable(
				"search_result");
	}

	private void initView() {
		initTitleBar();
		tv_title.setText(getResources().getString(R.string.find_floor));
		iv_left.setOnClickListener(this);
		lv_search_result = (ListView) findViewById(R.id.lv_search_result);
		lv_search_result.setOnItemClickListener(this);

		searchView = LayoutInflater.from(this).inflate(R.layout.search_style,
				null);
		// The search box lives in a list header, so it scrolls with the results and takes row
		// position 0.
		lv_search_result.addHeaderView(searchView);

		search_content = (EditText) searchView
				.findViewById(R.id.search_content);
		search_content.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the Enter key's ACTION_DOWN is handled, so one key press starts a single
				// search; returning true keeps that event from the EditText's own handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					// An empty box sends nothing; the text is compared untrimmed, so a box holding
					// only spaces still starts a search.
					if (!search_content.getText().toString().equals("")) {
						loadSearchFloorDetail(cid, search_content.getText()
								.toString());
					}
					return true;
				}
				return false;
			}
		});
		// Prefills the box with the query text from the starting intent.
		search_content.setText(getSearchText());
		iv_search = (ImageView) searchView.findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
	}

	private void setAdapter(List<Floor> floor_list) {
		// A new adapter is built on every call: once at start and again after each successful
		// search.
		iAdapter = new IndexFloorAdapter(this, floor_list, AdapterType.SEARCH_ADAPTER_TYPE);
		lv_search_result.setAdapter(iAdapter);
	}

	private void loadSearchFloorDetail(int cid, String searchValue) {
		TRequest.searchFloorDetail(cid, searchValue, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseResult br;
				try {
					System.out.println("--->"+responseInfo.result);
					br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						// The reply's "data" array replaces the list wholesale, so the list read
						// by onItemClick matches the adapter built just after.
						floor_list = JSON.parseArray(
								TRequest.fastParse(responseInfo.result, "data"), Floor.class);
						for (int i = 0; i < floor_list.size(); i++) {
							// Each floor is stamped with the time AccountTime reports while the
							// reply is handled.
							floor_list.get(i).setPhoneTime(AccountTime.getCurrentTimeMillis());
						}
						setAdapter(floor_list);
					}else if(BaseResult.searchStatus(br.getCode())){
                         ToastUtil.showShort(SearchActivity.this,"暂无搜索内容");
					}else{
						ToastUtil.showShort(SearchActivity.this, br.getMsg());
					}
				} catch (Exception e) {
					ToastUtil.showShort(SearchActivity.this, "网页链接异常，稍候请重新加载...");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showShort(SearchActivity.this, "数据加载失败");
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reaches only the adapter currently set, since iAdapter is replaced on each search.
		iAdapter.cancelTimers();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_search:
			if (!search_content.getText().toString().equals("")) {
				loadSearchFloorDetail(cid, search_content.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The position counts the search header as row 0, so the lookup uses the row id reported
		// by the adapter instead; the header's id is -1 and opens nothing.
		if (id < 0) {
			return;
		}
		// For example, the second result sits at position 2 but has id 1, so floor_list.get(1)
		// supplies its id and name.
		bundle.putString("id", floor_list.get((int) id).getId());
		bundle.putString("name",floor_list.get((int) id).getName()); 
		gotoActivity(HouseResouseDetailActiviey.class, bundle);
	}
}
