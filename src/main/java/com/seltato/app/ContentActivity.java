/*
 * Hosts the main screen: a bottom bar of three tabs over one container that holds the index,
 * person center and more fragments. onCreate builds the views, then the fragments and the static
 * handler, then shows the first tab. Those calls must stay in that order, because
 * showTargetFragment uses both the tab views and the fragment fields. Tab clicks go through
 * onClick to showTargetFragment, which hides all three fragments, shows one and repaints the tab
 * icons and text colors. Other classes reach the fragments through the static handler. The back
 * key needs two presses within about two seconds to finish the activity.
 */
package com.seltato.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltato.app.fragment.IndexFragment;
import com.seltato.app.fragment.MoreFragment;
import com.seltato.app.fragment.PersonCenterFragment;
import com.seltato.app.utils.ClickNumber;
import com.umeng.update.UmengUpdateAgent;

/**
 * 主页面.
 */
public class ContentActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout layoutTab1;
	private RelativeLayout layoutTab2;
	private RelativeLayout layoutTab3;

	private ImageView imageViewTab1;
	private ImageView imageViewTab2;
	private ImageView imageViewTab3;

	private TextView tvTab1;
	private TextView tvTab2;
	private TextView tvTab3;
	
	/**
	 * Set in initFragment and used by other classes to send messages. Codes: 3 opens
	 * MyPageActivity, 2 passes arg1 to the index adapter, 1 hides the index badge, and every other
	 * code refreshes the person center and more pages. Because it is static, it holds only the
	 * most recently created instance, and onDestroy clears it when it is still this instance's.
	 */
	public static Handler handler = null;
	/**
	 * Handler created by this instance. onDestroy compares it with the static field so that it
	 * does not clear a newer instance's handler.
	 */
	private Handler ownHandler;
	
	//第一页
	private static final int INDEX_1=0;
	//第二个
	private static final int INDEX_2= 1;
	//第三页
	private static final int INDEX_3= 2;
	
	//图标.
	private int[][] tabSelectorImgArray={{R.drawable.index,R.drawable.index_selected},{R.drawable.person_center,R.drawable.person_center_delected},{R.drawable.more,R.drawable.more_selected}};
	//文字颜色.
	private int[][] tabSelectorColorArray={{R.color.gray_2,R.color.more_red}};
	
	
	//fragment.
	private IndexFragment indexFragment;
	private PersonCenterFragment  personCenterFragment;
	private MoreFragment moreFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);

		UmengUpdateAgent.update(this);
		initView();
		initFragment();
		//初始化显示第一页.
		showTargetFragment(INDEX_1);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	

	/**
	 * 初始化fragment和handler.
	 */
	private void initFragment(){
		 //主界面.
		 indexFragment = new IndexFragment();
		 //个人中心.
		 personCenterFragment = new PersonCenterFragment();
		 //更多.
		 moreFragment = new MoreFragment();
		 // All three fragments are added once to the same container. Switching only hides and
		 // shows them, so each keeps its state. A re-created activity gets them back from its
		 // saved state, so those are taken instead of adding three more.
		 FragmentManager fragmentManager = getSupportFragmentManager();
		 FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		 // The lookup on "index" alone decides the case, because the else branch always adds the
		 // three tags together.
		 if (fragmentManager.findFragmentByTag("index") != null) {
			 indexFragment = (IndexFragment) fragmentManager.findFragmentByTag("index");
			 personCenterFragment = (PersonCenterFragment) fragmentManager.findFragmentByTag("person");
			 moreFragment = (MoreFragment) fragmentManager.findFragmentByTag("more");
		 } else {
			 //加入容器.
			 fragmentTransaction.add(R.id.frameLayoutContent, indexFragment, "index");
			 fragmentTransaction.add(R.id.frameLayoutContent, personCenterFragment, "person");
			 fragmentTransaction.add(R.id.frameLayoutContent, moreFragment, "more");
		 }
		 // Committed even when nothing was added. The commit runs asynchronously, and the
		 // hide/show transaction from showTargetFragment is queued after it.
		 fragmentTransaction.commit();
		 
		
		 //中控器.
		 handler = ownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                
                // Code 3 is tested apart from the 2/1/else chain below. So after opening
                // MyPageActivity it also reaches the final else and refreshes both pages.
                if (msg.what == 3) {
                    
                	Bundle bundle = new Bundle();
                    
                    bundle.putInt("click", ClickNumber.MYGIFT);
                    
                    bundle.putString("title", ContentActivity.this.getResources().getString(R.string.myPags));
                    
                    gotoActivity(MyPageActivity.class, bundle);
            }
            
            if (msg.what == 2) {
                
                    int index = msg.arg1;
                    
                    // arg1 goes straight to the index adapter's setNum, and notifyDataSetChanged
                    // then redraws the list with it.
                    indexFragment.ifAdapter.setNum(index);
                    
                    indexFragment.ifAdapter.notifyDataSetChanged();
                    
            } else if (msg.what == 1) {
                
                // The badge is only hidden here, never shown again.
                if (indexFragment.iv_badgeview.getVisibility() == View.VISIBLE) {
                    
                    indexFragment.iv_badgeview.setVisibility(View.GONE);
            }
            
           } else {
               //更新个人中心数据.
               personCenterFragment.onResume();
               //更新更多.
               moreFragment.onResume();
         }
       }
     };
	}

	/**
	 * 更换显示的fragment
	 * @param index
	 */
	private void showTargetFragment(int index){
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		//全隐藏.
		fragmentTransaction.hide(indexFragment);
		fragmentTransaction.hide(personCenterFragment);
		fragmentTransaction.hide(moreFragment);
		
		// An index outside 0..2 gets null. The transaction then only hides all three fragments and
		// leaves the tab bar as it was.
		if(getTargetFragment(index)!=null){
			fragmentTransaction.show(getTargetFragment(index));
		
			//设置全部底图为第一种颜色.
			imageViewTab1.setImageResource(tabSelectorImgArray[0][0]);
			imageViewTab2.setImageResource(tabSelectorImgArray[1][0]);
			imageViewTab3.setImageResource(tabSelectorImgArray[2][0]);
		
			// tabSelectorColorArray has only row 0: column 0 is the unselected color and column 1
			// the selected one, shared by all three tabs.
			tvTab1.setTextColor(getResources().getColor(tabSelectorColorArray[0][0]));
			tvTab2.setTextColor(getResources().getColor(tabSelectorColorArray[0][0]));
			tvTab3.setTextColor(getResources().getColor(tabSelectorColorArray[0][0]));
		
		switch (index) {
			case INDEX_1:
			//切换到主界面.
			imageViewTab1.setImageResource(tabSelectorImgArray[0][1]);
			tvTab1.setTextColor(getResources().getColor(tabSelectorColorArray[0][1]));
			break;
			case INDEX_2:
			//切换到个人中心.
			imageViewTab2.setImageResource(tabSelectorImgArray[1][1]);
			tvTab2.setTextColor(getResources().getColor(tabSelectorColorArray[0][1]));
			break;
			case INDEX_3:
				//切换到更多.
			     moreFragment.onResume();
			     imageViewTab3.setImageResource(tabSelectorImgArray[2][1]);
			     tvTab3.setTextColor(getResources().getColor(tabSelectorColorArray[0][1]));
			break;
		    default:
			break;
		}
	}
		fragmentTransaction.commit();
	}

	
	/**
	 * 根据fragment的下标取值.
	 */
	private Fragment getTargetFragment(int index){
		if(index==INDEX_1)
			return indexFragment;
		if(index==INDEX_2)
			return personCenterFragment;
		if(index==INDEX_3)
			return moreFragment;
		// Any other index yields null, which showTargetFragment checks before showing.
		return null;
	}

	/**
	 * 初始化控件.
	 */
	private void initView() {

		layoutTab1=(RelativeLayout)findViewById(R.id.layoutTab1);
		layoutTab2=(RelativeLayout)findViewById(R.id.layoutTab2);
		layoutTab3=(RelativeLayout)findViewById(R.id.layoutTab3);

		imageViewTab1 = (ImageView) findViewById(R.id.imageViewTab1);
		imageViewTab2 = (ImageView) findViewById(R.id.imageViewTab2);
		imageViewTab3 = (ImageView) findViewById(R.id.imageViewTab3);

		tvTab1= (TextView) findViewById(R.id.tvTab1);
		tvTab2= (TextView) findViewById(R.id.tvTab2);
		tvTab3= (TextView) findViewById(R.id.tvTab3);

		layoutTab1.setOnClickListener(this);
		layoutTab2.setOnClickListener(this);
		layoutTab3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutTab1:
			showTargetFragment(INDEX_1);
			break;
		case R.id.layoutTab2:
			showTargetFragment(INDEX_2);
			break;
		case R.id.layoutTab3:
			showTargetFragment(INDEX_3);
			break;

		default:
			break;
		}
	}

	private volatile int quitCount=0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Example: the first press sets quitCount to 1, shows the toast and starts a
			// QuitThread. A second press during its 2000 ms sleep sees 1 and finishes. After the
			// sleep the count drops back to 0, and the next press starts over. Returning true
			// consumes the back key so the default finish does not run.
			if(quitCount==1){
				this.finish();
			}else{
				quitCount++;
				Toast.makeText(this, "再按一次退出都惠来", Toast.LENGTH_SHORT).show();
				new QuitThread().start();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Background thread that only waits and then resets quitCount. The field is volatile so the UI
	 * thread sees that write.
	 */
	private class QuitThread extends Thread{
		@Override
		public void run() {
			try {
				sleep(2000);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Placed in finally so the count is reset even if the sleep is interrupted.
				quitCount=0;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if no newer instance has replaced it, so that instance
		// keeps receiving messages.
		if (handler == ownHandler) {
			handler = null;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//只有result_ok才处理数据返回.
		if(resultCode == Activity.RESULT_OK ){
			switch (requestCode) {
			// CITY_REQUEST is the city change result, forwarded to the index page only when the
			// result is RESULT_OK.
			case IndexFragment.CITY_REQUEST:
				//传给fragment来处理.
				indexFragment.onActivityResultForChangeCity(requestCode, resultCode, data);
				break;
			default:
				break;
			}
		}
	}
	
}
