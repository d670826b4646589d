/*
 * Tests the find-house list screen, ActiveActivity opened with activeClick 3: its area, price and
 * type filters, search, city switching, and what happens when the screen leaves early or the
 * location is missing. Most helpers come from ActiveAreaJobsTest, while tab and choose drive the
 * filter popups. A filter popup shows only once its list has arrived, so tests wait with tab(...)
 * != null before choosing. Two tests hold the server's monitor while the screen opens so that
 * replies come in a set order.
 */
package com.seltato.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.seltato.app.fragment.TFragment;
import com.seltato.app.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.seltato.app.ActiveAreaJobsTest.assertDetail;
import static com.seltato.app.ActiveAreaJobsTest.header;
import static com.seltato.app.ActiveAreaJobsTest.open;
import static com.seltato.app.ActiveAreaJobsTest.pull;
import static com.seltato.app.ActiveAreaJobsTest.rows;
import static com.seltato.app.ActiveAreaJobsTest.scroll;
import static com.seltato.app.ActiveAreaJobsTest.stepUntil;
import static com.seltato.app.ActiveAreaJobsTest.tapRow;
import static com.seltato.app.ActiveAreaJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class FindHouseJobsTest extends AppTestBase {

	/** Closes the last popup and taps the filter tab: the popup it shows, or null while its list is not there. */
	static PopupWindow tab(Activity a, int id) {
		// Only the previous popup is dismissed; if the tap then shows nothing, the latest popup
		// may be that closed one, and the isShowing check turns it into null.
		PopupWindow p = shadowOf(a.getApplication()).getLatestPopupWindow();
		if (p != null) {
			p.dismiss();
		}
		a.findViewById(id).performClick();
		p = shadowOf(a.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p : null;
	}

	/** Taps the popup's row with this label (null: the first row, "不限"). */
	static void choose(PopupWindow p, String label) {
		// The popup content's first child holds the rows, which are matched on their tv_1 text.
		ViewGroup rows = (ViewGroup) ((ViewGroup) p.getContentView()).getChildAt(0);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (label == null ? i == 0 : label.equals(text(rows.getChildAt(i), R.id.tv_1))) {
				rows.getChildAt(i).performClick();
				return;
			}
		}
		// A label with no matching row fails the test and names the label.
		throw new AssertionError(label);
	}

	@Test
	public void filters() throws Exception {
		ActiveActivity a;
		synchronized (server) { // it answers once the screen is up; then one reply at a time until a first filter list closes the dialog
			a = open(3);
		}
		XListView l = a.findViewById(R.id.xListView);
		Dialog progress = ShadowDialog.getLatestDialog();
		// Waits for the dialog to close and for all 4 plain rows, so a filter cannot clear the
		// list before it has come.
		stepUntil(() -> !progress.isShowing() && rows(l) == 4); // and the plain list has come, before a filter clears it
		PopupWindow first = null;
		for (int id : new int[] { R.id.rl_area, R.id.rl_prize, R.id.rl_type }) {
			// Tries the three tabs in turn and keeps the first that shows a popup; choosing its
			// first row, no filter, must close it and still leave 4 rows.
			first = first != null ? first : tab(a, id);
		}
		choose(first, null);
		assertFalse(first.isShowing());
		idleUntil(() -> rows(l) == 4 && "上海".equals(text(a, R.id.tv_city)) && tab(a, R.id.rl_area) != null);
		choose(tab(a, R.id.rl_area), "浦东新区");
		// Filters stack: area 浦东新区 leaves 2 rows, then price 4-6万 leaves 1, estate 1.
		idleUntil(() -> rows(l) == 2);
		idleUntil(() -> tab(a, R.id.rl_prize) != null);
		choose(tab(a, R.id.rl_prize), "4-6万");
		idleUntil(() -> rows(l) == 1);
		assertEquals("浦东新区... 4-6万...", text(a, R.id.tv_area) + " " + text(a, R.id.tv_prize));
		assertDetail(tapRow(l, 1), "1", "浦江华庭", 1);
	}

	@Test
	public void searchAndSwitchCity() throws Exception {
		ActiveActivity a = open(3);
		XListView l = a.findViewById(R.id.xListView);
		idleUntil(() -> rows(l) == 4 && tab(a, R.id.rl_type) != null);
		type(a, R.id.et_search, "江");
		click(a, R.id.iv_search);
		idleUntil(() -> rows(l) == 3);
		type(a, R.id.et_search, "");
		click(a, R.id.iv_search);
		idleUntil(() -> rows(l) > 3);
		assertEquals(4, rows(l));
		type(a, R.id.et_search, "没有的楼盘");
		click(a, R.id.iv_search);
		// An empty result toasts 暂无更多内容...; after a scroll the list keeps 2 children and no data
		// rows.
		stepUntil(() -> "暂无更多内容...".equals(lastToast()));
		scroll(l);
		idleUntil(() -> l.getChildCount() == 2);
		assertEquals(0, rows(l));
		click(a, R.id.tv_change_city);
		// Switching city goes through startActivityForResult with the current city and request
		// code 1000; the result is fed back by hand with 广州市 and parent id 2.
		ShadowActivity.IntentForResult s = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(SwitchCityActivity.class.getName() + " 上海市 1000", s.intent.getComponent().getClassName() + " " + s.intent.getStringExtra("city") + " " + s.requestCode);
		shadowOf(a).receiveResult(s.intent, Activity.RESULT_OK, new android.content.Intent().putExtra("switch_city", "广州市").putExtra("cityParentId", "2"));
		idleUntil(() -> rows(l) == 4 && "广州".equals(text(a, R.id.tv_city)));
		idleUntil(() -> tab(a, R.id.rl_area) != null);
		choose(tab(a, R.id.rl_area), "天河区");
		idleUntil(() -> rows(l) == 2);
		assertDetail(tapRow(l, 1), "5", "天河悦府", 1);
	}

	@Test
	public void leavingStopsTheCountdowns() throws Exception {
		// The readiness check waits until all three filter popups can show, so every list has
		// arrived before the screen leaves.
		ActiveAreaJobsTest.leavingStopsTheCountdown(3, a -> tab(a, R.id.rl_area) != null && tab(a, R.id.rl_prize) != null && tab(a, R.id.rl_type) != null);
	}

	@Test
	public void leavingBeforeTheListsComeClosesQuietly() throws Exception {
		ActivityController<ActiveActivity> c;
		synchronized (server) { // asked for while the screen is up, answered once it has gone
			TFragment.cid = 1;
			c = Robolectric.buildActivity(ActiveActivity.class, new Intent().putExtra("activeClick", 3).putExtra("activeTitle", "T3")).setup();
			c.pause().stop().destroy();
		}
		// Two seconds of idling let the late replies arrive after destroy; the test passes if
		// nothing throws.
		idleFor(2000);
	}

	@Test
	public void plainListIsTheHomePagesCity() throws Exception {
		System.setProperty("location.city", "广州市");
		ContentActivity c = start(ContentActivity.class, null);
		idleUntil(() -> rows(c.findViewById(R.id.xListView)) == 4);
		((GridView) c.findViewById(R.id.gv_all_active)).performItemClick(null, 3, 3);
		ActiveActivity a = start(ActiveActivity.class, shadowOf(c).getNextStartedActivity());
		XListView l = a.findViewById(R.id.xListView);
		idleUntil(() -> rows(l) == 4);
		assertDetail(tapRow(l, 1), "5", "天河悦府", 1);
	}

	@Test
	public void locatedCityNotServedClosesTheDialog() throws Exception {
		System.setProperty("location.city", "深圳市");
		open(3);
		Dialog progress = ShadowDialog.getLatestDialog();
		idleUntil(() -> !progress.isShowing());
	}

	@Test
	public void plainListOfNoCityStopsThePullSpinner() throws Exception {
		TFragment.cid = 0; // the home page has found no city
		XListView l = start(ActiveActivity.class, new Intent().putExtra("activeClick", 3).putExtra("activeTitle", "T3")).findViewById(R.id.xListView);
		// A pull on a list with no city must still take the header from 正在刷新... back to 下拉刷新.
		pull(l);
		assertEquals("正在刷新...", header(l, 0));
		idleUntil(() -> header(l, 0).equals("下拉刷新"));
	}

	@Test
	public void noLocationGivesUpAndRefreshKeepsPageOne() throws Exception {
		// With no location.city the app gets no location; finally restores it for later tests in
		// this sandbox.
		System.clearProperty("location.city");
		try {
			ActiveActivity a = open(3);
			XListView l = a.findViewById(R.id.xListView);
			idleUntil(() -> "定位信息失败，请检查您的网络以及GPS设置。".equals(lastToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			idleUntil(() -> rows(l) == 4 && !header(l, 1).isEmpty());
			pull(l);
			idleUntil(() -> header(l, 0).equals("下拉刷新"));
			assertEquals(4, rows(l));
			// Only the one location toast may have shown, so the refresh must add none.
			assertEquals(1, ShadowToast.shownToastCount());
		} finally {
			System.setProperty("location.city", CITY);
		}
	}
}
