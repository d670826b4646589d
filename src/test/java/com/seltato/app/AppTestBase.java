/*
 * Sets up the shared ground for the app's Robolectric tests. Before each test it makes sure one
 * HouseServer runs in this sandbox, routes the app's HTTP through it as a proxy, and clears the
 * static login state the screens keep, so every test starts logged out. The idle helpers give the
 * background request threads real time while the main looper's clock is moved on. The screen
 * helpers (start, type, click, login) drive activities the way a user would. Tests call login
 * before opening screens that need a user, and wait with idleUntil rather than sleeping.
 */
package com.seltato.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.seltato.app.fragment.TFragment;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.HouseServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's screens in Robolectric against the backend replacement, reached as an HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	public static final String CITY = "上海市";
	public static final String PHONE = "13800000000";
	public static final String PASSWORD = "123456";

	/**
	 * Static, so one server serves every test in a sandbox; port keeps what start(0) returned so
	 * that later tests can set the proxy again.
	 */
	protected static HouseServer server;
	private static int port;

	/** Starts this sandbox's server once, then points the app at it again: each Robolectric sandbox has its own. */
	@Before
	public void resetState() throws Exception {
		if (server == null) {
			server = new HouseServer();
			port = server.start(0);
		}
		// Set on every test, not only the first, because tests such as FindHouseJobsTest change or
		// clear location.city.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("location.city", CITY);
		server.reset();
		// Three separate static user fields on different classes; all must be nulled, or a login
		// from an earlier test would carry over.
		BaseActivity.loginUser = null;
		BaseFragmentActivity.user = null;
		TFragment.user = null;
		UmengUpdateAgent.setUpdateListener(null); // a new process has none: the more tab sets it
	}

	/** Runs the main looper, with short real pauses for the background requests, until the condition holds. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		// Ten seconds of wall time; a condition still false then fails with "timed out" instead of
		// hanging the run.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			step();
		}
		// One final idle runs whatever the condition's change has just posted to the main looper.
		ShadowLooper.idleMainLooper();
	}

	/** Lets the app's pending requests answer: idles for the given real time. */
	public static void idleFor(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
		}
	}

	/** Moves the main looper's clock on by 50 ms while the background threads get 10 ms of real time. */
	private static void step() throws InterruptedException {
		// Each step moves the fake clock 50 ms but sleeps only about 10 ms, so idleFor(500) takes
		// at most about 50 steps and advances the looper roughly 2.5 s.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		Thread.sleep(10);
	}

	/**
	 * setup takes the activity through create, start and resume and returns the live instance;
	 * intent may be null.
	 */
	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		// performClick returns false when the view has no click listener, so a missing handler
		// fails here and names the view's resource entry.
		assertTrue("not clickable: " + activity.getResources().getResourceEntryName(id), v.performClick());
	}

	/** Logs in through LoginActivity as a user types it. */
	protected static void login(String phone, String password) throws Exception {
		final LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.et_username, phone);
		type(login, R.id.et_pwd, password);
		// Counting toasts before the tap lets the wait end on a failure toast as well as on the
		// screen finishing; the caller then checks which happened.
		int toasts = ShadowToast.shownToastCount();
		click(login, R.id.submit);
		idleUntil(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
	}
}
