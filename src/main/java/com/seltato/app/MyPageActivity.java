/*
 * Hosts one of several personal-page fragments chosen by the "click" extra, with the title taken
 * from the "title" extra. onCreate stores itself in a static field, reads the extras, builds every
 * fragment and commits a replace of the chosen one into the page frame. dismissHandler lets other
 * code close this screen from outside by posting any message, after it notifies the handler on
 * ContentActivity.
 */
package com.seltato.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.seltato.app.fragment.FeedBackFragment;
import com.seltato.app.fragment.MyAppoitmentCutFragment;
import com.seltato.app.fragment.MyAttentionFragment;
import com.seltato.app.fragment.MyCutPriceFragment;
import com.seltato.app.fragment.MyGiftBagFragment;
import com.seltato.app.fragment.MyGroupFragment;
import com.seltato.app.fragment.MySpecialProFragment;
import com.seltato.app.fragment.MyTrainFragment;
import com.seltato.app.utils.ClickNumber;

public class MyPageActivity extends BaseFragmentActivity implements View.OnClickListener{
	/**
	 * Holds the most recent live instance and is cleared in onDestroy; dismissHandler finishes
	 * whatever it holds.
	 */
	public static Activity  activity;
	private MyGiftBagFragment  myGiftBagFragment;
	private MyCutPriceFragment  myCutPriceFragment;
	private MyGroupFragment myGroupFragment;
	private MyAttentionFragment  myAttentionFragment;
	private MyTrainFragment  myTrainFragment;
	private MyAppoitmentCutFragment myAppointmentFragment;
	private MySpecialProFragment   mySpecialProFragment;
	private FeedBackFragment  feedbackFragment;
	private int  clickNumber;
	private String title;
	/**
	 * Any message works. Nothing happens at all while ContentActivity.handler is null, and the
	 * page is finished only if an instance is alive.
	 */
	public static Handler dismissHandler = new Handler(){
		@Override
		public void handleMessage(
				Message msg) {
			if(ContentActivity.handler!=null){			
				ContentActivity.handler.sendEmptyMessage(3);
				if(activity!=null){
					activity.finish();
				}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_my_page);
		activity =this;
		getExtrasValue();
		initView();
	}
	
	private  void  getExtrasValue(){
		// An absent extra yields 0, which still goes through the switch in receiveClick.
		clickNumber = getIntent().getIntExtra("click", 0);
		title =getIntent().getStringExtra("title");
	}
	
	/**
	 * Every fragment is created on each onCreate, though receiveClick attaches only one of them.
	 */
	private  void  initFragment(){
		myGiftBagFragment = new MyGiftBagFragment();
		myGroupFragment =  new MyGroupFragment();
		myAttentionFragment = new MyAttentionFragment();
		myTrainFragment = new MyTrainFragment();
		myCutPriceFragment = new MyCutPriceFragment();
		myAppointmentFragment = new MyAppoitmentCutFragment();
		mySpecialProFragment = new MySpecialProFragment();
		feedbackFragment = new FeedBackFragment();
	}

	private void  initView(){
		
		initTitleBar();
		iv_left.setOnClickListener(this);
		tv_title.setText(title);
		initFragment();
		receiveClick(clickNumber);
	}
	
	/**
	 * This is public, so it can be called again later to swap the page; replace drops whatever
	 * fragment the frame held. A number that matches no case commits an empty transaction and
	 * leaves the frame unchanged.
	 */
	public void receiveClick(int clickNumber){
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		switch (clickNumber) {
		case ClickNumber.MYGIFT:
			transaction.replace(R.id.frameLayoutMyPage, myGiftBagFragment);
			break;
		case ClickNumber.MYGROUPBUY:
			transaction.replace(R.id.frameLayoutMyPage, myGroupFragment);
			break;
		case ClickNumber.MYATTENTION:
			transaction.replace(R.id.frameLayoutMyPage, myAttentionFragment);
			break;
		case ClickNumber.MYTRAIN:		
		    transaction.replace(R.id.frameLayoutMyPage, myTrainFragment);
			break;
		case ClickNumber.MYCUTPRICE:
			transaction.replace(R.id.frameLayoutMyPage, myCutPriceFragment);
			break;
		case ClickNumber.MYCONTRACTCUT:	
			transaction.replace(R.id.frameLayoutMyPage, myAppointmentFragment);
			break;
		case ClickNumber.MYSPECIALPROMOTION:	
			transaction.replace(R.id.frameLayoutMyPage, mySpecialProFragment);
			break;
		case ClickNumber.FEEDBACK: 
			transaction.replace(R.id.frameLayoutMyPage,feedbackFragment);
			break;
		default:
			break;
		}
		transaction.commit();
 	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared only when it still points here, so a newer instance created before
		// this one is destroyed stays reachable.
		if (activity == this) {
			activity = null;
		}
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
