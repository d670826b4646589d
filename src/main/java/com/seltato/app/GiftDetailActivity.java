/*
 * Shows the progress of one gift order. onCreate calls initView, which reads the "gid" intent
 * extra and, for a logged-in user, starts loadData. On a good response, setData fills a header
 * (description, title, name and two images) and builds a six-step list that ProcessAdapter draws
 * as done (red) or not done (gray). The just_* fields carry each step's values from the switch to
 * the setters. Tapping the phone image opens a confirm dialog that places a call.
 */
package com.seltato.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.GiftDetail;
import com.seltato.app.bean.ProcessPojo;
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
 * 
 * 
 *Description: 礼品状态详情
 *
 **/
public class GiftDetailActivity extends BaseActivity {

	/**
	 * Gets its header view and its rows only in setData, which runs once the request succeeds.
	 */
	@AbIocView(id = R.id.lv_reply_process)
	private ListView lv_reply_process;

	@AbIocView(id = R.id.iv_img_logo)
	private ImageView iv_img_logo;
	@AbIocView(id = R.id.iv_call_logo)
	private ImageView iv_call_logo;

	private TextView tv_desc;
	/**
	 * Replaced in loadData by the object parsed from the response's "data" field.
	 */
	private GiftDetail giftDetail = new GiftDetail();
	/**
	 * The adapter holds this same list, not a copy. setData only appends to it and never clears
	 * it.
	 */
	private List<ProcessPojo> pce_list = new ArrayList<ProcessPojo>();
	/**
	 * just_offest is assigned only in case 0, so steps 1 to 5 keep the offset that case 0 set.
	 * ProcessAdapter shows the offset on row 0 only.
	 */
	private String gid,just_time,just_name,just_offest;
	private int just_txtColor,just_bg;
	@AbIocView(id = R.id.tv_tel_title)
	private TextView tv_tel_title;
	@AbIocView(id = R.id.tv_tel_name)
	private TextView tv_tel_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_detail);
		just_offest = "";
		initView();
	}

	/**
	 * Stores the extra in gid and returns it. The result is null when the launching intent has no
	 * "gid" extra.
	 */
	private String getExtraValue() {
		Intent intent = getIntent();
		gid = intent.getStringExtra("gid");
		return gid;
	}

	private void initView() {
		initTitleBar();

		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GiftDetailActivity.this.finish();
			}
		});

		tv_title.setText(getResources().getString(R.string.gift_detail));
		
		// With no logged-in user, no request is sent, and the screen shows only the title bar.
		if (loginUser != null) {
			loadData(loginUser.getId(),getExtraValue());
		}
	}

	private void setData(final GiftDetail gd) {
		
		// The header is inflated with no parent, so its root layout params are not applied from a
		// parent.
		View txt_pro_view=LayoutInflater.from(this).inflate(R.layout.person_detail_top, null);
		tv_desc=(TextView)txt_pro_view.findViewById(R.id.tv_desc);

		tv_desc.setText(gd.getDesc());
		tv_tel_title.setText(gd.getTitle());
		tv_tel_name.setText(gd.getName());
		
		// The header is added before any adapter is set on the list, which older ListView versions
		// require. The adapter's positions 0 to 5 do not count the header.
		lv_reply_process.addHeaderView(txt_pro_view);
		
		new ImgLoader(this).showPic2(gd.getImg(),iv_img_logo, R.drawable.color_3);
		
		new ImgLoader(this).showPic2(gd.getTel_img(),iv_call_logo, R.drawable.color_3);
			

		// Each step is "done" when its flag equals "1". A null flag throws here, and loadData's
		// catch shows the error toast over a partly filled screen.
		for(int i=0;i<6;i++){
			// The id is the step index as text, "0" to "5".
			ProcessPojo pcp=new ProcessPojo();
			pcp.setId(i+"");
			
			// A step counts as done when its flag is "1". It then takes the matching time and "ok"
			// text with red styling. Otherwise its time is "" so the adapter hides it, and it gets
			// gray styling.
			switch (i) {
			case 0 :
				pcp.setTitle("订单");
				// Only the order step also takes an offset value: gd.getOffset() when paid, ""
				// when not.
				if(gd.getPaid().equals("1")){
					just_time=gd.getAddtime();
					just_name=getResources().getString(R.string.is_ok_gift);
					just_offest=gd.getOffset();
					just_bg=R.drawable.circle_red_corner;
					just_txtColor=R.color.more_red;
				}else{
					just_time="";
					just_name = getResources().getString(R.string.is_not_pay);
					just_offest="";
					just_bg=R.drawable.circle_gray_corner;
					just_txtColor=R.color.gray;
				}
				break;

			case 1 :
				pcp.setTitle("到访");
				if(gd.getIs_visit().equals("1")){
					just_time=gd.getVisit_time();
					just_name=getResources().getString(R.string.is_ok_visit);
					just_bg=R.drawable.circle_red_corner;
					just_txtColor=R.color.more_red;
				}else{
					just_time="";
					just_name=getResources().getString(R.string.is_not_visit);
					just_bg=R.drawable.circle_gray_corner;
					just_txtColor=R.color.gray;
				}
				break;

			case 2 :
				pcp.setTitle("认购");
				if(gd.getIs_offer().equals("1")){
					just_time=gd.getOffer_time();
					just_name=getResources().getString(R.string.is_ok_buy);
					just_bg=R.drawable.circle_red_corner;
					just_txtColor=R.color.more_red;
				}else{
					just_time="";
					just_name=getResources().getString(R.string.is_not_buy);
					just_bg=R.drawable.circle_gray_corner;
					just_txtColor=R.color.gray;
				}
				break;

			case 3 :
				pcp.setTitle("验证");
				if(gd.getIs_proving().equals("1")){
					just_time=gd.getProving_time();
					just_name=getResources().getString(R.string.is_ok_vertify);
					just_bg=R.drawable.circle_red_corner;
					just_txtColor=R.color.more_red;
				}else{
					just_time="";
					just_name=getResources().getString(R.string.is_not_vertify);
					just_bg=R.drawable.circle_gray_corner;
					just_txtColor=R.color.gray;
				}
				break;

			case 4 :
				pcp.setTitle("签约");
				if(gd.getIs_sign().equals("1")){
					just_time=gd.getSign_time();
					just_name=getResources().getString(R.string.is_ok_sign);
					just_bg=R.drawable.circle_red_corner;
					just_txtColor=R.color.more_red;
				}else{
					just_time="";
					just_name=getResources().getString(R.string.is_not_sign);
					just_bg=R.drawable.circle_gray_corner;
					just_txtColor=R.color.gray;
				}
				break;

			case 5 :
				pcp.setTitle("返惠");
				if(gd.getIs_th().equals("1")){
					just_time=gd.getTh_time();
					just_name=getResources().getString(R.string.is_ok_back);
					just_bg=R.drawable.circle_red_corner;
					just_txtColor=R.color.more_red;
				}else{
					just_time="";
					just_name=getResources().getString(R.string.is_not_pro);
					just_bg=R.drawable.circle_gray_corner;
					just_txtColor=R.color.gray;
				}
				break;
			}
			
			pcp.setTime(just_time);
			pcp.setName(just_name);
			pcp.setOffest(just_offest);
			pcp.setBg(just_bg);
			pcp.setTxt_color(just_txtColor);
			pce_list.add(pcp);
			// A new adapter is made and set on every pass, each over the same shared list. The one
			// set on the last pass, holding all six rows, is what stays.
			ProcessAdapter pAdapter=new ProcessAdapter(this, pce_list);
			lv_reply_process.setAdapter(pAdapter);
		}

		iv_call_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// show() comes before setContentView because AlertDialog installs its own content
				// when first shown, which would replace a layout set earlier.
				final AlertDialog dialog=new AlertDialog.Builder(GiftDetailActivity.this).create();
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setContentView(R.layout.phone_call_dialog);
				TextView message=(TextView)dialog.findViewById(R.id.message);
				// The trimmed phone number shown here is the same value used in the tel: URI
				// below.
				message.setText("确定拨打电话: "+gd.getTel().toString().trim()+"吗?");

				TextView sure=(TextView)dialog.findViewById(R.id.sure);
				sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// ACTION_CALL dials at once without opening the dialer, which needs the
						// CALL_PHONE permission.
						Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+gd.getTel().toString().trim()));
						startActivity(intent);
					}
				});

				TextView cancel=(TextView)dialog.findViewById(R.id.cancel);
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
	}

	/**
	 * Draws one row per ProcessPojo. It reads the outer activity's resources to turn the stored
	 * color id into a color.
	 */
	class ProcessAdapter extends BaseAdapter {

		private Context context;
		private List<ProcessPojo> pce_list;

		public ProcessAdapter(Context context,List<ProcessPojo> pce_list) {
			super();
			this.context=context;
			this.pce_list = pce_list;
		}

		public int getCount() {
			return pce_list.size();
		}

		public Object getItem(int position) {
			return pce_list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are reused through the ViewHolder stored in the view's tag. Every visibility and
		 * padding is therefore set both ways, since a reused row keeps the state it had at its
		 * last position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.person_detail_style, null);
				holder.line_1 = (RelativeLayout) convertView.findViewById(R.id.line_1);
				holder.hori_line1 = (LinearLayout) convertView.findViewById(R.id.hori_line1);
				holder.ll_car_scan = (LinearLayout) convertView.findViewById(R.id.ll_car_scan);
				holder.tv_process_name= (TextView) convertView.findViewById(R.id.tv_process_name);
				holder.tv_process_title= (TextView) convertView.findViewById(R.id.tv_process_title);
				holder.tv_process_time= (TextView) convertView.findViewById(R.id.tv_process_time);
				holder.tv_process_offset= (TextView) convertView.findViewById(R.id.tv_process_offset);
				holder.rl_detail= (RelativeLayout) convertView.findViewById(R.id.rl_detail);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_process_title.setText(pce_list.get(position).getTitle());
			holder.tv_process_name.setText(pce_list.get(position).getName());
			
			// The offset appears only on the first step and only when it is non-empty. For
			// example, offset "" or null on row 0 hides the view.
			if(position==0){
				if(pce_list.get(position).getOffest()!=null && !pce_list.get(position).getOffest().equals("")){
					holder.tv_process_offset.setVisibility(View.VISIBLE);
					holder.tv_process_offset.setText(pce_list.get(position).getOffest());
				}else{
					holder.tv_process_offset.setVisibility(View.GONE);
				}
			}else{
				holder.tv_process_offset.setVisibility(View.GONE);
			}

			// ll_car_scan is shown only on row 1, the visit step.
			if(position==1){	
				holder.ll_car_scan.setVisibility(View.VISIBLE);
			}else{
				holder.ll_car_scan.setVisibility(View.GONE);
			}

			// Row 5 is the last of the six steps, so its connector lines are hidden and it gets 15
			// px bottom padding. Every other row shows the lines with zero bottom padding.
			if(position==5){
				holder.line_1.setVisibility(View.GONE);
				holder.hori_line1.setVisibility(View.GONE);
				holder.rl_detail.setPadding(holder.rl_detail.getPaddingLeft(), holder.rl_detail.getPaddingTop(), 0, 15);
			}else{
				holder.line_1.setVisibility(View.VISIBLE);
				holder.hori_line1.setVisibility(View.VISIBLE);
				holder.rl_detail.setPadding(holder.rl_detail.getPaddingLeft(), holder.rl_detail.getPaddingTop(), 0, 0);
			}
			// The time is a string of seconds and is multiplied by 1000 into milliseconds; for
			// example, "10" becomes 10000. An empty time hides the view. A non-numeric time throws
			// here while drawing, outside loadData's try.
			if(!pce_list.get(position).getTime().equals("")){
				holder.tv_process_time.setVisibility(View.VISIBLE);
				holder.tv_process_time.setText(AccountTime.getData(Long.parseLong(pce_list.get(position).getTime())*1000, EditUtils.TIME_TYPE_1));
			}else{
				holder.tv_process_time.setVisibility(View.GONE);
			}
			
			// The background and text color ids come from setData: circle_red_corner with more_red
			// for a done step, circle_gray_corner with gray otherwise.
			holder.tv_process_title.setBackgroundResource(pce_list.get(position).getBg());
			holder.tv_process_title.setTextColor(getResources().getColor(pce_list.get(position).getTxt_color()));
			return convertView;
		}

		/**
		 * 容器
		 */
		class ViewHolder {
			private RelativeLayout line_1,rl_detail;
			private LinearLayout hori_line1, ll_car_scan;
			private TextView tv_process_title;
			private TextView tv_process_name,tv_process_time,tv_process_offset;
		}
	}

	/**
	 * The request runs asynchronously, and its result arrives in the callback below. The response
	 * is parsed twice: once into BaseResult to check the status code, then its "data" field into
	 * GiftDetail.
	 */
	private void loadData(String uid,String id) {
		
		TRequest.giftData(uid,id, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);
					// When the status check fails, the screen stays empty apart from the title
					// bar, and the server's message is shown.
					if (BaseResult.checkStatus(br.getCode())) {
						giftDetail = JSON.parseObject(TRequest.fastParse(
								responseInfo.result, "data"), GiftDetail.class);

						setData(giftDetail);
					} else {
						ToastUtil.showShort(GiftDetailActivity.this, br.getMsg());
					}
				} catch (Exception e) {
					ToastUtil.showShort(GiftDetailActivity.this, "网页链接异常，稍候请重新加载...");
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// This toast means the data failed to load. It appears only when the request
				// itself fails; a bad status shows the server's message and a bad answer the
				// error toast instead.
				ToastUtil.showShort(GiftDetailActivity.this, "数据加载失败");
			}
		});
	}
}
