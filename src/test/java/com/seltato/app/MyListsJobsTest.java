/*
 * Tests the seven personal lists MyPageActivity shows for click 0 to 6, in order: gift bags, group
 * viewings, follows, shuttles, cuts, appointments, offers. open waits until the list has rows or a
 * toast appears, so it serves both full and empty lists. row builds a row from the adapter past
 * the header. confirm taps a control in a row and accepts the dialog. detail starts a detail
 * screen and waits for its step list. Tests cover details, deleting and unfollowing, recycled row
 * views, reloads when the fragment is rebuilt or pulled, and a new user's empty-list toasts.
 */
package com.seltato.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltato.app.adapter.MyGroupBuyAdapter;
import com.seltato.app.bean.GroupBuy;
import com.seltato.app.request.TRequest;
import com.seltato.app.xlistview.XListView;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class MyListsJobsTest extends AppTestBase {

	private static MyPageActivity open(int click) throws Exception {
		// Clearing toasts first means any toast the wait sees came from this screen.
		ShadowToast.reset();
		MyPageActivity a = start(MyPageActivity.class, new Intent().putExtra("click", click).putExtra("title", "我的"));
		idleUntil(() -> rows(a, R.id.xListView) > 0 || lastToast() != null);
		return a;
	}

	/** The list's rows; -1 while the screen has not set its list or adapter yet. */
	private static int rows(Activity a, int list) {
		ListView l = a.findViewById(list);
		return l == null ? -1 : ActiveAreaJobsTest.rows(l);
	}

	private static View row(Activity a, int list, int i) {
		ListView l = a.findViewById(list);
		ListAdapter ad = l.getAdapter();
		// Adds the header count so index 0 is the first data row.
		return ad.getView(i + l.getHeaderViewsCount(), null, l);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps the view in the row, then "sure" in the confirmation, and waits for the toast. */
	private static void confirm(View rowView, int id) throws Exception {
		ShadowToast.reset();
		rowView.findViewById(id).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		idleUntil(() -> lastToast() != null);
	}

	private static <T extends Activity> T detail(Intent i, Class<T> cls, int steps) throws Exception {
		assertEquals(cls.getName(), i.getComponent().getClassName());
		T d = start(cls, i);
		// Waits until the step list holds exactly the expected number of steps.
		idleUntil(() -> rows(d, R.id.lv_reply_process) == steps);
		return d;
	}

	private static Intent tapped(Activity a, View rowView, int id) {
		rowView.findViewById(id).performClick();
		return nextStarted(a);
	}

	private static void opensEstate(Intent i, String id) {
		assertEquals(HouseResouseDetailActiviey.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getStringExtra("id"));
	}

	@Test
	public void giftBagsListOpenDetailWithSixStepsAndDeleteAfterConfirmation() throws Exception {
		login(PHONE, PASSWORD);
		MyPageActivity a = open(0);
		assertEquals(2, rows(a, R.id.xListView));
		View used = row(a, R.id.xListView, 1);
		assertEquals("836215", text(used, R.id.verification_code));
		// Row 0 is the unused bag and hides its delete button. Row 1, the used bag with code
		// 836215, is the one deleted.
		assertEquals(View.GONE, row(a, R.id.xListView, 0).findViewById(R.id.delete).getVisibility());
		GiftDetailActivity d = detail(tapped(a, used, R.id.btn_gift_detail), GiftDetailActivity.class, 6);
		View order = row(d, R.id.lv_reply_process, 0), back = row(d, R.id.lv_reply_process, 5);
		assertEquals("返惠", text(back, R.id.tv_process_title));
		assertEquals("已返惠", text(back, R.id.tv_process_name));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long ordered = f.parse(text(order, R.id.tv_process_time)).getTime();
		// The return step is dated five days (5 × 86,400,000 ms) after the order step, in the same
		// format.
		assertEquals(f.format(new Date(ordered + 5 * 86400000L)), text(back, R.id.tv_process_time));
		confirm(used, R.id.delete);
		assertEquals("删除成功", lastToast());
		assertEquals(1, rows(a, R.id.xListView));
		assertEquals("417309", text(row(a, R.id.xListView, 0), R.id.verification_code));
	}

	@Test
	@Config(qualifiers = "w360dp-h320dp")
	public void scrolledGiftBagsKeepTheirOwnStyle() throws Exception {
		synchronized (server) { // an unpaid order, listed first: then the unused gift, then the used one
			// The time is in seconds, current time divided by 1000. The extra order gives three
			// rows, more than the short 320 dp screen shows at once.
			server.records("order").add(JSONObject.parseObject("{uid:'1',gid:'2',paid:'0',used:'0',code:'520731',time:'" + System.currentTimeMillis() / 1000 + "'}"));
		}
		login(PHONE, PASSWORD);
		MyPageActivity a = open(0);
		ListView l = a.findViewById(R.id.xListView);
		idleUntil(() -> l.getChildCount() > 1);
		// Eight scrolls of 100 pixels move the first row off screen, so its view is reused for the
		// used gift. That row's code must then show in more_red.
		for (int i = 0; i < 8; i++) { // the first row goes up out of sight before the used gift's comes in
			l.scrollListBy(100);
		}
		TextView code = l.getChildAt(0).findViewById(R.id.verification_code);
		assertEquals("836215", code.getText().toString());
		assertEquals(a.getResources().getColor(R.color.more_red), code.getCurrentTextColor());
	}

	@Test
	public void recycledGroupViewingRowClearsTheTimeAndPlaceOfTheOneBefore() {
		GroupBuy with = new GroupBuy();
		with.setInfo("浦江华庭团购-周六上午-人民广场");
		MyGroupBuyAdapter ad = new MyGroupBuyAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(with, new GroupBuy()));
		View r = ad.getView(0, null, null);
		// Binding the second, empty GroupBuy into the view made for the first must blank its time
		// and place.
		ad.getView(1, r, null);
		assertEquals("", text(r, R.id.departure_time) + text(r, R.id.geton_place));
	}

	@Test
	public void groupViewingsShuttlesAndFollowsOpenTheEstateAndAFollowIsCancelled() throws Exception {
		login(PHONE, PASSWORD);
		MyPageActivity tuan = open(1);
		assertEquals("浦江华庭", text(row(tuan, R.id.xListView, 0), R.id.tv_place));
		opensEstate(tapped(tuan, row(tuan, R.id.xListView, 0), R.id.img_content_layout), "1");
		MyPageActivity train = open(3);
		assertEquals("闵行紫竹苑", text(row(train, R.id.xListView, 0), R.id.tv_place));
		opensEstate(tapped(train, row(train, R.id.xListView, 0), R.id.img_content_layout), "3");
		MyPageActivity follows = open(2);
		View r = row(follows, R.id.xListView, 0);
		assertEquals("徐汇滨江壹号", text(r, R.id.tv_place));
		opensEstate(tapped(follows, r, R.id.img_content_layout), "2");
		// Unfollowing uses layout_delete, shows a toast and leaves the follow list empty.
		confirm(r, R.id.layout_delete);
		assertEquals("已取消关注", lastToast());
		assertEquals(0, rows(follows, R.id.xListView));
	}

	@Test
	public void cutsAppointmentsAndOffersListWithTheirDetails() throws Exception {
		login(PHONE, PASSWORD);
		MyPageActivity cuts = open(4);
		View c = row(cuts, R.id.xListView, 0);
		assertEquals("3号楼1202", text(c, R.id.tv_housenumber));
		CutDetailActivity cd = detail(tapped(cuts, c, R.id.btn_cutprice_detail), CutDetailActivity.class, 5);
		assertEquals("砍价成功", text(row(cd, R.id.lv_reply_process, 4), R.id.tv_process_name));
		View ap = row(open(5), R.id.xListView, 0);
		assertEquals("浦江华庭", text(ap, R.id.tv_floorName));
		assertEquals("未成交", text(ap, R.id.tv_curStatus));
		// An unfinished appointment hides its detail button, while the offer row below uses it.
		assertEquals(View.GONE, ap.findViewById(R.id.btn_promotion_detail).getVisibility());
		MyPageActivity offers = open(6);
		View o = row(offers, R.id.xListView, 0);
		assertEquals("徐汇滨江壹号", text(o, R.id.tv_floorName));
		PromotionDetailActivity pd = detail(tapped(offers, o, R.id.btn_promotion_detail), PromotionDetailActivity.class, 5);
		View visit = row(pd, R.id.lv_reply_process, 1);
		assertEquals("已到访", text(visit, R.id.tv_process_name));
		assertEquals(View.VISIBLE, visit.findViewById(R.id.tv_process_time).getVisibility());
	}

	/** Each list shows the server's current entries, once each, when its view is made again and when pulled down. */
	@Test
	public void eachListReloadsItsEntriesOnANewViewAndOnAPull() throws Exception {
		login(PHONE, PASSWORD);
		// Each entry holds: click index, server record kind, field changed, text view checked, new
		// field value, and the text row 0 should then show. For example, tuan with lid 2 shows
		// 徐汇滨江壹号.
		Object[][] lists = { { 0, "order", "code", R.id.verification_code, "555555", "555555" },
				{ 1, "tuan", "lid", R.id.tv_place, "2", "徐汇滨江壹号" }, { 2, "focus", "lid", R.id.tv_place, "1", "浦江华庭" },
				{ 3, "train", "lid", R.id.tv_place, "1", "浦江华庭" }, { 4, "kanjia", "housename", R.id.tv_housenumber, "5号楼101", "5号楼101" },
				{ 5, "appointment", "lid", R.id.tv_floorName, "2", "徐汇滨江壹号" }, { 6, "th", "lid", R.id.tv_floorName, "1", "浦江华庭" } };
		for (Object[] l : lists) {
			MyPageActivity a = open((Integer) l[0]);
			int n = rows(a, R.id.xListView), id = (Integer) l[3];
			String before = text(row(a, R.id.xListView, 0), id);
			List<JSONObject> records = server.records((String) l[1]);
			// The newest record is listed first, so editing the last record changes row 0.
			JSONObject r = records.get(records.size() - 1); // shown first
			String old = r.getString((String) l[2]);
			r.put((String) l[2], l[4]);
			FragmentManager fm = a.getSupportFragmentManager();
			Fragment f = fm.findFragmentById(R.id.frameLayoutMyPage);
			// Detaching and reattaching the fragment rebuilds its view. The list must load again
			// and keep the same row count, with no duplicates.
			fm.beginTransaction().detach(f).attach(f).commit();
			fm.executePendingTransactions();
			idleUntil(() -> text(row(a, R.id.xListView, 0), id).equals(l[5]));
			assertEquals(n, rows(a, R.id.xListView));
			// Restores the field before the pull, so the pulled list must go back to the first
			// text.
			r.put((String) l[2], old);
			ActiveAreaJobsTest.pull((XListView) a.findViewById(R.id.xListView));
			idleUntil(() -> text(row(a, R.id.xListView, 0), id).equals(before));
			assertEquals(n, rows(a, R.id.xListView));
		}
	}

	@Test
	public void aNewUserGetsEachListsEmptyToast() throws Exception {
		String tel = "13900000001";
		String[] answer = new String[1];
		RequestCallBack<String> cb = new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> r) {
				answer[0] = r.result;
			}

			public void onFailure(HttpException e, String msg) {
				answer[0] = msg;
			}
		};
		// Requests a code and registers the new number directly through TRequest. The callback
		// stores either the result or the failure message, so each wait ends either way.
		TRequest.getVertifyCode(tel, 4369, cb);
		idleUntil(() -> answer[0] != null);
		answer[0] = null;
		TRequest.userRegister(tel, "新人", 1, "654321", "654321", server.lastCode(tel), cb);
		idleUntil(() -> answer[0] != null);
		login(tel, "654321");
		// The empty toast names each list's kind in click order 0 to 6, and the list stays without
		// rows.
		String[] kinds = { "礼包", "团购", "关注", "直通车", "砍价", "约砍", "特惠" };
		for (int i = 0; i < kinds.length; i++) {
			MyPageActivity a = open(i);
			assertEquals("您还没有" + kinds[i] + "...", lastToast());
			assertEquals(0, rows(a, R.id.xListView));
		}
	}
}
