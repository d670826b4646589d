/*
 * Hosts one of five fragments in a single frame, picked by the int extra activeClick (default 0),
 * and shows the activeTitle extra in the title bar. onCreate stores the instance in a static
 * field, reads the extras, builds all five fragments and swaps the chosen one in. A static Handler
 * can notify ContentActivity's handler and finish this activity from elsewhere. City results with
 * RESULT_OK are forwarded to the find-house fragment.
 */
package com.seltato.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.seltato.app.fragment.BrandRecommendationFragment;
import com.seltato.app.fragment.FindHouseFragment;
import com.seltato.app.fragment.HelpMeCutPriceFragment;
import com.seltato.app.fragment.IndexFragment;
import com.seltato.app.fragment.LimitedSpecialFragment;
import com.seltato.app.fragment.PurchaseCeremonyFragment;

public class ActiveActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private int activeClick;
	private String activeTitle;
	private LimitedSpecialFragment limitedFragment;
	private PurchaseCeremonyFragment purchaseFragment;
	private HelpMeCutPriceFragment helpMeCutPriceFragment;
	private FindHouseFragment findHouseFragment;
	private BrandRecommendationFragment brandFragment;
	/**
	 * Set in onCreate so the static dismissHandler can finish the most recent instance; nothing
	 * here clears it.
	 */
	public static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active);
		
		activity=this;
		getExtraValue();
		initView();
	}

	public void getExtraValue(){
		 activeClick =	getIntent().getIntExtra("activeClick", 0);
		 activeTitle = getIntent().getStringExtra("activeTitle");
	}
	private void initView() {
		initTitleBar();
		// The fragments must exist before receiveClick runs, because the transaction replaces the
		// frame with these fields.
		initFragment();
		iv_left.setOnClickListener(this);

		// getStringExtra returns null when the extra is absent, so calling toString here throws a
		// NullPointerException if the caller left out activeTitle.
		tv_title.setText(activeTitle.toString());
		receiveClick(activeClick);
}

	private void initFragment() {
		limitedFragment = new LimitedSpecialFragment();
		purchaseFragment = new PurchaseCeremonyFragment();
		helpMeCutPriceFragment = new HelpMeCutPriceFragment();
		findHouseFragment = new FindHouseFragment();
		brandFragment = new BrandRecommendationFragment(); 
	}

	//切换fragment
	public void receiveClick(int activeCurClick) {
		// Values 0 to 4 pick a fragment. Any other value commits an empty transaction, and the
		// frame keeps whatever it held. For 2 with no user, LoginActivity opens and this activity
		// finishes, but the empty transaction is still committed.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		switch (activeCurClick) {
		case 0:
			transaction.replace(R.id.frameLayoutActive, limitedFragment);
			break;
		case 1:
			transaction.replace(R.id.frameLayoutActive, purchaseFragment);
			break;
		case 2:
			if(user!=null){
				transaction.replace(R.id.frameLayoutActive, helpMeCutPriceFragment);
			}else{
				gotoActivity(LoginActivity.class, null);
				ActiveActivity.this.finish();
			}
			break;
		case 3:
			transaction.replace(R.id.frameLayoutActive, findHouseFragment);
			break;
		case 4:
			transaction.replace(R.id.frameLayoutActive, brandFragment);
			break;
		}
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			ActiveActivity.this.finish();
			break;
		default:
			break;
		}		
	}
	
	/**
	 * 处理handler消息的Handler类对象
	 */
	public static Handler dismissHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message, whatever its what value, sends message 3 to ContentActivity's handler
			// and then finishes the stored activity. If that handler is null, nothing happens, not
			// even the finish.
			if (ContentActivity.handler != null) {
				ContentActivity.handler.sendEmptyMessage(3);
				
				if(activity!=null){
					activity.finish();
				}
			}

		}
	};
	//请求码1000的结果交给找房fragment处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are routed. IndexFragment.CITY_REQUEST goes to the find-house
		// fragment built in initFragment, and other request codes are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case IndexFragment.CITY_REQUEST:
				findHouseFragment.onActivityResultFromSwitch(requestCode, resultCode, data);
				break;

			default:
				break;
			}
		}
	}
}
