package com.seltato.app;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seltato.app.adapter.IndexFloorAdapter;
import com.seltato.app.adapter.LvAdAdapter;
import com.seltato.app.adapter.LvKaijiaItemAdapter;
import com.seltato.app.bean.BargainSuccessBean;
import com.seltato.app.bean.Floor;
import com.seltato.app.bean.YueKanBean;
import com.seltato.app.fragment.TFragment;
import com.seltato.app.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import server.HouseServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActiveAreaJobsTest extends AppTestBase {

	static final String COUNTDOWN = "\\d+天\\d+小时\\d+分\\d+秒";

	/** As the home grid starts it, with the city the home page located. */
	static ActiveActivity open(int click) {
		TFragment.cid = 1;
		return start(ActiveActivity.class, new Intent().putExtra("activeClick", click).putExtra("activeTitle", "T" + click));
	}

	static String text(View root, int id) {
		View v = root.findViewById(id);
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	static String text(android.app.Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static int rows(ListView l) {
		ListAdapter a = l.getAdapter();
		return a == null ? -1 : a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
	}

	/** Line i (0 status, 1 last update) of the XListView's pull header. */
	static String header(XListView l, int i) {
		return ((TextView) ((ViewGroup) ((ViewGroup) l.getAdapter().getView(0, null, l)).getChildAt(0)).getChildAt(i)).getText().toString();
	}

	/** Runs the main thread one task at a time (a reply may land between any two) until the condition holds. */
	static void stepUntil(Callable<Boolean> condition) throws Exception {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(1)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			main.runOneTask();
		}
	}

	/** A finger put down on the list at ys[0], drawn through the other heights, and lifted. */
	static void drag(ListView l, int... ys) {
		for (int i = 0; i <= ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i < ys.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_CANCEL;
			l.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, ys[Math.min(i, ys.length - 1)], 0));
		}
	}

	static void pull(XListView l) {
		drag(l, 0, 400);
	}

	/** Up the list, to the rows below. */
	static void scroll(ListView l) {
		drag(l, 400, 380, 100);
	}

	static Intent tapRow(ListView l, int position) {
		l.performItemClick(l.getChildAt(position - l.getFirstVisiblePosition()), position, l.getItemIdAtPosition(position));
		return nextStarted((android.app.Activity) l.getContext());
	}

	static void assertDetail(Intent i, String id, String name, int isCanPanic) {
		assertEquals(HouseResouseDetailActiviey.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getStringExtra("id"));
		assertEquals(name, i.getStringExtra("name"));
		assertEquals(isCanPanic, i.getIntExtra("isCanPanic", -1));
	}

	@Test
	public void limitedSpecials() throws Exception {
		ActiveActivity a = open(0);
		XListView l = a.findViewById(R.id.xListView);
		idleUntil(() -> rows(l) == 3 && "限时特惠".equals(text(a, R.id.limited_title)) && text(l, R.id.tv_time).matches(COUNTDOWN));
		assertEquals("特惠房源，倒计时抢购", text(a, R.id.limited_desc));
		pull(l);
		stepUntil(() -> header(l, 0).equals("下拉刷新"));
		scroll(l); // before page 1 comes again
		idleUntil(() -> rows(l) == 3);
		ListAdapter h = l.getAdapter();
		((ViewGroup) h.getView(h.getCount() - 1, null, l)).getChildAt(0).performClick();
		idleUntil(() -> "加载更多".equals(((TextView) ((ViewGroup) h.getView(h.getCount() - 1, null, l)).getChildAt(0)).getText()));
		assertEquals(3, rows(l));
		assertDetail(tapRow(l, 2), "1", "浦江华庭", 1);
	}

	/** The server's state, for a test to change before the screen asks. */
	static JSONObject data() throws Exception {
		Field f = HouseServer.class.getDeclaredField("d");
		f.setAccessible(true);
		return (JSONObject) f.get(server);
	}

	@Test
	public void limitedSpecialsLoadMoreAfterAFailedOneAsksForTheSamePage() throws Exception {
		JSONArray estates = data().getJSONArray("estates");
		synchronized (server) { // copies of 浦江华庭: 6 specials, a page of 5 and one more
			for (int id = 9; id <= 11; id++) {
				estates.add(((JSONObject) estates.getJSONObject(0).clone()).fluentPut("id", "" + id));
			}
		}
		ActiveActivity a = open(0);
		XListView l = a.findViewById(R.id.xListView);
		idleUntil(() -> rows(l) == 5);
		server.failNext = "house_list_th";
		HomeJobsTest.loadMore(l);
		idleUntil(() -> server.failNext == null);
		HomeJobsTest.loadMore(l);
		idleUntil(() -> rows(l) == 6);
	}

	@Test
	public void leavingLimitedSpecialsStopsTheirCountdowns() throws Exception {
		leavingStopsTheCountdown(0, a -> "限时特惠".equals(text(a, R.id.limited_title)));
	}

	/** Opens the list screen, waits for a running countdown and the screen's other answers, and leaves the screen: the countdown stands still. */
	static void leavingStopsTheCountdown(int click, Predicate<ActiveActivity> answered) throws Exception {
		TFragment.cid = 1;
		ActivityController<ActiveActivity> c = Robolectric.buildActivity(ActiveActivity.class,
				new Intent().putExtra("activeClick", click).putExtra("activeTitle", "T" + click)).setup();
		XListView l = c.get().findViewById(R.id.xListView);
		idleUntil(() -> text(l, R.id.tv_time).matches(COUNTDOWN) && answered.test(c.get()));
		c.pause().stop().destroy();
		String shown = text(l, R.id.tv_time);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(shown, text(l, R.id.tv_time));
	}

	@Test
	public void urgentSales() throws Exception {
		ActiveActivity a = open(1);
		XListView l = a.findViewById(R.id.xListView);
		idleUntil(() -> rows(l) == 2 && "团购大会".equals(text(a, R.id.limited_title)));
		assertEquals("成交即返现", text(a, R.id.limited_desc));
		assertDetail(tapRow(l, 3), "3", "闵行紫竹苑", 0);
	}

	@Test
	public void cutPriceForm() throws Exception {
		ActiveActivity guest = open(2);
		assertEquals(LoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());
		assertTrue(guest.isFinishing());
		login(PHONE, PASSWORD);
		ActiveActivity a = open(2);
		ListView ad = a.findViewById(R.id.lv_ad);
		idleUntil(() -> rows(ad) == 800);
		View first = ad.getAdapter().getView(0, null, ad);
		assertEquals("张** 13*******78 20000元", text(first, R.id.tv_name) + " " + text(first, R.id.tv_tel) + " " + text(first, R.id.tv_price));
		String[][] steps = { { "username", "小王", "请输入您的手机号" }, { "tel", PHONE, "请输入验证码" }, { "ver_code", "000000", "请输入楼盘名" },
				{ "et_premises", "浦江华庭", "请输入价格" }, { "et_price", "480000", "请输入房号" } };
		click(a, R.id.reply_pro_away);
		assertEquals("请输入您的姓名", lastToast());
		for (String[] s : steps) {
			type(a, a.getResources().getIdentifier(s[0], "id", a.getPackageName()), s[1]);
			click(a, R.id.reply_pro_away);
			assertEquals(s[2], lastToast());
		}
		type(a, R.id.tel, "1380000000");
		click(a, R.id.get_vertifyCode);
		assertEquals("手机号错误，请输入正确的手机号", lastToast());
		type(a, R.id.tel, "13900000000");
		click(a, R.id.get_vertifyCode);
		assertEquals("手机号与当前登录号码不符，请重新输入...", lastToast());
		type(a, R.id.tel, PHONE);
		click(a, R.id.get_vertifyCode);
		idleUntil(() -> "验证码已发送".equals(lastToast()));
		assertFalse(a.findViewById(R.id.get_vertifyCode).isEnabled());
		type(a, R.id.et_roomNum, "3号楼1202");
		click(a, R.id.reply_pro_away);
		idleUntil(() -> "验证码错误".equals(lastToast()));
		type(a, R.id.ver_code, server.lastCode(PHONE));
		click(a, R.id.reply_pro_away);
		idleUntil(() -> "提交成功，我们会尽快与您联系".equals(lastToast()));
		JSONObject r = server.records("kanjia").get(server.records("kanjia").size() - 1);
		assertEquals("1 小王 浦江华庭 3号楼1202 480000", r.get("uid") + " " + r.get("username") + " " + r.get("louname") + " " + r.get("housename") + " " + r.get("money"));
		click(a, R.id.doudou_cut_price);
		assertEquals(KanjiaActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void cutPriceAdsStopTurningWhenTheScreenCloses() throws Exception {
		login(PHONE, PASSWORD);
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		TFragment.cid = 1;
		ActivityController<ActiveActivity> c = Robolectric.buildActivity(ActiveActivity.class, new Intent().putExtra("activeClick", 2).putExtra("activeTitle", "T2")).setup();
		idleUntil(() -> rows(c.get().findViewById(R.id.lv_ad)) == 800); // the ads have come; the timer turns them
		c.pause().stop().destroy();
		idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer") && !before.contains(t)));
	}

	@Test
	public void appointments() throws Exception {
		login(PHONE, PASSWORD);
		KanjiaActivity k = start(KanjiaActivity.class, null);
		XListView l = k.findViewById(R.id.xListView);
		idleUntil(() -> rows(l) == 3 && "预约看房，到场砍价".equals(text(k, R.id.limited_desc)) && text(l, R.id.tv_time).matches(COUNTDOWN));
		Intent i = tapRow(l, 3);
		assertEquals(KanjiaDetailActivity.class.getName(), i.getComponent().getClassName());
		KanjiaDetailActivity d = start(KanjiaDetailActivity.class, i);
		assertEquals("楼    盘：闵行紫竹苑", text(d, R.id.tv_loupan));
		click(d, R.id.btn_ok);
		idleUntil(() -> "预约成功，工作人员将与您联系".equals(lastToast()));
		assertTrue(server.records("appointment").stream().anyMatch(r -> "1".equals(r.get("uid")) && "3".equals(r.get("lid"))));
		click(d, R.id.btn_ok);
		idleUntil(() -> "您已经预约过了".equals(lastToast()));
	}

	@Test
	public void appointmentsWithoutHeaderDataAndAFooterTap() throws Exception {
		server.state().getJSONObject("pages").remove("kanjia_page");
		KanjiaActivity k = start(KanjiaActivity.class, null);
		XListView l = k.findViewById(R.id.xListView);
		idleUntil(() -> rows(l) == 3 && "网页链接异常，稍候请重新加载...".equals(lastToast()));
		assertNull(tapRow(l, 5));
	}

	@Test
	public void recycledAppointmentRowStopsOldCountdown() {
		long now = System.currentTimeMillis() / 1000;
		YueKanBean running = bean(now, now - 60, now + 86400), over = bean(now, now - 120, now - 60);
		LvKaijiaItemAdapter adapter = new LvKaijiaItemAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(running, over));
		View row = adapter.getView(0, null, null);
		adapter.getView(1, row, null);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("", text(row, R.id.tv_time));
	}

	@Test
	public void recycledRowsShowTheTimeOfTheirOwnOffer() {
		long now = System.currentTimeMillis() / 1000;
		LvKaijiaItemAdapter cuts = new LvKaijiaItemAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(bean(now, now - 60, now + 1), bean(now, now - 60, now + 86400)));
		IndexFloorAdapter floors = new IndexFloorAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList(floor(now, "" + (now - 60), now + 1), floor(now, "" + (now - 60), now + 86400), floor(now, "", now + 86400)), 0x1001);
		View cut = cuts.getView(0, null, null), row = floors.getView(0, null, null);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // both countdowns end
		cuts.getView(1, cut, null);
		floors.getView(1, row, null);
		assertEquals(View.VISIBLE, cut.findViewById(R.id.tv_kanjia).getVisibility());
		assertEquals(View.VISIBLE, cut.findViewById(R.id.tv_time).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_time).getVisibility());
		floors.getView(2, row, null); // a sale whose start time is not given
		assertEquals("已抢0人", text(row, R.id.tv_district));
	}

	private static Floor floor(long now, String start, long end) {
		Floor f = new Floor();
		f.setNow("" + now);
		f.setStarttime(start);
		f.setEndtime("" + end);
		f.setPhoneTime(now);
		f.setIs_th("1");
		f.setIs_back("0");
		f.setNum(1);
		f.setBase("0");
		return f;
	}

	@Test
	public void aWinnerWithoutANameShowsNone() {
		BargainSuccessBean b = new BargainSuccessBean();
		b.setUsername("");
		b.setMobile("13912345678");
		b.setMoney("20000");
		View row = new LvAdAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(b)).getView(0, null, null);
		assertEquals(" 13*******78 20000元", text(row, R.id.tv_name) + " " + text(row, R.id.tv_tel) + " " + text(row, R.id.tv_price));
	}

	private static YueKanBean bean(long now, long start, long end) {
		YueKanBean b = new YueKanBean();
		b.setNow("" + now);
		b.setStarttime("" + start);
		b.setEndtime("" + end);
		b.setPhoneTime(now);
		return b;
	}

	@Test
	public void brands() throws Exception {
		ActiveActivity a = open(4);
		GridView g = a.findViewById(R.id.gd_brand);
		idleUntil(() -> g.getChildCount() == 3 && "品牌推荐".equals(text(a, R.id.brand_name)));
		g.getChildAt(0).performClick();
		Intent i = nextStarted(a);
		assertEquals(BrandIntroduceActivity.class.getName(), i.getComponent().getClassName());
		BrandIntroduceActivity b = start(BrandIntroduceActivity.class, i);
		ListView l = b.findViewById(R.id.lv_house);
		idleUntil(() -> rows(l) == 3 && text(b, R.id.tv_info).contains("万科，专注住宅开发三十年。"));
		assertDetail(tapRow(l, 0), "1", "浦江华庭", 1);
	}

	@Test
	public void brandsShownAgainComeOnceInAGridAsHighAsItsRows() throws Exception {
		data().getJSONArray("brands").getJSONObject(3).put("is_show", "1"); // 4 brands: the last row holds one
		ActiveActivity a = open(4);
		idleUntil(() -> ((GridView) a.findViewById(R.id.gd_brand)).getLayoutParams().height > 0);
		a.receiveClick(0);
		idleUntil(() -> a.findViewById(R.id.gd_brand) == null);
		a.receiveClick(4); // the same brand page again, with a new view
		GridView[] g = new GridView[1];
		idleUntil(() -> (g[0] = a.findViewById(R.id.gd_brand)) != null && g[0].getLayoutParams().height > 0);
		View cell = g[0].getAdapter().getView(0, null, g[0]);
		cell.measure(0, 0);
		assertEquals("4 " + 2 * cell.getMeasuredHeight(), g[0].getAdapter().getCount() + " " + g[0].getLayoutParams().height);
	}
}
