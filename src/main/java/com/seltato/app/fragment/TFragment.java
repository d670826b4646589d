/*
 * Base fragment that others extend. It shares a static user and city id across all instances,
 * finds the title bar views in an inflated root, starts activities with optional extras, and runs
 * background work on one pool shared by every subclass.
 */
package com.seltato.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.seltato.app.R;
import com.seltato.app.bean.User;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the app's fragments: the logged-in user, the current city, the title bar and a shared
 * thread pool.
 */
public class TFragment extends Fragment {

	/** 登录用户，未登录时为null */
	public static User user;
	/** 当前城市id，所有页面共用 */
	public static int cid;

	protected String city;
	protected LocationClient mLocationClient;
	protected TextView tv_title;
	protected ImageView iv_left;
	protected ImageView iv_right;

	/**
	 * A cached pool creates threads on demand and reuses idle ones; marking them as daemons means
	 * they never keep the JVM alive on exit.
	 */
	private static final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r);
		t.setDaemon(true);
		return t;
	});

	/**
	 * Call this after inflating a layout that contains tv_title, iv_left and iv_right;
	 * findViewById returns null for ids missing from root, leaving those fields null.
	 */
	protected void initTitleBar(View root) {
		tv_title = (TextView) root.findViewById(R.id.tv_title);
		iv_left = (ImageView) root.findViewById(R.id.iv_left);
		iv_right = (ImageView) root.findViewById(R.id.iv_right);
	}

	/** 跳转页面，extras可为null */
	protected void gotoActivity(Class<?> cls, Bundle extras) {
		// This needs an attached fragment, since getActivity() returns null otherwise.
		Intent intent = new Intent(getActivity(), cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	/**
	 * Runnables run off the main thread, so they must not touch views directly.
	 */
	protected void createThreadOfPool(Runnable runnable) {
		pool.execute(runnable);
	}
}
