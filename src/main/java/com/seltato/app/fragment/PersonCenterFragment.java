/*
 * Builds the personal-center screen: a title bar whose right button switches between login and
 * logout, seven menu rows that open MyPageActivity, and two server-loaded images. tv_right's tag,
 * 0 or 1, is set by changeValue from whether user is present, and onClick reads it to choose
 * between opening login and confirming logout. onResume calls changeValue, so the screen follows
 * the current login state each time it returns. Logout clears the user from this fragment, from
 * the static fields of both activity base classes and from shared preferences, then posts message
 * 0 to ContentActivity.handler. Two requests started from initView fill the header logo, with an
 * optional link, and the coupon flow image.
 */
package com.seltato.app.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltato.app.BaseActivity;
import com.seltato.app.BaseFragmentActivity;
import com.seltato.app.ContentActivity;
import com.seltato.app.LoginActivity;
import com.seltato.app.MyPageActivity;
import com.seltato.app.ProjectWebActivity;
import com.seltato.app.R;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.ClickNumber;
import com.seltato.app.utils.ImgLoader;
import com.seltato.app.utils.SharedPreferencesUtils;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterFragment extends TFragment implements OnClickListener {
	
	private RelativeLayout myGiftBag, myGroupBuy, myAttention,
			myStraightTrain, myCutPrice, myContractCut, mySpecialPromotion;
	private TextView tv_mygift, tv_mygroupbuy, tv_myattention,
			tv_mytrain, tv_mycutprice, tv_mycontract_cut, tv_myspecial_pro, tv_nickname, login_sign, tv_right;
	private View personCenterView;
	private ImageView iv_persion_logo, iv_detail;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		personCenterView = inflater.inflate(R.layout.fragment_personcenter,
				null);

		initView();

		return personCenterView;
	}

	/**
	 * 初始化视图组件
	 */
	private void initView() {

		// initTitleBar from TFragment binds iv_left and tv_title, which the next lines use, so it
		// must come first.
		initTitleBar(personCenterView);
		
		iv_left.setVisibility(View.INVISIBLE);
		tv_right = (TextView) personCenterView
				.findViewById(R.id.tv_right);
		// This text is provisional; changeValue in onResume sets the final text and the tag that
		// onClick reads.
		tv_right.setText(getResources().getString(R.string.login));
		tv_right.setVisibility(View.VISIBLE);
		tv_title.setText(getActivity().getResources().getString(R.string.person_center));
		
		tv_right.setOnClickListener(this);
		iv_detail = (ImageView) personCenterView.findViewById(R.id.iv_detail);
		iv_persion_logo = (ImageView) personCenterView.findViewById(R.id.iv_persion_logo);
		// onClick has no case for this id, so a tap does nothing until loadTopData replaces this
		// listener with one that opens the server link.
		iv_persion_logo.setOnClickListener(this);
		
		
		myGiftBag = (RelativeLayout) personCenterView
				.findViewById(R.id.myGiftBag);
		myGroupBuy = (RelativeLayout) personCenterView
				.findViewById(R.id.myGroupBuy);
		myAttention = (RelativeLayout) personCenterView
				.findViewById(R.id.myAttention);
		myStraightTrain = (RelativeLayout) personCenterView
				.findViewById(R.id.myStraightTrain);
		myCutPrice = (RelativeLayout) personCenterView
				.findViewById(R.id.myCutPrice);
		myContractCut = (RelativeLayout) personCenterView
				.findViewById(R.id.myContractCut);
		mySpecialPromotion = (RelativeLayout) personCenterView
				.findViewById(R.id.mySpecialPromotion);
		
		tv_mygift = (TextView) personCenterView
				.findViewById(R.id.tv_mygift);
		tv_mygroupbuy = (TextView) personCenterView
				.findViewById(R.id.tv_mygroupbuy);
		tv_myattention = (TextView) personCenterView
				.findViewById(R.id.tv_myattention);
		tv_mytrain = (TextView) personCenterView
				.findViewById(R.id.tv_mytrain);
		tv_mycutprice = (TextView) personCenterView
				.findViewById(R.id.tv_mycutprice);
		tv_mycontract_cut = (TextView) personCenterView
				.findViewById(R.id.tv_mycontract_cut);
		tv_myspecial_pro = (TextView) personCenterView
				.findViewById(R.id.tv_myspecial_pro);
		
		tv_nickname = (TextView) personCenterView
				.findViewById(R.id.tv_nickname);
		
		login_sign = (TextView) personCenterView
				.findViewById(R.id.login_sign);

		myGiftBag.setOnClickListener(this);
		myGroupBuy.setOnClickListener(this);
		myAttention.setOnClickListener(this);
		myStraightTrain.setOnClickListener(this);
		myCutPrice.setOnClickListener(this);
		myContractCut.setOnClickListener(this);
		mySpecialPromotion.setOnClickListener(this);
		
		// Both requests start when the view is created; their callbacks write into iv_persion_logo
		// and iv_detail, so those views must be bound above.
		loadTopData();
		loadProgressImgData();
		

		
	}

	@Override
	public void onClick(View v) {

		
		// A fresh bundle per click; each menu case puts a ClickNumber code under "click" and that
		// row's trimmed label under "title" before opening MyPageActivity.
		Bundle bundle = new Bundle();
		

		
		switch (v.getId()) {
		
		case R.id.tv_right:
			// The tag is stored as an Integer by setTag, hence toString and parseInt; 0 means
			// logged out and opens login, and any other value asks to confirm logout.
			if(Integer.parseInt(tv_right.getTag().toString()) == 0){
				//未登录
				
				gotoActivity(LoginActivity.class, null);
				
			}else{
				//已登录
				
				final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
				// For an AlertDialog, show creates the dialog and installs its default content, so
				// the custom layout is set after show to take its place; the finds below then
				// resolve the views of phone_call_dialog.
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setContentView(R.layout.phone_call_dialog);
				
				TextView tv_content = (TextView)dialog.findViewById(R.id.message);
				tv_content.setText("确定退出吗？");
				TextView tv_sure = (TextView)dialog.findViewById(R.id.sure);
				tv_sure.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//清除用户
						clearUser();
						// Must follow clearUser so the button reads the now-null user and flips
						// back to login with tag 0.
						changeValue();
						user= null;
						BaseActivity.loginUser = null;
						BaseFragmentActivity.user = null;
						dialog.dismiss();
						
						
						// Notifies ContentActivity through its static handler with an empty
						// message whose what is 0.
						ContentActivity.handler.sendEmptyMessage(0);
						
					}
				});
				TextView tv_cancel = (TextView)dialog.findViewById(R.id.cancel);
				tv_cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				
			}
			
			break;
		case R.id.myGiftBag:

			bundle.putInt("click", ClickNumber.MYGIFT);
			bundle.putString("title", tv_mygift.getText().toString().trim());
			gotoActivity(MyPageActivity.class, bundle);

			break;
		case R.id.myGroupBuy:

			bundle.putInt("click", ClickNumber.MYGROUPBUY);
			bundle.putString("title", tv_mygroupbuy.getText().toString().trim());
			gotoActivity(MyPageActivity.class, bundle);

			break;
		case R.id.myAttention:

			bundle.putInt("click", ClickNumber.MYATTENTION);
			bundle.putString("title", tv_myattention.getText().toString().trim());
			gotoActivity(MyPageActivity.class, bundle);

			break;
		case R.id.myStraightTrain:

			bundle.putInt("click", ClickNumber.MYTRAIN);
			bundle.putString("title", tv_mytrain.getText().toString().trim());
			gotoActivity(MyPageActivity.class, bundle);

			break;
		case R.id.myCutPrice:

			bundle.putInt("click", ClickNumber.MYCUTPRICE);
			bundle.putString("title", tv_mycutprice.getText().toString().trim());
			gotoActivity(MyPageActivity.class, bundle);

			break;
		case R.id.myContractCut:

			bundle.putInt("click", ClickNumber.MYCONTRACTCUT);
			bundle.putString("title", tv_mycontract_cut.getText().toString().trim());
			gotoActivity(MyPageActivity.class, bundle);

			break;
		case R.id.mySpecialPromotion:

			bundle.putInt("click", ClickNumber.MYSPECIALPROMOTION);
			bundle.putString("title", tv_myspecial_pro.getText().toString().trim());
			gotoActivity(MyPageActivity.class, bundle);

			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// 按当前登录状态刷新界面
		changeValue();

	}
	
	/**
	 * Two states: with a user, the button reads get_out with tag 1 and the nickname shows
	 * getWechaname; without one, it reads login with tag 0 and the nickname is blanked.
	 */
	private void changeValue(){
		if (user != null) {
			tv_right.setText(getResources().getString(R.string.get_out));
			tv_right.setTag(1);
			tv_nickname.setText(user.getWechaname());
			login_sign.setText(getResources().getString(R.string.login_sign_2));
		} else {
			tv_right.setText(getResources().getString(R.string.login));
			tv_right.setTag(0);
			tv_nickname.setText("");
			login_sign.setText(getResources().getString(R.string.login_sign_1));
		}
		
		
	}
	
	/**
	 * 清除用户信息和共享文件中的内容
	 */
	private void clearUser(){
		user = null;
		BaseActivity.loginUser = null;
		BaseFragmentActivity.user = null;
		// Also removes the stored copy of the user kept through SharedPreferencesUtils.
		SharedPreferencesUtils.clearUser(getActivity());
	}
	
	/**
	 * 加载顶部图片
	 */
	private void loadTopData(){
		
		TRequest.personTopData(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					
					BaseResult br = TRequest.fastParse(
							responseInfo.result);
					System.out.println("--->"+ responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
					 	// Reads "img" from the first element of the "data" array; an empty array
					 	// or a missing key throws, the outer catch swallows it, and the logo stays
					 	// unset.
					 	String path = jsonObject.getJSONArray("data").getJSONObject(0).getString("img");
						
						// The url lookup has its own catch, so a missing "url" still lets the
						// image load below, and the logo keeps this fragment as its listener.
						try {
							
							final String url = jsonObject.getJSONArray("data").getJSONObject(0).getString("url");
							iv_persion_logo.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									// An empty url makes the tap do nothing.
									if (url != null && !url.equals("")) {
										Bundle bundle = new Bundle();
										bundle.putString("url", url);
										gotoActivity(ProjectWebActivity.class, bundle);
									}
								}
							});
						} catch (Exception e) {
							
							
							
						}
						
						new ImgLoader(getActivity()).showPic(path, iv_persion_logo);
						
					}

				} catch (Exception e) {

				}
			}

			// Failures are ignored, with no toast and nothing changed on screen.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	/**
	 * 优惠券流程图
	 */
	private void loadProgressImgData(){
		
		TRequest.couponFlow(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					
					BaseResult br = TRequest.fastParse(
							responseInfo.result);
					System.out.println("--->"+ responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
						 	// Same first-element lookup as the logo; a JSON error only prints a
						 	// stack trace, leaving iv_detail without an image or click handler.
						 	String path = jsonObject.getJSONArray("data").getJSONObject(0).getString("img");
						 	
						 	new ImgLoader(getActivity()).showPic(path, iv_detail);
						 	iv_detail.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									// Opens ProjectWebActivity with a fixed title and the
									// FLOW_CHART flag but no url extra, unlike the logo link.
									Intent intent = new Intent(getActivity(), ProjectWebActivity.class);
									intent.putExtra("title", "优惠券流程");
									intent.putExtra("flag", ClickNumber.FLOW_CHART);
									startActivity(intent);
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						
					}

				} catch (Exception e) {
					// Reached only for exceptions other than the JSON errors handled inside, such
					// as a failing fastParse.
					ToastUtil.showShort(getActivity(), "网页链接异常，稍候请重新加载...");
				}
			}

			// Failures are ignored here too, so the image area simply stays empty.
			@Override
			public void onFailure(HttpException error, String msg) {
				
				
			}
		});
	}
}
