/*
 * onCreate requests the record only when a user is logged in; otherwise the screen keeps just its
 * title. When the reply succeeds, setData adds the header view, loads both images, appends the
 * five progress rows to pce_list in a fixed order and only then attaches ProcessAdapter.
 * ProcessAdapter draws each row from its position: position 1 also shows ll_car_scan, and the last
 * row has no connector lines and gets extra bottom padding. The call icon asks for confirmation in
 * a dialog before it dials.
 */
package com.seltato.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.ProcessPojo;
import com.seltato.app.bean.PromotionDetail;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.AccountTime;
import com.seltato.app.utils.EditUtils;
import com.seltato.app.utils.ImgLoader;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 特惠详情: one special offer record ("pid") with header info and five progress rows
 * (订单, 到访, 认购, 签约, 购买), laid out as GiftDetailActivity/CutDetailActivity.
 */
public class PromotionDetailActivity extends BaseActivity {

	@AbIocView(id = R.id.lv_reply_process)
	private ListView lv_reply_process;
	@AbIocView(id = R.id.iv_img_logo)
	private ImageView iv_img_logo;
	@AbIocView(id = R.id.iv_call_logo)
	private ImageView iv_call_logo;
	@AbIocView(id = R.id.tv_tel_title)
	private TextView tv_tel_title;
	@AbIocView(id = R.id.tv_tel_name)
	private TextView tv_tel_name;

	/**
	 * A row's index in this list is the position ProcessAdapter draws it at; addStep numbers the
	 * ids "0" to "4" in the order the rows are added.
	 */
	private List<ProcessPojo> pce_list = new ArrayList<ProcessPojo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_detail);
		initTitleBar();
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("特惠详情");
		if (loginUser != null) {
			// The "pid" extra is passed on as it is, without a check.
			loadData(loginUser.getId(), getIntent().getStringExtra("pid"));
		}
	}

	/** One row: red with its time and the "ok" text when reached, gray otherwise. */
	private void addStep(String title, boolean done, String time, String okName, String notName, String offset) {
		// For a step that is not reached, the time is "" and the "not" text is shown in grey. For
		// example, a step added with done false, time "t" and the names "ok" and "not" shows "not"
		// with no time.
		ProcessPojo pcp = new ProcessPojo();
		pcp.setId(pce_list.size() + "");
		pcp.setTitle(title);
		pcp.setTime(done ? time : "");
		pcp.setName(done ? okName : notName);
		pcp.setOffest(offset);
		pcp.setBg(done ? R.drawable.circle_red_corner : R.drawable.circle_gray_corner);
		pcp.setTxt_color(done ? R.color.more_red : R.color.gray);
		pce_list.add(pcp);
	}

	private void setData(final PromotionDetail pd) {
		// The header is inflated without a parent and added before setAdapter below, an order that
		// older ListView versions require.
		View top = LayoutInflater.from(this).inflate(R.layout.person_detail_top, null);
		((TextView) top.findViewById(R.id.tv_desc)).setText(pd.getDesc());
		tv_tel_title.setText(pd.getTitle());
		tv_tel_name.setText(pd.getName());
		lv_reply_process.addHeaderView(top);
		new ImgLoader(this).showPic2(pd.getImg(), iv_img_logo, R.drawable.color_3);
		new ImgLoader(this).showPic2(pd.getTel_img(), iv_call_logo, R.drawable.color_3);

		// The record exists, so the order row is always reached. The flags are "0"/"1" strings.
		addStep("订单", true, pd.getTime(), getResources().getString(R.string.already_promotion), "", pd.getOffset());
		addStep("到访", "1".equals(pd.getIs_visit()), pd.getVisit_time(),
				getResources().getString(R.string.is_ok_visit), getResources().getString(R.string.is_not_visit), "");
		addStep("认购", "1".equals(pd.getIs_offer()), pd.getOffer_time(),
				getResources().getString(R.string.is_ok_buy), getResources().getString(R.string.is_not_buy), "");
		addStep("签约", "1".equals(pd.getIs_sign()), pd.getSign_time(),
				getResources().getString(R.string.is_ok_sign), getResources().getString(R.string.is_not_sign), "");
		// The purchase step has no time, so no time is shown for it even when it is reached.
		addStep("购买", "1".equals(pd.getIs_deal()), "", "已购买", "未购买", "");
		// The adapter is created only after all five rows are in pce_list.
		lv_reply_process.setAdapter(new ProcessAdapter());

		iv_call_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog dialog = new AlertDialog.Builder(PromotionDetailActivity.this).create();
				// show() first: AlertDialog installs its own layout when first shown.
				dialog.show();
				// Touching outside the dialog does not close it; only the two buttons do.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setContentView(R.layout.phone_call_dialog);
				((TextView) dialog.findViewById(R.id.message)).setText("确定拨打电话: " + pd.getTel().trim() + "吗?");
				dialog.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// ACTION_CALL dials without further confirmation and needs the CALL_PHONE
						// permission. The trimmed number is the same one the dialog shows.
						startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + pd.getTel().trim())));
					}
				});
				dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
	}

	class ProcessAdapter extends BaseAdapter {

		public int getCount() {
			return pce_list.size();
		}

		public Object getItem(int position) {
			return pce_list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// The views of each row are set both ways on every call, so a recycled row does not
			// keep the previous row's state.
			if (convertView == null) {
				convertView = LayoutInflater.from(PromotionDetailActivity.this).inflate(R.layout.person_detail_style, null);
			}
			ProcessPojo p = pce_list.get(position);
			// ListView leaves the header out of the positions it passes here, so position 0 is the
			// order row.
			boolean last = position == pce_list.size() - 1;
			((TextView) convertView.findViewById(R.id.tv_process_name)).setText(p.getName());
			TextView title = (TextView) convertView.findViewById(R.id.tv_process_title);
			title.setText(p.getTitle());
			title.setBackgroundResource(p.getBg());
			title.setTextColor(getResources().getColor(p.getTxt_color()));
			TextView offset = (TextView) convertView.findViewById(R.id.tv_process_offset);
			// Only the order row is given an offset, so only that row can show this view.
			offset.setVisibility(p.getOffest() != null && !p.getOffest().equals("") ? View.VISIBLE : View.GONE);
			offset.setText(p.getOffest());
			// Position 1 is the 到访 row.
			convertView.findViewById(R.id.ll_car_scan).setVisibility(position == 1 ? View.VISIBLE : View.GONE);
			// The last row has no connector line below it.
			convertView.findViewById(R.id.line_1).setVisibility(last ? View.GONE : View.VISIBLE);
			convertView.findViewById(R.id.hori_line1).setVisibility(last ? View.GONE : View.VISIBLE);
			if (last) {
				convertView.findViewById(R.id.rl_detail).setPadding(0, 0, 0, 15);
			}
			TextView time = (TextView) convertView.findViewById(R.id.tv_process_time);
			// Times are unix seconds as strings, "" for a step not reached.
			if (p.getTime() != null && !p.getTime().equals("")) {
				time.setVisibility(View.VISIBLE);
				// For example, "1500000000" becomes 1500000000000 ms and is then formatted with
				// TIME_TYPE_1; a time that is not a number throws NumberFormatException here.
				time.setText(AccountTime.getData(Long.parseLong(p.getTime()) * 1000, EditUtils.TIME_TYPE_1));
			} else {
				time.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	private void loadData(String uid, String pid) {
		TRequest.promotionData(uid, pid, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						// The "data" object is mapped field by field onto PromotionDetail.
						setData(JSON.parseObject(TRequest.fastParse(responseInfo.result, "data"), PromotionDetail.class));
					} else {
						ToastUtil.showShort(PromotionDetailActivity.this, br.getMsg());
					}
				} catch (Exception e) {
					// A parse failure is only printed, so the screen stays without data and shows
					// no toast.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showShort(PromotionDetailActivity.this, "数据加载失败");
			}
		});
	}
}
