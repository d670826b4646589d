/*
 * Shows the detail screen for one property listing: it reads the listing id, name, isCanPanic and
 * position from the launching intent, shows a progress dialog and requests the listing through
 * TRequest.HousingDetails. On a good response, the "data" JSON is parsed into a HousingDetailed.
 * That object fills the header views, builds the gift, group, train and cut-price rows, and starts
 * a second request whose house types are inflated as clickable rows. Every callback path posts to
 * dialogHandler so the progress dialog closes whatever the outcome. The static activity field
 * points at the newest instance so dismissHandler can finish it, and a CountDownTimer rewrites the
 * time view each second until the offer's end time.
 */
package com.seltato.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareDialog;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.seltato.app.adapter.HouseTypeAdapter;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.HouseType;
import com.seltato.app.bean.HousingDetailed;
import com.seltato.app.bean.YueKanBean;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.AccountTime;
import com.seltato.app.utils.ClickNumber;
import com.seltato.app.utils.ImgLoader;
import com.seltato.app.utils.ProgressDialog;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘详情页
 */
@SuppressLint("HandlerLeak")
public class HouseResouseDetailActiviey extends BaseActivity implements OnClickListener {

	/**
	 * Bound in loadCorrespondingDetail from a freshly inflated other_active_style view, so these
	 * stay null until the first detail response is handled.
	 */
	private ImageView active_gift_logo;
	private TextView gift_title,group_title,train_title,cutPrice_title;
	private Button active_btn_gift,active_btn_group,active_btn_train,active_btn_cutPrice;
	private LinearLayout gift_layout,group_layout,train_layout,cutPrice_layout;
	/**
	 * Seconds until the offer ends, as returned by AccountTime.timeStamp; it is multiplied by 1000
	 * before it reaches the timer.
	 */
	private long timeStamp;
	/**
	 * Overwritten on each pass of the addView loop, so after it runs this holds the last house
	 * type in the list.
	 */
	private HouseType houseType;
	/**
	 * Replaced with an empty object when a load starts and with the parsed response once it
	 * arrives; attentionOrNot and panicBuyingPromotion change its flags in place.
	 */
	private HousingDetailed houseDetailed;
	private HouseTypeAdapter houseTypeAdapter;
	/**
	 * Each good house-type response is appended here with addAll; the list is not cleared first.
	 */
	private List<HouseType> hType_list = new ArrayList<HouseType>();;
	/**
	 * Each AbIocView field is bound to the layout view with the given id; address holds the
	 * location text that the rl_address click later passes to the map screen.
	 */
	@AbIocView(id = R.id.tv_navigation)
	private TextView address;
	@AbIocView(id = R.id.house_name)
	private TextView house_name;
	@AbIocView(id = R.id.house_tag)
	private TextView house_tag;
	@AbIocView(id = R.id.desc)
	private TextView desc;
	/**底部参考价格**/
	@AbIocView(click = "onClick", id = R.id.ll_price)
	private LinearLayout ll_price;
	@AbIocView(id = R.id.price)
	private TextView price;
	@AbIocView(id = R.id.discuss)
	private TextView discuss;
	@AbIocView(id = R.id.pay_attention_to)
	private LinearLayout pay_attention_to;
	@AbIocView(id = R.id.iv_attention)
	private ImageView iv_attention;
	@AbIocView(id = R.id.tv_attention)
	private TextView tv_attention;
	/**
	 * Its click listener is replaced by an AttentionListener in setDataIntoLayout, which also
	 * decides whether it is visible.
	 */
	@AbIocView(click = "onClick", id = R.id.snapped_up)
	private RelativeLayout snapped_up;
	@AbIocView(id = R.id.tv_pro_title)
	private TextView tv_pro_title;
	@AbIocView(id = R.id.been_snapped_people)
	private TextView been_snapped_people;
	/**
	 * First shows the raw end time from the response, then the countdown overwrites it each tick,
	 * and it is hidden when the timer finishes.
	 */
	@AbIocView(id = R.id.time)
	private TextView time;//优惠
	@AbIocView(click = "onClick", id = R.id.project_introduce)
	private RelativeLayout project_introduce;
	@AbIocView(id = R.id.project_intro)
	private TextView project_intro;
	/**
	 * Widened to match its parent when the countdown finishes and the time view is hidden.
	 */
	@AbIocView(id = R.id.offset)
	private TextView offset;//抵用券
	@AbIocView(click = "onClick", id = R.id.play_phone)
	private RelativeLayout play_phone;
	@AbIocView(id = R.id.phone_contact)
	private TextView phone_contact;
	@AbIocView(id = R.id.online_housetype_view)
	private LinearLayout online_housetype_view;
	@AbIocView(id = R.id.house_act_view)
	private LinearLayout house_act_view;
	@AbIocView(id = R.id.rl_address)
	private RelativeLayout rl_address;
	
	@AbIocView(click = "onClick", id = R.id.top_logo)
	private ImageView top_logo;
	/**
	 * Reassigned for every house-type row in addView; each row's click listener is attached at
	 * that moment, so earlier rows keep their own listener.
	 */
	LinearLayout floor_type_layout;
	
	/**
	 * Intent extra, 0 by default. With 0 the snapped_up button is shown only when the data allows
	 * it; any other value always shows it.
	 */
	private int isCanPanic = 0;
	/**
	 * Written by timeCountDown.onTick once per second and read straight back to build the display
	 * text.
	 */
	private long day,hour,minute,second;
	private String houseResuseId,houseResuseName;
	private String sharePhotoUrl = "";
	private String shareUrl = "";
	/**
	 * setDataIntoLayout appends a newline and the listing name; the result is the title handed to
	 * ShareDialog.
	 */
	private String shareTitle = "来自示例房产的分享";
	private String shareText = "";

	private ProgressDialog dialog;
	/**
	 * Newest created instance. onDestroy clears it only while it still points at that instance, so
	 * destroying an older screen leaves a newer one reachable by dismissHandler.
	 */
	public static Activity activity;
	/**
	 * The position extra from the launching intent; after a successful panic buy it is sent to
	 * ContentActivity as arg1.
	 */
	private int position;
	private timeCountDown countDown;
	
	/**
	 * Whatever message arrives, this dismisses one other screen in a fixed priority.
	 * ActiveActivity goes first. MyPageActivity is tried only when ActiveActivity.activity is
	 * null. ContentActivity gets message 3 only when neither is set. After that, the last created
	 * detail screen is finished unless it is already destroyed.
	 */
	public static Handler dismissHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(ActiveActivity.activity != null){
				if(ActiveActivity.dismissHandler != null){
					ActiveActivity.dismissHandler.sendEmptyMessage(0);
				}
			}else{
				if(MyPageActivity.activity != null){
					MyPageActivity.dismissHandler.sendEmptyMessage(0);
				}else{
					if(ContentActivity.handler != null){
						ContentActivity.handler.sendEmptyMessage(3);
					}
				}
			}
			if(activity != null){
				activity.finish();
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_detail);
		// Assigned before any loading starts, so dismissHandler can finish this screen even while
		// requests are still pending.
		activity = this;
		// Must run before initView, which uses houseResuseName for the title and houseResuseId for
		// the request.
		getExtrasValue();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so onTick and onFinish no longer write to this screen's views after it
		// is gone.
		if(countDown != null)
			countDown.cancel();
		if(activity == this)
			activity = null;
	}

	/**
	 * Missing isCanPanic and position extras default to 0; id and name stay null when absent.
	 */
	public void getExtrasValue(){
		houseResuseId = getIntent().getStringExtra("id");
		houseResuseName = getIntent().getStringExtra("name");
		isCanPanic = getIntent().getIntExtra("isCanPanic", 0);
		position = getIntent().getIntExtra("position", 0);
		Log.e("--->", houseResuseId);
	}
	
	/**
	 * right_iv, iv_left, tv_title and loginUser are inherited members. The dialog is shown before
	 * the request starts and closed by dialogHandler from the callbacks.
	 */
	private void initView() {
		initTitleBar();
		dialog = new ProgressDialog(this);
		dialog.setMessage("加载中...");
		if(dialog != null){
			dialog.show();
		}
		//初始化分享按钮
		right_iv.setVisibility(View.VISIBLE);
		right_iv.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		tv_title.setText(houseResuseName);
		top_logo.setScaleType(ImageView.ScaleType.FIT_XY);
		
		rl_address.setOnClickListener(this);
		
		// A guest sends an empty user id; with a logged-in user the response can carry that user's
		// follow state in is_fous.
		if(loginUser != null){
			loadHouseResouseData(loginUser.getId());
		}else{
			loadHouseResouseData("");
		}
		
	}

	/**
	 * Runs on the first response, before the activity rows are built; any exception it throws
	 * reaches the catch in loadHouseResouseData, which closes the dialog and shows a toast.
	 */
	private void setDataIntoLayout(HousingDetailed housingDetailed){
		
		//设置封面
		new ImgLoader(this).showPic(housingDetailed.getAdspic(), top_logo);
		// The tag view is hidden for a null or empty value, so no blank badge is left on screen.
		if(housingDetailed.getBiaoqian() == null || housingDetailed.getBiaoqian().equals("")){
			house_tag.setVisibility(View.GONE);
		}
		else{
			house_tag.setVisibility(View.VISIBLE);
			house_tag.setText(housingDetailed.getBiaoqian());
		}
		
		//设置标题
		tv_title.setText(housingDetailed.getName());
		
		//分享信息
		shareUrl = "http://share.example/index.php?g=Wap&m=House&a=detail&token=YOUR_TOKEN&wecha_id=0" + 
					"&id=" +houseResuseId  + "&source=app";  //跳转访问网页的url
		// These share fields stay at their defaults until a response arrives; the right_iv click
		// reads whatever they hold at that moment.
		sharePhotoUrl = housingDetailed.getAdspic().toString();
		// Appends to the existing value, so each call adds one more line to the title.
		shareTitle += "\n" + housingDetailed.getName();
		shareText = housingDetailed.getDesc();
		
		//设置楼盘名字
		house_name.setText(housingDetailed.getName());
		//设置均价
		price.setText("均价:"+housingDetailed.getJunjia() + "元/㎡");
		desc.setText(housingDetailed.getDesc());
		offset.setText(housingDetailed.getOffset());
		time.setText(housingDetailed.getEndtime());
		address.setText(housingDetailed.getAddress());
		phone_contact.setText(housingDetailed.getContact());
		//设置传单内容
		discuss.setText(Html.fromHtml("<html><body>"+ Html.fromHtml(housingDetailed.getDes())+"</html></body>"));
		//已抢人数显示
		been_snapped_people.setText("有" + housingDetailed.getNum() + "人已抢");
		//设置优惠倒计时
		if(housingDetailed.getNow()==null || housingDetailed.getNow().equals("") || housingDetailed.getEndtime()==null || housingDetailed.getEndtime().equals("")){}
		else{
			// Both time strings were checked for null and empty first, so parseLong never sees a
			// blank. The timer ticks every 1000 ms over timeStamp × 1000 ms; for example, 3600
			// gives an hour of ticks.
			timeStamp = AccountTime.timeStamp(Long.parseLong(housingDetailed.getNow()), Long.parseLong(housingDetailed.getEndtime()));
			countDown = new timeCountDown(time, timeStamp * 1000, 1000);
			countDown.start();
		}
		// A value of 1 shows the followed icon and text; 0 and any other integer show the
		// unfollowed state. A non-numeric value throws NumberFormatException, which the caller's
		// catch turns into a toast.
		switch(Integer.valueOf(housingDetailed.getIs_fous())){
		case 1:
			iv_attention.setImageResource(R.drawable.collection_02);
			tv_attention.setText(getResources().getString(R.string.already_attention));
			break;
		case 0:
			iv_attention.setImageResource(R.drawable.collection_01);
			tv_attention.setText(getResources().getString(R.string.attention));
			break;
		default:
			iv_attention.setImageResource(R.drawable.collection_01);
			tv_attention.setText(getResources().getString(R.string.attention));
			break;
		}
		// Only 1 greys the button and changes its title; any other value leaves the look from the
		// layout.
		if(Integer.valueOf(housingDetailed.getIs_activity()) == 1){
			snapped_up.setBackgroundResource(R.drawable.gray_corner);
			tv_pro_title.setText(getResources().getString(R.string.already_promotion));
		}
		//抢购按钮logic
		if(isCanPanic == 0){
			// With isCanPanic 0, the button is hidden when either time is blank, getIsTh does not
			// return 1, or now is after endtime; for example, now 100 and endtime 90 hide it even
			// when getIsTh returns 1.
			if(housingDetailed.getNow() == null || housingDetailed.getNow().equals("") || housingDetailed.getEndtime() == null || housingDetailed.getEndtime().equals("") || housingDetailed.getIsTh(housingDetailed.getIs_th()) != 1 || Long.parseLong(housingDetailed.getNow()) > Long.parseLong(housingDetailed.getEndtime())){
				snapped_up.setVisibility(View.GONE);
			}else{
				snapped_up.setVisibility(View.VISIBLE);
			}
		}else{
			snapped_up.setVisibility(View.VISIBLE);
		}
		// When called from loadHouseResouseData, the field and the parameter are the same object,
		// so both listeners see the flags that attentionOrNot and panicBuyingPromotion later
		// change.
		pay_attention_to.setOnClickListener(new AttentionListener(houseDetailed));
		snapped_up.setOnClickListener(new AttentionListener(housingDetailed));
	}
	
	/**
	 * Resets houseDetailed, then sends the request; the whole success path runs inside one try, so
	 * a parse or view error falls to the catch and no partial follow-up request starts.
	 */
	private void loadHouseResouseData(final String userId){
		houseDetailed = new HousingDetailed();
		TRequest.HousingDetails(houseResuseId,userId,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);
					Log.e("Home", "--->" + br.getData());

					// A failing status code fills nothing; only the dialog is closed.
					if (BaseResult.checkStatus(br.getCode())) {
						houseDetailed = JSON.parseObject(TRequest.fastParse(responseInfo.result, "data"),
								HousingDetailed.class);
						setDataIntoLayout(houseDetailed);
						// Runs after setDataIntoLayout and before the house-type request; that
						// request is asynchronous, so its rows appear after the dialog has already
						// been dismissed below.
						loadCorrespondingDetail(houseDetailed);
						loadHouseTypeDetail(houseDetailed);
						// The dialog closes here even though the type request may still be
						// pending; that callback's own dismiss message then finds nothing showing.
						dialogHandler.sendEmptyMessage(0);
					} else {
						dialogHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					// Any exception in parsing or view filling lands here, including a
					// NumberFormatException from the integer fields.
					e.printStackTrace();
					dialogHandler.sendEmptyMessage(0);
					ToastUtil.showShort(HouseResouseDetailActiviey.this, "网页链接异常，稍候请重新加载...");
				}
			}

			// A network failure only closes the dialog; no message is shown.
			@Override
			public void onFailure(HttpException error, String msg) {
				dialogHandler.sendEmptyMessage(0);
			}
			
		});
	}
	
	/**
	 * Clears house_act_view and inflates a fresh row set, so calling this again replaces the rows
	 * instead of stacking them, and the row fields are rebound to the new views.
	 */
	@SuppressWarnings("deprecation")
	private void loadCorrespondingDetail(HousingDetailed housingDetailed){
		house_act_view.removeAllViews();
		View v = LayoutInflater.from(this).inflate(R.layout.other_active_style, null);
		house_act_view.addView(v);
		
		gift_layout = (LinearLayout)v.findViewById(R.id.gift_layout);
		active_gift_logo = (ImageView)v.findViewById(R.id.active_gift_logo);
		gift_title = (TextView)v.findViewById(R.id.active_gift_title);
		active_btn_gift = (Button)v.findViewById(R.id.active_btn_gift);
		
		group_layout = (LinearLayout)v.findViewById(R.id.group_layout);
		group_title = (TextView)v.findViewById(R.id.active_group_title);
		active_btn_group = (Button)v.findViewById(R.id.active_btn_group);
		
		train_layout = (LinearLayout)v.findViewById(R.id.train_layout);
		train_title = (TextView)v.findViewById(R.id.active_train_title);
		active_btn_train = (Button)v.findViewById(R.id.active_btn_train);
		
		cutPrice_layout = (LinearLayout)v.findViewById(R.id.cutprice_layout);
		cutPrice_title = (TextView)v.findViewById(R.id.active_cutprice_title);
		active_btn_cutPrice = (Button)v.findViewById(R.id.active_btn_cutprice);
		
		// The gift row needs now, cidtime and endtime to be non-empty, getIsBack to return 1, and now
		// to be no later than endtime. The string checks come first so parseLong never sees a blank
		// value.
		if((housingDetailed.getNow()!=null && !housingDetailed.getNow().equals("")) 
				&& (housingDetailed.getCidtime()!=null  && !housingDetailed.getCidtime().equals(""))
				&& (housingDetailed.getEndtime()!=null  && !housingDetailed.getEndtime().equals(""))
				&& (housingDetailed.getIsBack(housingDetailed.getIs_back()) == 1)
				&& (Long.parseLong(housingDetailed.getNow()) <= Long.parseLong(housingDetailed.getEndtime()))){
			gift_layout.setVisibility(View.VISIBLE);
			//设置图标画面
			new ImgLoader(this).showPic(housingDetailed.getCoupons_img(), active_gift_logo);
			//设置活动标题
			gift_title.setText(housingDetailed.getCoupons_title());
			//设置活动按钮
			active_btn_gift.setText(housingDetailed.getCoupons_biaoqian());
			active_btn_gift.setTag(1);
		}else{
			gift_layout.setVisibility(View.GONE);
		}
		
		// The group row is shown only for the exact string "1"; a null value throws here, and the
		// caller's catch handles it.
		if(housingDetailed.getIs_tuan().equals("1")){
			group_layout.setVisibility(View.VISIBLE);
			//设置团购标题
			group_title.setText(getResources().getString(R.string.want_groupBuy));
			//设置按钮
			active_btn_group.setText(getResources().getString(R.string.want_groupBuy));
			active_btn_group.setTag(2);
		}else{
			group_layout.setVisibility(View.GONE);
		}
		
		// The train row always stays visible; only the button's enabled state, colour and
		// background change, and tag 3 is set only when it is enabled.
		if(housingDetailed.getIs_train().equals("1")){
			active_btn_train.setEnabled(true);
			train_title.setText(getResources().getString(R.string.want_train));
			active_btn_train.setText(getResources().getString(R.string.want_train));
			active_btn_train.setTextColor(getResources().getColor(R.color.white));
			active_btn_train.setBackgroundResource(R.drawable.orange_corner);
			active_btn_train.setTag(3);
		}else{
			active_btn_train.setEnabled(false);
			active_btn_train.setTextColor(getResources().getColor(R.color.gray_2));
			active_btn_train.setBackgroundResource(R.drawable.act_btn_bg);
		}
		
		// Unlike the string flags above, this one is compared as an int. The enabled branch also
		// sets tag 3 and takes its title and label from the response.
		if((housingDetailed.getIs_appointment() == 1)){
			active_btn_cutPrice.setEnabled(true);
			cutPrice_title.setText(housingDetailed.getAppointment_title());
			active_btn_cutPrice.setText(housingDetailed.getAppointment_biaoqian());
			active_btn_cutPrice.setTag(3);
			active_btn_cutPrice.setTextColor(getResources().getColor(R.color.white));
			active_btn_cutPrice.setBackgroundResource(R.drawable.orange_corner);
		}else{
			active_btn_cutPrice.setEnabled(false);
			active_btn_cutPrice.setTextColor(getResources().getColor(R.color.gray_2));
			active_btn_cutPrice.setBackgroundResource(R.drawable.act_btn_bg);
		}
		
		// The gift, group and train buttons route to this activity's onClick; the cut-price button
		// gets its own listener carrying the listing. A disabled button fires no click.
		active_btn_gift.setOnClickListener(this);
		active_btn_group.setOnClickListener(this);
		active_btn_train.setOnClickListener(this);
		active_btn_cutPrice.setOnClickListener(new cutPriceListener(housingDetailed));
	}
	
	/**
	 * Requests the house types for the same listing id and hands them, with the listing name, to
	 * addView; every path posts a dismiss message like the detail request.
	 */
	private void loadHouseTypeDetail(final HousingDetailed housingDetailed){
		TRequest.houseTypeDetails(houseResuseId, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						// Appended rather than assigned, so the list handed to addView holds
						// everything gathered so far.
						hType_list.addAll(JSON.parseArray(TRequest.fastParse(responseInfo.result, "data"),HouseType.class));
						addView(housingDetailed.getName(),hType_list); 
						dialogHandler.sendEmptyMessage(0);
					} else {
						dialogHandler.sendEmptyMessage(0);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					dialogHandler.sendEmptyMessage(0);
					ToastUtil.showShort(HouseResouseDetailActiviey.this, "网页链接异常，稍候请重新加载...");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialogHandler.sendEmptyMessage(0);
			}
		});
	}
	@SuppressWarnings("deprecation")
	private void addView(String floorName , List<HouseType> hType_list) {
		for(int i = 0;i<hType_list.size();i++){
			houseType = hType_list.get(i);
			
			View v = LayoutInflater.from(this).inflate(R.layout.housetype_style, null);
			floor_type_layout = (LinearLayout)v.findViewById(R.id.floor_type_layout);
			online_housetype_view.addView(v);
			// The listener keeps the list and this index, so a tap reads the entry at that index
			// when it happens.
			floor_type_layout.setOnClickListener(new AdapterClick(floorName ,hType_list ,i));
			
			View line = LayoutInflater.from(this).inflate(R.layout.view_line, null);
			online_housetype_view.addView(line);
			
			ImageView houseType_logo = (ImageView)v.findViewById(R.id.houseType_logo);
			ImageView iv_isSale = (ImageView)v.findViewById(R.id.iv_isSale);
			TextView tv_title = (TextView)v.findViewById(R.id.tv_title);
			TextView tv_desc = (TextView)v.findViewById(R.id.tv_desc);
			new ImgLoader(this).showPic(houseType.getUrl(), houseType_logo);
			tv_title.setText(houseType.getTitle());
			tv_desc.setText(houseType.getDesc());
			
			// Only the exact string "1" shows the on-sale badge.
			if(houseType.getIs_sale().equals("1")){
				iv_isSale.setVisibility(View.VISIBLE);
			}else{
				iv_isSale.setVisibility(View.GONE);
			}
		}
	}

	    /**
	     * Opens HouseTypeActivity for one tapped row; the HouseType is passed as an intent extra,
	     * which requires it to be Serializable or Parcelable.
	     */
	    class AdapterClick implements OnClickListener{
		private List<HouseType> houseType_list;
		private int position;
		private String floorName;
		public AdapterClick(String floorName ,List<HouseType> houseType_list,int position){
			this.houseType_list = houseType_list;
			this.position = position;
			this.floorName = floorName;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(HouseResouseDetailActiviey.this, HouseTypeActivity.class);
			intent.putExtra("type", houseType_list.get(position));
			intent.putExtra("title", floorName);
			startActivity(intent);
		}
	}
	
	/**
	 * Dispatches by view id; the one bundle created up front is filled only by the cases that
	 * launch through gotoActivity.
	 */
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// 头部左边按钮
		case R.id.iv_left:
			finish();
			break;
		// Uses the share fields as they stand; before the detail response they hold only their
		// initial values.
		case R.id.right_iv:
			ShareDialog shareDialog = new ShareDialog(this);
			shareDialog.setShare(sharePhotoUrl,shareTitle,shareUrl,shareText,null);
			shareDialog.show();
			break;
		case R.id.top_logo:
			Intent intent = new Intent(this,PhotoAlbumActivity.class);
			intent.putExtra("pid", houseResuseId);
			startActivity(intent);
			break;
		case R.id.ll_price://房屋总价
			bundle.putInt("flag", ClickNumber.PURCHASETOOLS);
			bundle.putString("title", getResources().getString(R.string.house_count));
			gotoActivity(ProjectWebActivity.class,bundle);
			break;
		// Passes the text currently shown in the address and name views, so before data arrives
		// these are the layout's initial texts.
		case R.id.rl_address:
			Intent intent_address = new Intent(this, MapLabelActivity.class);  
			intent_address.putExtra("address", address.getText().toString());
			intent_address.putExtra("hourseName", house_name.getText().toString());
			startActivity(intent_address);
			break;
		case R.id.project_introduce://详解
			// The listing id is parsed as an int here, so a non-numeric id throws
			// NumberFormatException.
			bundle.putInt("id", Integer.valueOf(houseResuseId));
			bundle.putString("title", project_intro.getText().toString());
			gotoActivity(ProjectWebActivity.class,bundle);
			break;
		// show() comes before setContentView so the custom layout replaces the AlertDialog's
		// content, and findViewById then finds the message, sure and cancel views inside it.
		case R.id.play_phone://打电话按钮
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.phone_call_dialog);
			
			TextView message = (TextView) dialog.findViewById(R.id.message);
			message.setText("确定拨打电话: " + phone_contact.getText().toString().trim() + "吗?");
			
			TextView sure = (TextView) dialog.findViewById(R.id.sure);
			sure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// ACTION_CALL dials at once without a dialer screen and needs the CALL_PHONE
					// permission; the number is the trimmed contact text on screen.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phone_contact.getText().toString().trim())); 
					startActivity(intent);
				}
			});
			
			TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
			cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		//设置点击优惠券的跳转
		case R.id.active_btn_gift:
			bundle.putString("lid", houseResuseId);
			gotoActivity(WantAGiftActivity.class, bundle);
			break;
		// Group and train both need a login; otherwise the login screen opens. They share
		// GroupBuyOrTrainActivity and differ only by type, 1 for group and 2 for train.
		case R.id.active_btn_group:
			if (loginUser == null) {
				startActivity(new Intent(this, LoginActivity.class));
			}else{
				bundle.putInt("id", Integer.parseInt(houseResuseId));
				bundle.putInt("type", 1);
				gotoActivity(GroupBuyOrTrainActivity.class, bundle);
			}
			break;
		case R.id.active_btn_train:
			if (loginUser == null) {
				startActivity(new Intent(this, LoginActivity.class));
			}else{
				bundle.putInt("id", Integer.parseInt(houseResuseId));
				bundle.putInt("type", 2);
				gotoActivity(GroupBuyOrTrainActivity.class, bundle);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * One class serves both the follow area and the snapped_up button, choosing by view id; it
	 * keeps the listing so the flags it reads reflect the latest server results.
	 */
	class AttentionListener implements OnClickListener{
		private HousingDetailed housingDetailed;
		public AttentionListener(HousingDetailed housingDetailed){
			this.housingDetailed = housingDetailed;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pay_attention_to:
				if(loginUser != null){
					// A stored 0 sends type 0 and any other value sends type 1; attentionOrNot
					// then sets the new state from the server's answer.
					if(Integer.valueOf(housingDetailed.getIs_fous()) == 0){
						attentionOrNot(housingDetailed, loginUser.getId(),0);
					}else{
						attentionOrNot(housingDetailed, loginUser.getId(),1);
					}
				}else{						
					gotoActivity(LoginActivity.class, null);
				}
				break;
			case R.id.snapped_up:
				if(loginUser != null){
					// A request is sent only while is_activity is 0; after a success sets it to
					// "1", later taps do nothing.
					if(Integer.valueOf(housingDetailed.getIs_activity()) == 0){
						panicBuyingPromotion(housingDetailed, loginUser.getId());
					}
				}else{						
					gotoActivity(LoginActivity.class, null);
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Builds a YueKanBean from the listing for KanjiaDetailActivity; the listing name fills both
	 * louname and name.
	 */
	class cutPriceListener implements OnClickListener{

		private HousingDetailed detailed;
		public cutPriceListener(HousingDetailed detailed){
			this.detailed = detailed;
		}
		@Override
		public void onClick(View v) {
			//setData
			YueKanBean yueKanBean = new YueKanBean();
			yueKanBean.setId(detailed.getId());
			yueKanBean.setLouname(detailed.getName());
			yueKanBean.setName(detailed.getName());
			yueKanBean.setAddress(detailed.getAddress());
			yueKanBean.setStarttime(detailed.getStarttime());
			yueKanBean.setEndtime(detailed.getEndtime());
			yueKanBean.setThumb(detailed.getThumb());
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("yueKanBean", yueKanBean);
			gotoActivity(KanjiaDetailActivity.class, bundle);
		}
		
	}
	
	/**
	 * The server code decides the result: attentionStatus marks followed, attentionCancelStatus
	 * marks unfollowed, and any other code only shows the message. Updating is_fous on the shared
	 * object makes the next tap send the opposite type. A network failure is silent.
	 */
	private void attentionOrNot(final HousingDetailed housingDetailed,String uid,int type){
		TRequest.attentionOrNotDetail(housingDetailed.getId(), uid,type ,new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						BaseResult br = TRequest.fastParse(responseInfo.result);
						if(BaseResult.attentionStatus(br.getCode())){
							housingDetailed.setIs_fous("1");
							iv_attention.setImageResource(R.drawable.collection_02);
							tv_attention.setText(getResources().getString(R.string.already_attention));
							ToastUtil.showShort(HouseResouseDetailActiviey.this, br.getMsg());
						}
						else if(BaseResult.attentionCancelStatus(br.getCode())){
							housingDetailed.setIs_fous("0");
							iv_attention.setImageResource(R.drawable.collection_01);
							tv_attention.setText(getResources().getString(R.string.attention));
							ToastUtil.showShort(HouseResouseDetailActiviey.this, br.getMsg());
						}else{
							ToastUtil.showShort(HouseResouseDetailActiviey.this, br.getMsg());
						}
					} catch (Exception e) {
						ToastUtil.showShort(HouseResouseDetailActiviey.this, "网页链接异常，稍候请重新加载...");
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
	}
	
	/**
	 * Only a code accepted by PanicBuyStatus changes anything; other codes and network failures
	 * leave the screen unchanged.
	 */
	private void panicBuyingPromotion(final HousingDetailed housingDetailed,String uid){
		
		TRequest.PanicBuying(housingDetailed.getId(),uid ,new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						BaseResult br = TRequest.fastParse(responseInfo.result);
						Log.e("Home", br.getCode());
						if(BaseResult.PanicBuyStatus(br.getCode())){
							housingDetailed.setIs_activity("1");
							snapped_up.setBackgroundResource(R.drawable.gray_corner);
							tv_pro_title.setText(getResources().getString(R.string.already_promotion));
							ToastUtil.showShort(HouseResouseDetailActiviey.this, br.getMsg());
							//抢购成功，更新数据
							been_snapped_people.setText("有" + (housingDetailed.getNum()+1) + "人已抢");
							// Message what 2 carries the launch-time position extra as arg1 to
							// ContentActivity.handler.
							Message msg = new Message();
							msg.what = 2;
							msg.arg1 = position;
							ContentActivity.handler.sendMessage(msg);
						}
					} catch (Exception e) {
						ToastUtil.showShort(HouseResouseDetailActiviey.this, "网页链接异常，稍候请重新加载...");
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
				}
			
			});
	}
	
	 /**
	  * Any message closes the progress dialog if it is showing, so the repeated dismiss messages
	  * from both requests do nothing once it is closed.
	  */
	 Handler dialogHandler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				if(dialog!= null && dialog.isShowing())
					dialog.dismiss();
			};
		};
		
	/**
	 * Counts down to the offer end. Each tick converts the remaining milliseconds to whole seconds
	 * and splits them with AccountTime into the day, hour, minute and second fields.
	 */
	class timeCountDown extends CountDownTimer{

		private TextView tv;
		public timeCountDown(TextView tv	,long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.tv = tv;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			day = AccountTime.getDay(millisUntilFinished / 1000);
			hour = AccountTime.getHour(millisUntilFinished / 1000);
			minute = AccountTime.getMinute(millisUntilFinished / 1000);
			second = AccountTime.getSecond(millisUntilFinished / 1000);
			tv.setText(day + "天" + hour + "小时" + minute + "分" + second + "秒");
		}

		/**
		 * Writes a zero time, widens the offset view to the full row and then hides the time view.
		 */
		@Override
		public void onFinish() {
			tv.setText("0天0小时0分0秒");
			offset.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			tv.setVisibility(View.GONE);
		}
		
	}
	
}
