/*
 * Shows the logged-in user's messages in a pull-to-refresh list and opens a detail screen for each
 * tapped row. initView binds one shared list to both the adapter and the click listener, then
 * fetches data when a user is logged in. loadMessageData replaces that list's contents with the
 * server's answer, sorted newest first, and redraws. Refresh and load-more both wait two seconds
 * on the main-thread handler, request again and stop the list's indicators. The model id of a
 * tapped message picks the destination screen.
 */
package com.seltato.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.Msg;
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

public class MessageActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {
	@AbIocView(id = R.id.msg_xlist)
	private XListView msg_xlist;
	/**
	 * This one instance is shared with the adapter and the click listener, so it is only cleared
	 * and refilled, never reassigned. A new list here would leave both of them showing stale rows.
	 */
	private List<Msg> msg_list = new ArrayList<Msg>();
	private List<Msg> msg_just_list = new ArrayList<Msg>();
	private MsgAdapter mAdapter;
	private Handler mHandler;
	private int start = 0;
	private int page = 1;
	/**
	 * Because it is static, the count keeps rising across every instance of this screen for the
	 * life of the process.
	 */
	private static int refreshCnt = 0;
	/**
	 * These are the model id values read from each message; any other value makes a tap do
	 * nothing.
	 */
	public static final int JUMP_TYPE_PRESENTATION = 0;
	public static final int JUMP_TYPE_HOUSEDETAIL = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_msg);
		initView();

	}

	public void initView() {
		initTitleBar();
		tv_title.setText(getResources().getString(R.string.message));
		iv_left.setOnClickListener(this);
		msg_xlist.addFooterView(LayoutInflater.from(this).inflate(
				R.layout.view_line, null));
		mAdapter = new MsgAdapter(this, msg_list);

		msg_xlist.setAdapter(mAdapter);

		msg_xlist.setOnItemClickListener(new MessageClickListener(msg_list));
		// Without a logged-in user no request is made and the list stays empty.
		if (loginUser != null) {
			loadMessageData(loginUser.getId());
		}

		msg_xlist.setSelector(new ColorDrawable(Color.TRANSPARENT));
		msg_xlist.setPullLoadEnable(false);
		msg_xlist.setXListViewListener(this);
		mHandler = new Handler();

	}

	class MessageClickListener implements AdapterView.OnItemClickListener {
		private List<Msg> msg_list;

		public MessageClickListener(List<Msg> msg_list) {
			this.msg_list = msg_list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Header and footer rows report id -1 and open nothing.
			if (id < 0) {
				return;
			}
			Bundle bundle = new Bundle();
			// The row id equals the adapter position, so it indexes msg_list directly. A model id
			// that is not a number throws NumberFormatException here.
			switch (Integer.parseInt(msg_list.get((int) id).getModel_id()
					.toString())) {
			case JUMP_TYPE_PRESENTATION:
				bundle.putString("title",
						getResources().getString(R.string.msg_title));
				bundle.putString("msg_pic", msg_list.get((int) id).getPic()
						.toString());
				bundle.putString("msg_desc", msg_list.get((int) id).getDesc()
						.toString());
				gotoActivity(MsgDetailActivity.class, bundle);
				break;
			case JUMP_TYPE_HOUSEDETAIL:
				bundle.putString("id", msg_list.get((int) id).getLid());
				gotoActivity(HouseResouseDetailActiviey.class, bundle);
				break;

			default:
				break;
			}

		}
	}

	class MsgAdapter extends BaseAdapter {
		private Context context;
		private List<Msg> msg_list;

		public MsgAdapter(Context context, List<Msg> msg_list) {
			this.context = context;
			this.msg_list = msg_list;
		}

		@Override
		public int getCount() {
			return msg_list.size();
		}

		@Override
		public Object getItem(int position) {
			return msg_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its holder in the tag, so inflating and view lookups
			// happen only for new rows.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.msg_style, null);
				holder.msg_title = (TextView) convertView
						.findViewById(R.id.msg_title);
				holder.msg_time = (TextView) convertView
						.findViewById(R.id.msg_time);

				convertView.setTag(holder);
			}

			holder = (ViewHolder) convertView.getTag();
			holder.msg_title.setText(msg_list.get(position).getDesc());
			// The time string is read as seconds and multiplied by 1000 to get milliseconds, so
			// "1000" becomes 1000000 before formatting.
			holder.msg_time.setText(AccountTime.getData(Long.parseLong(msg_list
					.get(position).getTime().toString()) * 1000, EditUtils.TIME_TYPE_2));

			return convertView;
		}
	}

	class ViewHolder {
		private TextView msg_title;
		private TextView msg_time;
	}

	private void loadMsgData() {
		Msg msg;
		for (int i = 0; i < 5; i++) {
			msg = new Msg();
			msg.setId(i + "");
			msg.setDesc("谢谢广大用户对都惠来的支持！");
			msg.setTime("2015-7-25 21:1" + i);
			msg_list.add(msg);
		}

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Ends both the refresh and load-more indicators together, since either gesture finishes
	 * through here.
	 */
	private void onLoad() {
		msg_xlist.stopRefresh();
		msg_xlist.stopLoadMore();
		msg_xlist.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// onLoad runs right after the request is issued, without waiting for its callback, so the
		// indicator can stop before new data arrives.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				start = ++refreshCnt;
				if (loginUser != null) {
					loadMessageData(loginUser.getId());
				}
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				page++;
				if (loginUser != null) {
					loadMessageData(loginUser.getId());
				}

				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	private void loadMessageData(String uid) {

		TRequest.MessageData(uid, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						msg_just_list = JSON.parseArray(TRequest.fastParse(
								responseInfo.result, "data"), Msg.class);
						// The answer replaces the list.
						msg_list.clear();
						msg_list.addAll(msg_just_list);
						// newest first
						Collections.sort(msg_list, new Comparator<Msg>() {
							@Override
							public int compare(Msg from, Msg end) {
								return Integer.valueOf(end.getTime()).compareTo(
										Integer.valueOf(from.getTime()));
							}
						});

						mAdapter.notifyDataSetInvalidated();
						// Sends message 1 to the static handler on ContentActivity after every
						// successful load.
						ContentActivity.handler.sendEmptyMessage(1);
					} else if (BaseResult.searchStatus(br.getCode())) {
						msg_list.clear();
						mAdapter.notifyDataSetInvalidated();
					} else {
						ToastUtil.showShort(MessageActivity.this, br.getMsg());
					}
				} catch (Exception e) {
					ToastUtil.showShort(MessageActivity.this, "网页链接异常，稍候请重新加载...");
				}

			}

			// A failed request changes nothing and shows no message.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}

	}

}
