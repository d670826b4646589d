/*
 * Shows one property's visit details and lets the user sign up, in group mode (type 1) or train
 * mode (type 2), both read from the launching intent. onCreate reads the intent, sets up the title
 * and fields for the mode, then fetches details through TRequest, and the success callback parses
 * the JSON into groupBuyLook and fills the labels. Train mode also loads the region list into
 * static fields (areaMap, cityIdList, cityNameList, citys), which stay shared by every instance
 * and feed the city and district wheel pickers. The apply button checks the inputs for the mode,
 * then posts the sign-up and closes the screen when the server reports success.
 */
package com.seltato.app;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.GroupBuyLook;
import com.seltato.app.bean.Province_City_District;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.ImgLoader;
import com.seltato.app.view.DateTimeButton;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class GroupBuyOrTrainActivity extends BaseActivity implements OnClickListener{

	@AbIocView(id = R.id.tv_place)
	private TextView tv_place;
	@AbIocView(id = R.id.tv_introduce)
	private TextView tv_introduce;
	@AbIocView(id = R.id.tv_special_pro)
	private TextView tv_special_pro;
	@AbIocView(id = R.id.tv_price)
	private TextView tv_price;
	@AbIocView(id = R.id.tv_district)
	private TextView tv_district;
	@AbIocView(id = R.id.et_username)
	private EditText et_username;
	@AbIocView(id = R.id.et_phone)
	private EditText et_phone;
	@AbIocView(id = R.id.tv_order_time)
	private DateTimeButton tv_order_time;
	@AbIocView(id = R.id.tv_select_city)
	private TextView tv_select_city;
	@AbIocView(id = R.id.tv_select_district)
	private TextView tv_select_district;
	@AbIocView(id = R.id.et_people_number)
	private EditText et_people_number;
	@AbIocView(id = R.id.btn_apply,click = "onClick")	
	private Button btn_apply;
	@AbIocView(id = R.id.floor_img)
	private ImageView floor_img;
	private WheelView wheelViewCity,wheelViewDistrict;
	/**
	 * Maps a city id to that city's region_type "2" entries whose parent_id equals the id, in
	 * server order; the district picker takes list positions from it.
	 */
	public static Map<String,List<Province_City_District>> areaMap = new HashMap<String, List<Province_City_District>>();
	/**
	 * Starts as one blank entry so the district wheel has a row before any city is confirmed; city
	 * confirm replaces it.
	 */
	private String[] districts = new String[]{""};
	/**
	 * Kept parallel to cityNameList and citys: index i in each names the same city, which the city
	 * confirm handler relies on.
	 */
	public static List<String> cityIdList = new ArrayList<String>();
	public static List<String> cityNameList = new ArrayList<String>();
	/**
	 * Stays null until the region load succeeds; while it is null, tapping the city row does
	 * nothing.
	 */
	public static String[] citys;
	/**
	 * Set only by the picker confirm handlers and sent by applyTrainLook.
	 */
	private String cityId,districtId;
	
	@AbIocView(id = R.id.departure_time)
	private TextView departure_time;
	@AbIocView(id = R.id.geton_place)
	private TextView geton_place;
	/**
	 * popViewDistrict is set back to null after a city confirm, so the next open builds a wheel
	 * over the new districts array; the adapter holds the array it was built with.
	 */
	private View popViewCity,popViewDistrict;
	/**
	 * One window serves both pickers; each open replaces it and the buttons dismiss and clear it.
	 */
	private PopupWindow popWin;
	private int id,type;	//id楼盘id，type:团购或者专列
	private GroupBuyLook groupBuyLook;
	//直通车属性
	@AbIocView(id = R.id.layout_train)
	private View layout_train;
	@AbIocView(id = R.id.layout_city,click = "onClick")
	private View layout_city;
	@AbIocView(id = R.id.layout_district,click = "onClick")
	private View layout_district;
	@AbIocView(id = R.id.tv_train_tip)
	private TextView tv_train_tip;
	public static List<Province_City_District> allCities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_buy_or_train);
		// A missing id gives -1; a missing type gives 1, so the screen falls back to group mode.
		id = getIntent().getIntExtra("id", -1);
		type = getIntent().getIntExtra("type", 1);
		initView();
		// Any type other than 1 or 2 loads no data.
		if(type == 1){
			loadGroupData();
		}else if(type == 2){
			loadTrainData();
		}
	}
	
	/**
	 * Sends the detail and region requests side by side; their replies touch separate fields, so
	 * the order they arrive in does not matter.
	 */
	private void loadTrainData() {
		System.out.println("--->lid="+id);
		TRequest.houseTrainDetails(id+"",new RequestCallBack<String>() {

			// A failed request shows nothing and leaves the layout defaults in place.
			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					System.out.println("--->"+responseInfo.result);
					// Checks the status code first and parses the "data" field only on success;
					// any exception while parsing ends in the toast below.
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if(BaseResult.checkStatus(br.getCode())){
						groupBuyLook = JSON.parseObject(TRequest.fastParse(responseInfo.result, "data"), GroupBuyLook.class);
						if(groupBuyLook != null)
							setDataIntoLayout();
					}
				}catch(Exception e){
					ToastUtil.showShort(GroupBuyOrTrainActivity.this,"网页链接异常，稍候请重新加载...");
				}
			}
		});
		// Only fetched while the map is empty, so later instances reuse the first load. The lists
		// are cleared before each fill, so two loads in flight do not duplicate cities.
		if(areaMap.size() == 0)
			TRequest.allCities(new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try{
						System.out.println("--->"+responseInfo.result);
						BaseResult br = TRequest.fastParse(responseInfo.result);
						if(BaseResult.checkStatus(br.getCode())){
							allCities = JSON.parseArray(TRequest.fastParse(responseInfo.result, "data"), Province_City_District.class);
							if(allCities != null){
								cityNameList.clear();
								cityIdList.clear();
								// Entries of region_type "1" become cities, and for each one the
								// inner loop scans the whole list for type "2" children. Example:
								// city "10" with two entries whose parent_id is "10" gets a list
								// of 2 under key "10"; a city with no children gets an empty list.
								for(int i=0;i<allCities.size();i++){
									if(allCities.get(i).getRegion_type().equals("1")){
										cityNameList.add(allCities.get(i).getRegion_name());
										cityIdList.add(allCities.get(i).getId());
										List<Province_City_District> districies = new ArrayList<Province_City_District>();
										for(int j=0;j<allCities.size();j++){
											if(allCities.get(i).getId().equals(allCities.get(j).getParent_id()) && allCities.get(j).getRegion_type().equals("2"))
												districies.add(allCities.get(j));
										}
										System.out.println("--->"+allCities.get(i).getId()+":size="+districies.size());
										areaMap.put(allCities.get(i).getId(), districies);
									}
								}
								// Copies the names into an array because ArrayWheelAdapter takes
								// an array.
								citys = new String[cityNameList.size()];
								for(int i=0;i<cityNameList.size();i++)
									citys[i] =  cityNameList.get(i);
							}
						}
					}catch(Exception e){
						ToastUtil.showShort(GroupBuyOrTrainActivity.this,"网页链接异常，稍候请重新加载...");
					}
				}
			});
	}

	/**
	 * Same detail path as loadTrainData but without the region load, which only the train form
	 * needs.
	 */
	private void loadGroupData() {
		System.out.println("--->lid="+id);
		TRequest.houseGroupDetails(id+"",new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					System.out.println("--->"+responseInfo.result);
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if(BaseResult.checkStatus(br.getCode())){
						groupBuyLook = JSON.parseObject(TRequest.fastParse(responseInfo.result, "data"), GroupBuyLook.class);
						if(groupBuyLook != null)
							setDataIntoLayout();
					}
				}catch(Exception e){
					ToastUtil.showShort(GroupBuyOrTrainActivity.this,"网页链接异常，稍候请重新加载...");
				}
			}
		});
	}

	/**
	 * Runs from the detail callback. The two info strings are split on "-", so any "-" inside a
	 * part shifts the positions read below.
	 */
	private void setDataIntoLayout() {
		tv_place.setText(groupBuyLook.getName());
		tv_introduce.setText(groupBuyLook.getDesc());
		tv_special_pro.setText(groupBuyLook.getOffset());
		tv_price.setText("均价"+groupBuyLook.getJunjia()+"元");
		tv_district.setText(groupBuyLook.getQuname());
		new ImgLoader(this).showPic(groupBuyLook.getThumb(), floor_img);
		if(type == 1){
			// Needs at least 3 parts: part 1 is the date and part 2 the location. Example "a-b-c"
			// gives date "b" and location "c". The date is shown only if it holds all four marker
			// characters; the location only if it holds its marker and is longer than 5
			// characters.
			if(groupBuyLook.getTuaninfo() != null && groupBuyLook.getTuaninfo().split("-").length>2){
				String date = groupBuyLook.getTuaninfo().split("-")[1];
				if(date.contains("年") && date.contains("月") && date.contains("日") && date.contains("午")){
					departure_time.setText(date);
				}
				String loc = groupBuyLook.getTuaninfo().split("-")[2];
				if(loc.contains("上车地点") && loc.length()>5)
					geton_place.setText(loc);
			}
		}else if(type == 2){
			// Train info needs at least 4 parts, with the location at index 2 and the date at
			// index 3.
			if(groupBuyLook.getTraininfo() != null && groupBuyLook.getTraininfo().split("-").length>3){
				String date = groupBuyLook.getTraininfo().split("-")[3];
				if(date.contains("年") && date.contains("月") && date.contains("日") && date.contains("午")){
					departure_time.setText(date);
				}
				String loc = groupBuyLook.getTraininfo().split("-")[2];
				if(loc.contains("上车地点") && loc.length()>5)
					geton_place.setText(loc);
			}
		}
		
	}

	/**
	 * Must run after setContentView and after type is read, since it branches on type; tv_title
	 * and iv_left are used only after initTitleBar().
	 */
	private void initView() {
		initTitleBar();
		if(type == 1)
			tv_title.setText("团购看房");
		else if(type == 2){
			tv_title.setText("看房直通车");
			// The train-only views are shown here; in group mode they keep whatever visibility the
			// layout gives them.
			tv_train_tip.setVisibility(View.VISIBLE);
			layout_train.setVisibility(View.VISIBLE);
		}
		et_phone.setText(loginUser.getTel());
		iv_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_left:
			finish();
			break;
		case R.id.layout_city:
			// The wheel view is built once the city list has come, and reused. Only the PopupWindow
			// is recreated on each open.
			if(citys == null)
				break;
			if(popViewCity == null){
				popViewCity = LayoutInflater.from(this).inflate(R.layout.layout_wheel,null);
				wheelViewCity = (WheelView)popViewCity.findViewById(R.id.wheelView);
				wheelViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, citys));
				wheelViewCity.setVisibleItems(7);
				popViewCity.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						popWin.dismiss();
						popWin = null;
					}
				});
				popViewCity.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// The bounds check keeps the wheel index inside citys. Confirming picks
						// the city's first district as the default. Example: districts A, B, C
						// give districts = {A, B, C}, label A and A's id. No districts give {""}
						// and an empty label, which the apply check then rejects.
						int pCurrent = wheelViewCity.getCurrentItem();
						if(citys.length > pCurrent){
							
							tv_select_city.setText(citys[pCurrent]);
							cityId = cityIdList.get(pCurrent);
							System.out.println("--->cityId="+cityId);
							System.out.println("--->id="+cityIdList.get(pCurrent));
							List<Province_City_District> districtList = areaMap.get(cityIdList.get(pCurrent));
							if(districtList != null && districtList.size()>0){
								districts = new String[districtList.size()]; 
								for(int i=0;i<districtList.size();i++){
									if(i==0){
										tv_select_district.setText(districtList.get(i).getRegion_name());
										districtId = districtList.get(i).getId();
										System.out.println("--->districtId="+districtId);
									}
									districts[i] = districtList.get(i).getRegion_name();
								}
							}else{
								districts = new String[1];
								districts[0] = "";
								tv_select_district.setText("");
							}
							// Forces the district wheel to be rebuilt over the new array on its
							// next open.
							popViewDistrict = null;
						}
						popWin.dismiss();
						popWin = null;
					}
				});
			}
			// Anchored to the bottom and not focusable; the background drawable lets outside
			// touches dismiss it.
			popWin = new PopupWindow(popViewCity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			popWin.setBackgroundDrawable(new BitmapDrawable());
			popWin.setOutsideTouchable(true);
			popWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.layout_district:
			if(popViewDistrict == null){
				popViewDistrict = LayoutInflater.from(this).inflate(R.layout.layout_wheel,null);
				wheelViewDistrict = (WheelView)popViewDistrict.findViewById(R.id.wheelView);
				wheelViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, districts));
				wheelViewDistrict.setVisibleItems(7);
				popViewDistrict.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popWin.dismiss();
						popWin = null;
					}
				});
				popViewDistrict.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Position pCurrent also indexes areaMap.get(cityId), because districts
						// was built in that list's order. The blank entry is skipped, so no lookup
						// runs when no city is chosen or the city has no districts.
						int pCurrent = wheelViewDistrict.getCurrentItem();
						if(districts.length > pCurrent){
							
							tv_select_district.setText(districts[pCurrent]);
							if(!districts[pCurrent].equals("")){
								districtId = areaMap.get(cityId).get(pCurrent).getId();
								System.out.println("--->districtId="+districtId);
							}
						}
						popWin.dismiss();
						popWin = null;
					}
				});
			}
			popWin = new PopupWindow(popViewDistrict, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			popWin.setBackgroundDrawable(new BitmapDrawable());
			popWin.setOutsideTouchable(true);
			popWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_apply:
			// Checks the name, then the head count, then the fields for the mode; the phone number
			// is not checked.
			if(et_username.getText().toString().trim().length() == 0 ){
				showToast("请输入姓名");
				break;
			}
			else if(et_people_number.getText().toString().trim().length() == 0 ){
				showToast("请输入参加人数");
				break;
			}
			if(type == 1)
				applyGroupLook();
			else if(type == 2){
				// Text still equal to the prompt string means no time has been chosen yet.
				if(tv_order_time.getText().toString().equals("请输入您的预约时间")){
					showToast("请输入您的预约时间");
					break;
				}else if(tv_select_city.getText().toString().equals("")){
					showToast("请选择市");
					break;
				}else if(tv_select_district.getText().toString().equals("")){
					showToast("所选择的城市下没有可供选择的区，请切换其他市区");
					break;
				}
				applyTrainLook();
			}
			
			break;
		}		
	}

	/**
	 * Sends the trimmed name, phone and head count with the property id and the user id. On
	 * success it toasts and closes; otherwise it shows the server's message.
	 */
	private void applyGroupLook() {
		String name = et_username.getText().toString().trim();
		String tel = et_phone.getText().toString().trim();
		String num = et_people_number.getText().toString().trim();
		TRequest.applyGroupLook(name, tel,num,id+"",loginUser.getId(),new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if(BaseResult.checkStatus(br.getCode())){
						showToast("申请成功");
						finish();
					}else{
						showToast(br.getMsg());
					}
				}catch(Exception e){
					ToastUtil.showShort(GroupBuyOrTrainActivity.this,"网页链接异常，稍候请重新加载...");
				}
			}
		});
	
	}
	
	/**
	 * Same as applyGroupLook, plus the chosen time and the city and district ids from the pickers.
	 */
	private void applyTrainLook() {
		String name = et_username.getText().toString().trim();
		String tel = et_phone.getText().toString().trim();
		String num = et_people_number.getText().toString().trim();
		String time = tv_order_time.getText().toString().trim();
		TRequest.applyTrainLook(name, tel,num,time,cityId,districtId,id+"",loginUser.getId(),new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if(BaseResult.checkStatus(br.getCode())){
						showToast("申请成功");
						finish();
					}else{
						showToast(br.getMsg());
					}
				}catch(Exception e){
					ToastUtil.showShort(GroupBuyOrTrainActivity.this,"网页链接异常，稍候请重新加载...");
				}
			}
		});
	}

}
