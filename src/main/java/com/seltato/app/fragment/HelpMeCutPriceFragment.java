/*
 * Form screen for asking that a property's price be cut. It checks six fields, then sends them
 * with the logged-in user's id. A code button texts a verification code only to the logged-in
 * user's phone and is then locked for a minute by TimeCount. Above the form, a list of ad items
 * loads once from the server. A Timer then scrolls that list by one row every 1.5 seconds. The
 * bargainSuccessBeans list is shared by the adapter, the ad request callback and the scroll task.
 */
package com.seltato.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.seltato.app.BaseActivity;
import com.seltato.app.KanjiaActivity;
import com.seltato.app.LoginActivity;
import com.seltato.app.R;
import com.seltato.app.adapter.LvAdAdapter;
import com.seltato.app.bean.BargainSuccessBean;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.VeritifyCodeType;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.StrUtil;
import com.solmetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpMeCutPriceFragment extends TFragment implements View.OnClickListener{

	private View cutPriceView;
	Button get_vertifyCode;
	Button reply_pro_away;
	Button doudou_cut_price;
	Context context;
	EditText username;
	EditText tel;
	EditText ver_code;
	EditText et_premises;
	EditText et_roomNum;
	EditText et_price;
	ListView lv_ad;
	String TAG = "HelpMeCutPriceFragment";
	/**
	 * Backing list of the ad adapter; filled once by the ad request and read by the scroll task.
	 */
	List<BargainSuccessBean> bargainSuccessBeans;
	LvAdAdapter lvAdAdapter;
	/**
	 * Next row the scroll task moves to; it counts up and wraps to 0.
	 */
	int pos = 0;
	/**
	 * Sixty-second countdown that locks the code button after a send.
	 */
	TimeCount timeCount;
	Timer timer;
	TimerTask timerTask;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated here, but widgets are looked up in init, which runs from onActivityCreated once
		// getView() returns this view.
		cutPriceView = inflater.inflate(R.layout.fragment_cutprice, null);
		return cutPriceView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// 60000 ms total with a tick each 1000 ms, so the button counts down from 59 or 60 seconds
		// to enable again.
		timeCount = new TimeCount(60000,1000);
		bargainSuccessBeans = new ArrayList<BargainSuccessBean>();
		// The adapter wraps the same list object that the request callback fills later, so
		// notifyDataSetChanged is enough to show new items.
		lvAdAdapter = new LvAdAdapter(context,bargainSuccessBeans);
		// Runs after the adapter exists, because init hands it to lv_ad.
		init(); 
		
		
		TRequest.getAd(new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// Only a response whose code field is "0001" adds items; any other code, and a
					// failed request, leaves the list empty.
					if(jsonObject.getString("code").equals("0001")){
						JSONArray jsonArray = jsonObject.getJSONArray("data");
							// The data array is re-serialised and parsed by fastjson into a list
							// of beans.
							List<BargainSuccessBean> arry_bargainSuccessBeans = JSON.parseObject(jsonArray.toString(), 
									new TypeReference<List<BargainSuccessBean>>() {});
							bargainSuccessBeans.addAll(arry_bargainSuccessBeans);
					
						lvAdAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	
		// Scrolls the ad list one item further every 1.5 seconds, on the main thread, where the
		// list and its items are touched.
		timer = new Timer();
		timerTask = new TimerTask() {
				
				@Override
				public void run() {
					lv_ad.post(new Runnable() {
						@Override
						public void run() {
						// Does nothing until the ads have loaded, so the first ticks are idle when
						// the list is empty.
						if(bargainSuccessBeans.size()>0){
							
								// The counter wraps after 200 passes over the items: with 3 items,
								// pos runs from 0 to 599 and then starts again at 0.
								if(pos==bargainSuccessBeans.size()*200){
									pos = 0;
								}
								setListViewPos(pos);
								Log.i(TAG,pos+"");
								pos++;
							}
						}
					});
				}
				
			};
			
			// First run after 1 second, then one every 1.5 seconds.
			timer.schedule(timerTask, 1000, 1500);
			
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The timer is made with the view in onActivityCreated, and goes with it.
		timer.cancel();
	}
	void init(){
		username = (EditText)getView().findViewById(R.id.username);
		tel = (EditText)getView().findViewById(R.id.tel);
		ver_code = (EditText)getView().findViewById(R.id.ver_code);
		et_premises = (EditText)getView().findViewById(R.id.et_premises);
		et_roomNum= (EditText)getView().findViewById(R.id.et_roomNum);
		et_price = (EditText)getView().findViewById(R.id.et_price);
		get_vertifyCode = (Button)getView().findViewById(R.id.get_vertifyCode);
		reply_pro_away = (Button)getView().findViewById(R.id.reply_pro_away);
		doudou_cut_price = (Button)getView().findViewById(R.id.doudou_cut_price);
		lv_ad = (ListView)getView().findViewById(R.id.lv_ad);
		// Called while the list is still empty, before the adapter is set.
		lv_ad.setSelection(bargainSuccessBeans.size());
		lv_ad.setAdapter(lvAdAdapter);
		lv_ad.setSelected(true);
		get_vertifyCode.setOnClickListener(this);
		reply_pro_away.setOnClickListener(this);
		doudou_cut_price.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		  case R.id.reply_pro_away:{
			 // Fields are checked in this order: name, phone, code, premises, price, room number.
			 // The first empty one shows a toast and ends the click. Text made only of spaces
			 // counts as filled.
			 if(username.getText().toString().isEmpty()){
				 Toast.makeText(context, "请输入您的姓名", Toast.LENGTH_SHORT).show();
				 return ;
			 }
			 String str_username = username.getText().toString();
			 if(tel.getText().toString().isEmpty()){
				 Toast.makeText(context, "请输入您的手机号", Toast.LENGTH_SHORT).show();
				 return ;
			 }
			 String str_tel = tel.getText().toString();
			 if(ver_code.getText().toString().isEmpty()){
				 Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
				 return ;
			 }
			 String str_vercode = ver_code.getText().toString();
			 if(et_premises.getText().toString().isEmpty()){
				 Toast.makeText(context, "请输入楼盘名", Toast.LENGTH_SHORT).show();
				 return ;
			 }
			 String str_premises = et_premises.getText().toString();
			
			 if(et_price.getText().toString().isEmpty()){
				 Toast.makeText(context, "请输入价格", Toast.LENGTH_SHORT).show();
				 return ;
			 }
			 String str_price = et_price.getText().toString();
			
			 if(et_roomNum.getText().toString().isEmpty()){
				 Toast.makeText(context, "请输入房号", Toast.LENGTH_SHORT).show();
				 return ;
			 }
			String str_roomNum = et_roomNum.getText().toString();
			// The request is sent only with a logged-in user. Otherwise the filled form is left as
			// is and the login screen opens.
			if(user!=null){
				TRequest.kanjia(str_username, str_tel, str_vercode, str_premises,
						str_roomNum, str_price, BaseActivity.loginUser.getId() ,new RequestCallBack<String>() {
							
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									JSONObject jsonObject = new JSONObject(responseInfo.result);
									Log.i(TAG,responseInfo.result);
									// Shows the server's msg field whatever the result code. A
									// body that isn't JSON, or has no msg, is only printed.
									Toast.makeText(context,jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
							@Override
							public void onFailure(HttpException error, String msg) {
								
							}
						});
			}else{
				gotoActivity(LoginActivity.class, null);
			}
		  }
			break;
		 case R.id.get_vertifyCode:{
				if(!tel.getText().toString().isEmpty()){
					String str_tel = tel.getText().toString();
					// The phone must be non-empty, pass StrUtil.isMobileNo and equal the logged-in
					// user's number before a code is sent.
					if(StrUtil.isMobileNo(str_tel)){
						if(user != null && tel.getText().toString().equals(user.getTel())){
							// The countdown starts before the request is sent, so the button stays
							// locked for the full minute even if the request fails.
							timeCount.start();
							TRequest.getVertifyCode(str_tel, VeritifyCodeType.CODE_HELPCUT, new RequestCallBack<String>() {
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									try {
										BaseResult br = TRequest.fastParse(responseInfo.result);
										// A success status toasts that the code was sent; any
										// other status shows the server's message. A parse error
										// shows a generic network error toast.
										if (BaseResult.checkStatus(br.getCode())) {
											ToastUtil.showShort(getActivity(), "验证码已发送");
										} else {
											ToastUtil.showShort(getActivity(), br.getMsg());
										}
									} catch (Exception e) {
										ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
									}
								}
								@Override
								public void onFailure(HttpException error, String msg) {
	
								}
							});
						}else{
							ToastUtil.showShort(getActivity(), "手机号与当前登录号码不符，请重新输入...");
						}	
					}else{
						Toast.makeText(context, "手机号错误，请输入正确的手机号",
								Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, "请输入您的手机号", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		 case R.id.doudou_cut_price:
			  // Opens KanjiaActivity for a logged-in user; otherwise a toast asks the user to log
			  // in and the login screen opens.
			  if(user!=null){
				  	Intent intent = new Intent();
					intent.setClass(context, KanjiaActivity.class);
					getActivity().startActivity(intent);
					
					
			  }else{
				  ToastUtil.showShort(getActivity(), "请先登录");
					gotoActivity(LoginActivity.class, null);
			  }
		  
		 	break;
		default:
			break;
		}
	}
	
	
	private void setListViewPos(int pos) {  
        // From API level 8 the list glides to the row, aligning it to the top; older versions jump
        // straight to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {  
        	lv_ad.smoothScrollToPositionFromTop(pos, 0);
        } else {  
        	lv_ad.setSelection(pos);  
        }  
    }  
	
	
	/**
	 * Drives the code button's label, enabled state and background for each second of the lockout.
	 */
	class TimeCount extends CountDownTimer{
		public TimeCount(long millisInFuture, long countDownInterval) {
			 super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			 // Restores the original label, enables the button and sets the normal background.
			 get_vertifyCode.setText("获取验证码");
			 get_vertifyCode.setEnabled(true);
			 	cancel();
			
			 get_vertifyCode.setBackgroundResource(R.drawable.verification_code);
			 }

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 45800 ms left shows as "(45)" followed by
			// the seconds unit.
			get_vertifyCode.setText("("+millisUntilFinished / 1000+")" + "秒");  
			get_vertifyCode.setEnabled(false);
			 	
			get_vertifyCode.setBackgroundResource(R.drawable.verification_code_no);
		}
		
	}
}
