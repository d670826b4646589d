/*
 * Builds the settings screen: it inflates the layout, routes every row's click through one onClick
 * by view id, and keeps the cache-size label, version label, push switch and login button in step
 * with stored state. Clicks open a web or page activity with a Bundle carrying a flag and a title,
 * show confirm dialogs for clearing cache or logging out, open a share dialog, or start an update
 * check. The check's answer returns through a global update listener, set in initView and cleared
 * in onDestroy. The login button's tag, set by setLayoutData from the inherited user, decides
 * whether a click logs out or opens LoginActivity.
 */
package com.seltato.app.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.onekeyshare.ShareDialog;

import com.seltato.app.BaseActivity;
import com.seltato.app.BaseFragmentActivity;
import com.seltato.app.ContentActivity;
import com.seltato.app.LoginActivity;
import com.seltato.app.MyPageActivity;
import com.seltato.app.ProjectWebActivity;
import com.seltato.app.R;
import com.seltato.app.utils.ClickNumber;
import com.seltato.app.utils.DataCleanManager;
import com.seltato.app.utils.SharedPreferencesUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class MoreFragment extends TFragment implements View.OnClickListener {
	private View moreView;

	private RelativeLayout layout_purchaseTools, layout_pushSet, layout_clear,
			layout_feedback, layout_aboutUs, layout_share, layout_checkVersion;
	private TextView cacheSize, versionNo,tv_purTools,tv_feedBack,tv_aboutUs;
	private Button btn_CancelShare, btn_loginOut;
	private CheckBox pushSwitch;
	private ImageView iv_left;
	
	//定义分享平台面板布局
	LinearLayout ll_shareWeiXinFriends,ll_shareFriendsCycle,ll_QQFriends,ll_QQZone;

	//分享
	private String sharePhotoUrl = "https://mmbiz.qlogo.cn/mmbiz/WS1aaEFD9s0ND1RKRia5YjqDFHAHEngdWq5faAu0tl2dOzEstqexPFPLuuenr4R5D0KsHcJz93BHU7SdMqFCjDA/0?wx_fmt=png";
	private String shareUrl = "http://app.example/index.php?g=Wap&m=Member&a=download&token=YOUR_TOKEN";
	private String shareTitle = "来自都惠来的分享";
	/**
	 * Empty until initView sets it to the app_desc string, a space, then shareUrl.
	 */
	private String shareText = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// moreView must be assigned before initView, which looks up every child view through it.
		moreView = inflater.inflate(R.layout.fragment_more, null);
		initView();
		return moreView;
	}
	
	private void initView() {
		initTitleBar(moreView);
		shareText = getActivity().getResources().getString(R.string.app_desc)+" "+shareUrl;
		tv_title.setText(getActivity().getResources().getString(R.string.more));
		layout_purchaseTools = (RelativeLayout) moreView
				.findViewById(R.id.layout_purchaseTools);
		layout_pushSet = (RelativeLayout) moreView
				.findViewById(R.id.layout_pushSet);
		layout_clear = (RelativeLayout) moreView.findViewById(R.id.layout_clear);
		layout_feedback = (RelativeLayout) moreView
				.findViewById(R.id.layout_feedback);
		layout_aboutUs = (RelativeLayout) moreView
				.findViewById(R.id.layout_aboutUs);
		layout_share = (RelativeLayout) moreView.findViewById(R.id.layout_share);
		layout_checkVersion = (RelativeLayout) moreView
				.findViewById(R.id.layout_checkVersion);
		btn_loginOut = (Button) moreView.findViewById(R.id.btn_loginOut);
		pushSwitch = (CheckBox) moreView.findViewById(R.id.push_turn);
		
		tv_purTools = (TextView) moreView.findViewById(R.id.tv_purTools);
		tv_feedBack = (TextView) moreView.findViewById(R.id.tv_feekBack);
		tv_aboutUs = (TextView) moreView.findViewById(R.id.tv_aboutUs);
		
		versionNo = (TextView) moreView.findViewById(R.id.versionNo);
		cacheSize = (TextView) moreView.findViewById(R.id.cacheSize);

		iv_left = (ImageView) moreView.findViewById(R.id.iv_left);
		iv_left.setVisibility(View.GONE);

		// Every row shares onClick, which switches on the view id; a registered row with no
		// matching case, such as layout_pushSet, does nothing when clicked.
		layout_purchaseTools.setOnClickListener(this);
		layout_pushSet.setOnClickListener(this);
		layout_clear.setOnClickListener(this);
		layout_feedback.setOnClickListener(this);
		layout_aboutUs.setOnClickListener(this);
		layout_share.setOnClickListener(this);
		layout_checkVersion.setOnClickListener(this);
		btn_loginOut.setOnClickListener(this);
		// If the size lookup throws, the trace is printed and the label keeps the text from the
		// layout.
		try {
			cacheSize.setText(DataCleanManager.getTotalCacheSize(getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		versionNo.setText(getAppVersionName(getActivity()));

		// With auto popup off, no dialog appears by itself; every result comes to the listener
		// below, which shows the dialog or a toast.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// A status outside 0 to 3 falls through the switch and shows nothing.
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(getActivity(), "当前版本为最新版本\t"
							+ getAppVersionName(getActivity()), Toast.LENGTH_SHORT)
							.show();
					break;
				case 2: // none wifi
					Toast.makeText(getActivity(), "没有wifi连接， 只在wifi下更新",
							Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(getActivity(), "检查更新超时", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		});

		// 设置推送按钮状态
		setPushSwitch();
		// The listener is registered after setPushSwitch, so restoring the saved state does not
		// fire it and needlessly resume or stop push.
		pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The stored flag is what setPushSwitch reads back the next time this view is
				// built.
				if (isChecked) {
					SharedPreferencesUtils.setPushStytle(getActivity(),
							isChecked);
					JPushInterface.resumePush(getActivity());
				} else {
					SharedPreferencesUtils.setPushStytle(getActivity(),
							isChecked);
					JPushInterface.stopPush(getActivity());
				}

			}
		});

	}
	
	@Override
	public void onClick(View v) {
		// One Bundle serves every case; the clear, share and version cases never read it.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.layout_purchaseTools:
			// ProjectWebActivity receives its mode under "flag", while the feedback case uses the
			// key "click" for MyPageActivity.
			bundle.putInt("flag", ClickNumber.PURCHASETOOLS);
			bundle.putString("title", getResources().getString(R.string.house_count));
			gotoActivity(ProjectWebActivity.class, bundle);
			break;
		case R.id.layout_clear:
			final AlertDialog clear_dialog = new AlertDialog.Builder(getActivity()).create();
			clear_dialog.show();
			clear_dialog.setCanceledOnTouchOutside(false);//设置点击屏幕Dialog不消失
			// setContentView comes after show, because the AlertDialog installs its own layout
			// when first shown and would replace a custom layout set earlier.
			clear_dialog.setContentView(R.layout.phone_call_dialog);
			TextView clear_MessageText = (TextView) clear_dialog.findViewById(R.id.message);
			clear_MessageText.setText("确定清除吗？");
			TextView clear_sure = (TextView) clear_dialog.findViewById(R.id.sure);//确定按钮
			TextView clear_cancel = (TextView) clear_dialog.findViewById(R.id.cancel);//取消按钮
			clear_sure.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// After clearing, the size is read again so the label shows what is left
					// rather than the old value.
					deleteFile("/mnt/sdcard/temp/image0.txt");
					DataCleanManager.clearAllCache(getActivity());
					try {
						cacheSize.setText(DataCleanManager
								.getTotalCacheSize(getActivity()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					clear_dialog.dismiss();
				}
			});
			clear_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clear_dialog.dismiss();
				}
			});
			break;
		case R.id.layout_feedback:
			bundle.putInt("click", ClickNumber.FEEDBACK);
			bundle.putString("title", tv_feedBack.getText().toString().trim());
			gotoActivity(MyPageActivity.class, bundle);
			break;
		case R.id.layout_aboutUs:
			bundle.putInt("flag", ClickNumber.ABOUTUS);
			bundle.putString("title", getResources().getString(R.string.about_us));
			gotoActivity(ProjectWebActivity.class, bundle);
			break;
		case R.id.layout_share:
			//分享方式
			ShareDialog shareDialog = new ShareDialog(getActivity());
			shareDialog.setShare(sharePhotoUrl, shareTitle, shareUrl, shareText, null);
			shareDialog.show();
			break;
		case R.id.layout_checkVersion:
			UmengUpdateAgent.update(getActivity());
			break;
		case R.id.btn_loginOut:
			// 退出账号操作
			int loginOut_TAG=Integer.valueOf(btn_loginOut.getTag().toString());
			if(loginOut_TAG==1){
				final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);//设置点击屏幕Dialog不消失
				dialog.setContentView(R.layout.phone_call_dialog);
				TextView messageText = (TextView) dialog.findViewById(R.id.message);
				messageText.setText("确定退出吗？");
				TextView  sure = (TextView) dialog.findViewById(R.id.sure);//确定按钮
				TextView cancel = (TextView) dialog.findViewById(R.id.cancel);//取消按钮
				sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clearUser();
						// clearUser has already nulled user, so setLayoutData turns the button
						// back to login with tag 0.
						setLayoutData();
						user = null;
						BaseActivity.loginUser = null;
						BaseFragmentActivity.user = null;
						dialog.dismiss();
						// ContentActivity's static handler gets message 0 after the dialog is
						// dismissed.
						ContentActivity.handler.sendEmptyMessage(0);
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}else{
				// No extras are passed to the login screen.
				gotoActivity(LoginActivity.class, null);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both the cache size and the button state are recomputed on each resume, not only at
		// creation, so coming back to this screen shows current values.
		try {
			cacheSize.setText(DataCleanManager.getTotalCacheSize(getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		setLayoutData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The update listener is global; an answer after this would reach a fragment with no
		// activity.
		UmengUpdateAgent.setUpdateListener(null);
	}

	/**
	 * Tag 1 means a user is present and the button logs out; tag 0 means it opens login.
	 */
	private void setLayoutData() {
		if (user != null) {
			btn_loginOut.setText(getResources().getString(R.string.login_out));
			btn_loginOut.setTag(1);
		} else {
			btn_loginOut.setText(getResources().getString(R.string.login));
			btn_loginOut.setTag(0);
		}
	}

	/**
	 * Clears the inherited user, both static user fields and the user held by
	 * SharedPreferencesUtils.
	 */
	private void clearUser() {
		user = null;
		BaseActivity.loginUser = null;
		BaseFragmentActivity.user = null;
		SharedPreferencesUtils.clearUser(getActivity());
	}

	/**
	 * 获取版本信息
	 */
	public static String getAppVersionName(Context context) {
		// Returns "" when the name is null or empty, or when the lookup throws, in which case the
		// error is logged; otherwise the package's versionName.
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	/**
	 * 设置推送状态
	 */
	private void setPushSwitch() {
		Boolean pushStytle = SharedPreferencesUtils.getPushStytle(getActivity());
		System.out.println(pushStytle);
		// The stored Boolean is unboxed here, so the switch shows whatever getPushStytle returned.
		pushSwitch.setChecked(pushStytle);
	}
	
	// 判断文件是否存在，并在存在的时候删除。
	public boolean deleteFile(String filePath) {
		// True only when the path names an existing regular file and delete succeeds; a directory
		// or missing path returns false without any attempt.
		boolean flag = false;
		File file = new File(filePath);
		if (file.isFile() && file.exists()) {
			flag = file.delete();
		}
		return flag;
	}
	
}
