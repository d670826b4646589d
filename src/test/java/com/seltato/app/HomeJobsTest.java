/*
 * Tests the main screen's tabs, home list, banner, grid, city switch, search and messages, plus
 * the splash, on a tall 360 by 1400 dp screen. Small helpers read text and tap list rows past
 * their header. got turns a started intent into one "ShortName extra extra" string, so one
 * assertEquals checks both the target and its extras. Other helpers drive the banner ViewPager and
 * the XListView pull and load-more gestures. serverDown and addGuangzhouEstates change what the
 * server answers within a single test. serverDown makes every HTTP request fail, and
 * addGuangzhouEstates appends estates to the server's data.
 */
package com.seltato.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.seltato.app.utils.SharedPreferencesUtils;
import com.seltato.app.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.HouseServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h1400dp")
public class HomeJobsTest extends AppTestBase {

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	static String started(Intent i) {
		// For a class in the app package, getShortClassName starts with a dot, e.g.
		// ".ContentActivity". Removing the dots leaves "ContentActivity".
		return i.getComponent().getShortClassName().replace(".", "");
	}

	/** The started screen and the extras asked for. */
	static String got(Intent i, String... keys) {
		String s = started(i);
		for (String k : keys) {
			// Each extra is appended after a space in its string form, e.g.
			// "HouseResouseDetailActiviey 1 浦江华庭 1 0". An empty string value leaves just the
			// trailing space.
			s += " " + i.getExtras().get(k);
		}
		return s;
	}

	static int rows(ListView list) {
		// Counts only the wrapped adapter's items, so the pull header and load-more footer are
		// left out.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	static Intent tapRow(Activity a, ListView list, int row) {
		// Row indexes are shifted by the header count. Row -1 therefore taps the header itself,
		// which the tests expect to start nothing.
		int pos = ((HeaderViewListAdapter) list.getAdapter()).getHeadersCount() + row;
		list.performItemClick(null, pos, list.getAdapter().getItemId(pos));
		return nextStarted(a);
	}

	static int resId(ImageView v) {
		// Reads the resource id Robolectric records on the drawable, so image checks compare
		// resource ids rather than bitmaps.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void splashShowsAndCachesTheStartImageThenOpensTheMainScreen() throws Exception {
		// The splash caches its start image at this path. Deleting the file first makes the first
		// wait prove a fresh download.
		File cache = new File("/mnt/sdcard/temp/image0.txt");
		cache.delete();
		WelcomeActivity w = start(WelcomeActivity.class, null);
		idleUntil(() -> cache.exists() && resId((ImageView) w.findViewById(R.id.imgv)) != R.drawable.ic_app_startpage);
		idleUntil(w::isFinishing);
		assertEquals("ContentActivity", started(nextStarted(w)));
		// A second splash create must remove the cached file before writing it again, as the next
		// two asserts require.
		Robolectric.buildActivity(WelcomeActivity.class).create();
		assertFalse(cache.exists());
		idleUntil(() -> cache.exists());
		// With the server unreachable, the splash keeps ic_app_startpage and still opens
		// ContentActivity.
		WelcomeActivity down = serverDown(() -> {
			WelcomeActivity a = start(WelcomeActivity.class, null);
			idleUntil(a::isFinishing);
			return a;
		});
		assertEquals(R.drawable.ic_app_startpage, resId((ImageView) down.findViewById(R.id.imgv)));
		assertEquals("ContentActivity", started(nextStarted(down)));
	}

	static <T> T serverDown(Callable<T> run) throws Exception {
		String up = System.getProperty("http.proxyPort");
		// Points HTTP at a proxy on port 1 so every request made in run fails. The finally block
		// restores the old port even if run throws.
		System.setProperty("http.proxyPort", "1");
		try {
			return run.call();
		} finally {
			System.setProperty("http.proxyPort", up);
		}
	}

	@Test
	public void tabsSwitchPagesIconsAndColoursAndBackTwiceCloses() throws Exception {
		ActivityController<ContentActivity> first = Robolectric.buildActivity(ContentActivity.class).setup();
		ContentActivity c = first.get();
		ViewGroup pages = c.findViewById(R.id.frameLayoutContent);
		int[] tabs = { R.id.layoutTab1, R.id.layoutTab2, R.id.layoutTab3 };
		int[] icons = { R.id.imageViewTab1, R.id.imageViewTab2, R.id.imageViewTab3 };
		int[] texts = { R.id.tvTab1, R.id.tvTab2, R.id.tvTab3 };
		int[][] img = { { R.drawable.index, R.drawable.index_selected }, { R.drawable.person_center, R.drawable.person_center_delected },
				{ R.drawable.more, R.drawable.more_selected } };
		// Visits the second tab, then the third, then the first, so each tab is both entered and
		// left. For the chosen tab only: its page is VISIBLE, its icon is the second image in its
		// img row, and its label is more_red. The other tabs show GONE, the first image and
		// gray_2.
		for (int t : new int[] { 1, 2, 0 }) {
			click(c, tabs[t]);
			idleFor(100);
			for (int i = 0; i < 3; i++) {
				assertEquals(i == t ? View.VISIBLE : View.GONE, pages.getChildAt(i).getVisibility());
				assertEquals(img[i][i == t ? 1 : 0], resId((ImageView) c.findViewById(icons[i])));
				assertEquals(c.getResources().getColor(i == t ? R.color.more_red : R.color.gray_2),
						((TextView) c.findViewById(texts[i])).getCurrentTextColor());
			}
		}
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed and only shows the exit toast.
		assertTrue(c.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出都惠来", lastToast());
		// After the 2.5 s pause the next press again only warns. The press right after it closes
		// the screen, so the allowed gap between presses is shorter than this pause.
		Thread.sleep(2500);
		c.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(c.isFinishing());
		c.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(c.isFinishing());
		// Destroys the first screen so the one started next is a new instance in the same process.
		first.pause().stop().destroy();
		// opened again in the same process: the update check answers the new more tab
		ContentActivity again = start(ContentActivity.class, null);
		idleFor(100);
		assertEquals(View.VISIBLE, ((ViewGroup) again.findViewById(R.id.frameLayoutContent)).getChildAt(0).getVisibility());
		assertTrue(lastToast().startsWith("当前版本为最新版本"));
	}

	@Test
	public void aRecreatedMainScreenTakesBackItsThreePages() throws Exception {
		ActivityController<ContentActivity> c = Robolectric.buildActivity(ContentActivity.class).setup();
		ContentActivity first = c.get();
		// Waits for four estates, six grid entries and the banner adapter, so recreate happens
		// only after every load has answered.
		idleUntil(() -> rows((ListView) first.findViewById(R.id.xListView)) == 4 && ((GridView) first.findViewById(R.id.gv_all_active)).getAdapter().getCount() == 6
				&& banner(first).getAdapter() != null);
		// The recreated screen must hold exactly three pages, with the first shown and the second
		// hidden.
		ViewGroup pages = c.recreate().get().findViewById(R.id.frameLayoutContent);
		assertEquals(3, pages.getChildCount());
		assertEquals(View.VISIBLE, pages.getChildAt(0).getVisibility());
		assertEquals(View.GONE, pages.getChildAt(1).getVisibility());
	}

	static ViewPager banner(Activity c) {
		// The banner fragment's root view holds the ViewPager as its first child.
		return (ViewPager) ((ViewGroup) c.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content).getView()).getChildAt(0);
	}

	/** Waits until the turning banner shows the page, then taps it. */
	static Intent tapBanner(Activity c, int page) throws Exception {
		ViewPager vp = banner(c);
		// The banner turns by itself. The test waits for the wanted page, then idles 60 ms more
		// before tapping.
		idleUntil(() -> vp.getCurrentItem() == page);
		idleFor(60);
		for (int i = 0; i < vp.getChildCount(); i++) {
			// Pages sit side by side at index times width. The child whose left edge equals
			// currentItem times width is the page on screen, e.g. page 2 of a 1000-pixel pager
			// starts at 2000.
			if (vp.getChildAt(i).getLeft() == vp.getCurrentItem() * vp.getWidth()) {
				vp.getChildAt(i).performClick();
			}
		}
		return nextStarted(c);
	}

	/** Each banner page laid out shows the picture of the advert that a tap on it opens: 上海's spring page or estate 1. */
	static void bannerPagesShowWhatTheyOpen(Activity c) throws Exception {
		ViewPager vp = banner(c);
		ImageView[] pages = new ImageView[vp.getChildCount()];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = (ImageView) vp.getChildAt(i);
		}
		for (ImageView page : pages) {
			// Left divided by width gives the page index, used only in the failure message.
			String at = "page " + page.getLeft() / vp.getWidth();
			idleUntil(() -> adPicture(page) != null);
			page.performClick();
			String opened = nextStarted(c).getStringExtra("url");
			// A page that opens the spring advert URL must show ad_sh_1. Any other page must show
			// ad_sh_2.
			assertEquals(at, "http://house-api.example/wap/spring.html".equals(opened) ? "ad_sh_1" : "ad_sh_2", adPicture(page));
		}
	}

	/** The 上海 advert picture the view shows, or null while it shows none. */
	static String adPicture(ImageView v) {
		if (!(v.getDrawable() instanceof BitmapDrawable)) {
			return null;
		}
		for (String ad : new String[] { "ad_sh_1", "ad_sh_2" }) {
			// Looks the shown bitmap up in the image loader's memory cache under each advert's
			// URL, so the result names the advert whose download is on screen.
			if (MemoryCacheUtils.findCachedBitmapsForImageUri("http://img.house-api.example/" + ad + ".png", ImageLoader.getInstance().getMemoryCache())
					.contains(((BitmapDrawable) v.getDrawable()).getBitmap())) {
				return ad;
			}
		}
		return null;
	}

	@Test
	public void homeOnFirstRunLocatesTheCityAndOpensWhatIsTapped() throws Exception {
		ContentActivity c = start(ContentActivity.class, null);
		XListView list = c.findViewById(R.id.xListView);
		GridView grid = c.findViewById(R.id.gv_all_active);
		idleUntil(() -> rows(list) == 4 && grid.getAdapter().getCount() == 6 && banner(c).getAdapter() != null);
		assertEquals("上海", text(c, R.id.tv_location));
		// On first run with no saved city, the located city 上海 is saved with id 1.
		assertEquals(1, SharedPreferencesUtils.getCityId(c));
		assertEquals("上海", SharedPreferencesUtils.getCityName(c));
		assertEquals("HouseResouseDetailActiviey 1 浦江华庭 1 0", got(tapRow(c, list, 0), "id", "name", "isCanPanic", "position"));
		for (int p = 0; p < 6; p++) {
			grid.performItemClick(null, p, p);
			Intent a = nextStarted(c);
			// Slots 0 to 3 use these fixed titles and open ActiveActivity with activeClick equal
			// to the slot. Slot 4 titled R.string.brand also opens ActiveActivity. Slot 5 opens
			// ProjectWebActivity with flag 6 and R.string.active_area.
			String title = p < 4 ? new String[] { "限时特惠", "团购大会", "帮我砍价", "我要找房" }[p] : c.getString(p == 4 ? R.string.brand : R.string.active_area);
			assertEquals(p < 5 ? "ActiveActivity " + p + " " + title : "ProjectWebActivity 6 " + title,
					p < 5 ? got(a, "activeClick", "activeTitle") : got(a, "flag", "title"));
		}
		assertEquals("ProjectWebActivity http://house-api.example/wap/spring.html 7 广告详情", got(tapBanner(c, 1), "url", "flag", "title"));
		// The estate banner carries id 1 and an empty name, hence the trailing space.
		assertEquals("HouseResouseDetailActiviey 1 ", got(tapBanner(c, 2), "id", "name"));
		bannerPagesShowWhatTheyOpen(c); // pages 1 to 3, the copy of the first
		// For a guest, the title bar's right icon leads to login.
		click(c, R.id.iv_right);
		assertEquals("LoginActivity", started(nextStarted(c)));
	}

	static void saveCity(int id, String name) {
		SharedPreferencesUtils.saveCityId(RuntimeEnvironment.getApplication(), id);
		SharedPreferencesUtils.saveCityName(RuntimeEnvironment.getApplication(), name);
	}

	static void enter(Activity a, int id, String text) {
		type(a, id, text);
		a.findViewById(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	static void pull(XListView list, float... ys) {
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Events are 20 ms apart at x 100. The first is DOWN, the last UP, the rest MOVE, so
			// 100, 250, 400, 400 drags down 300 pixels and releases.
			list.onTouchEvent(MotionEvent.obtain(0, i * 20, action, 100, ys[i], 0));
		}
	}

	static void loadMore(XListView list) {
		int last = list.getAdapter().getCount() - 1;
		((ViewGroup) list.getAdapter().getView(last, null, list)).getChildAt(0).performClick();
	}

	/** More estates for 广州 (the server pages by 5): copies of estate 8 with the ids from first to last, named 广州楼盘 and their id. */
	static void addGuangzhouEstates(int first, int last) throws Exception {
		Field f = HouseServer.class.getDeclaredField("d");
		f.setAccessible(true);
		JSONArray estates = ((JSONObject) f.get(server)).getJSONArray("estates");
		for (int id = first; id <= last; id++) {
			// Copies the estate at index 7, so the new entries keep all its other fields and
			// differ only in id and name.
			JSONObject e = (JSONObject) estates.getJSONObject(7).clone();
			e.put("id", String.valueOf(id));
			e.put("name", "广州楼盘" + id);
			// Appends while holding the server's monitor, the same lock the other edits of server
			// data in these tests take.
			synchronized (server) {
				estates.add(e);
			}
		}
	}

	@Test
	public void savedCityListReloadsPageOneOnPullAndAppendsPagesOnLoadMore() throws Exception {
		// 广州 lists four estates on its own. Two more make six: five on page one and 广州楼盘10 alone
		// on page two.
		addGuangzhouEstates(9, 10); // a second page
		saveCity(2, "广州");
		// Starting with the server down leaves the list empty, so the later pull is what first
		// loads page one.
		ContentActivity c = serverDown(() -> {
			ContentActivity a = start(ContentActivity.class, null);
			idleFor(1500);
			return a;
		});
		XListView list = c.findViewById(R.id.xListView);
		assertEquals("广州", text(c, R.id.tv_location));
		assertEquals(0, rows(list));
		pull(list, 100, 250, 400, 400);
		idleUntil(() -> rows(list) == 5);
		// Waiting longer and checking 5 again shows the pull did not also append a page.
		idleFor(500);
		assertEquals(5, rows(list));
		assertEquals("天河悦府", tapRow(c, list, 0).getStringExtra("name"));
		loadMore(list);
		idleUntil(() -> rows(list) == 6);
		assertEquals("广州楼盘10", tapRow(c, list, 5).getStringExtra("name"));
		addGuangzhouEstates(11, 15); // page 2 is now full, page 3 holds 广州楼盘15
		pull(list, 100, 250, 400, 400);
		loadMore(list);
		idleUntil(() -> rows(list) > 6);
		// The load-more right after the pull brings 广州楼盘15 from page three, so the list ends with
		// seven rows and that estate last.
		assertEquals("广州楼盘15", tapRow(c, list, 6).getStringExtra("name"));
		assertEquals(7, rows(list));
	}

	@Test
	public void searchFindsEstatesOfTheCurrentCityFromBothBoxesAndAgainInSearchActivity() throws Exception {
		saveCity(2, "广州");
		ContentActivity c = start(ContentActivity.class, null);
		idleUntil(() -> rows(c.findViewById(R.id.xListView)) == 4);
		type(c, R.id.search_content, "");
		click(c, R.id.iv_search);
		// An empty box starts no search, whether by tap or by Enter. No no-result toast appears
		// and no screen is started.
		enter(c, R.id.sup_search_content, "");
		idleFor(500);
		assertNotEquals("暂无搜索内容", lastToast());
		assertEquals(null, nextStarted(c));
		// 浦江 matches only an estate listed for 上海, not the current city 广州, so this search shows
		// the no-result toast.
		enter(c, R.id.search_content, "浦江");
		idleUntil(() -> "暂无搜索内容".equals(lastToast()));
		type(c, R.id.sup_search_content, "悦府");
		click(c, R.id.iv_sup_search);
		Intent[] found = new Intent[1];
		idleUntil(() -> (found[0] = nextStarted(c)) != null);
		assertEquals("SearchActivity 悦府", got(found[0], "search_content"));
		SearchActivity s = start(SearchActivity.class, found[0]);
		ListView results = s.findViewById(R.id.lv_search_result);
		assertEquals("悦府", text(s, R.id.search_content));
		assertEquals("天河悦府", tapRow(s, results, 0).getStringExtra("name"));
		assertEquals(null, tapRow(s, results, -1)); // the search box row
		type(s, R.id.search_content, "番禺");
		click(s, R.id.iv_search);
		// Each search replaces the result list. The poll taps row 0 until its id becomes 7.
		idleUntil(() -> "7".equals(tapRow(s, results, 0).getStringExtra("id")));
		enter(s, R.id.search_content, "江景");
		idleUntil(() -> "海珠江景湾".equals(tapRow(s, results, 0).getStringExtra("name")));
		// 江景 narrows the results to a single row.
		assertEquals(1, rows(results));
	}

	@Test
	public void switchCityBringsTheChosenOpenCityBackToTheHomePage() throws Exception {
		ContentActivity c = start(ContentActivity.class, null);
		XListView list = c.findViewById(R.id.xListView);
		idleUntil(() -> rows(list) == 4 && banner(c).getAdapter() != null);
		Object oldBanner = banner(c).getAdapter();
		click(c, R.id.ll_left);
		ShadowActivity.IntentForResult pick = shadowOf(c).getNextStartedActivityForResult();
		// The picker is started for a result with request code 1000 and the current city's full
		// name.
		assertEquals(1000, pick.requestCode);
		assertEquals("上海市", pick.intent.getStringExtra("city"));
		SwitchCityActivity s = start(SwitchCityActivity.class, pick.intent);
		assertEquals("上海", text(s, R.id.tv_city));
		ViewGroup cities = s.findViewById(R.id.fl_citys);
		idleUntil(() -> cities.getChildCount() == 3);
		TextView bj = (TextView) cities.getChildAt(2);
		assertEquals("北京市", text(bj));
		// Three cities load. 北京市 is drawn gray, 广州市 black_2, and the first is the current city.
		assertEquals(s.getResources().getColor(R.color.gray), bj.getCurrentTextColor());
		bj.performClick();
		Dialog closed = ShadowDialog.getLatestDialog();
		assertEquals("该城市暂未开放！", text(closed.findViewById(R.id.message)));
		// A gray city only gets a one-button notice. Tapping the current city afterwards opens no
		// new dialog.
		assertEquals(View.GONE, closed.findViewById(R.id.cancel).getVisibility());
		closed.findViewById(R.id.sure).performClick();
		cities.getChildAt(0).performClick();
		assertEquals(closed, ShadowDialog.getLatestDialog());
		TextView gz = (TextView) cities.getChildAt(1);
		assertEquals(s.getResources().getColor(R.color.black_2), gz.getCurrentTextColor());
		gz.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定切换吗？", text(ask.findViewById(R.id.message)));
		ask.findViewById(R.id.sure).performClick();
		assertEquals("广州", text(s, R.id.tv_city));
		click(s, R.id.iv_left);
		assertTrue(s.isFinishing());
		Intent result = shadowOf(s).getResultIntent();
		// The result carries the full city name and its id as a string. The home screen shows 广州
		// and saves id 2.
		assertEquals("广州市", result.getStringExtra("switch_city"));
		assertEquals("2", result.getStringExtra("cityParentId"));
		// Hands the picker's result back to the home screen, as a return from it would.
		shadowOf(c).receiveResult(pick.intent, shadowOf(s).getResultCode(), result);
		// A new banner adapter and first row id 5 together prove the home page reloaded for 广州.
		idleUntil(() -> banner(c).getAdapter() != oldBanner && "5".equals(tapRow(c, list, 0).getStringExtra("id")));
		assertEquals("广州", text(c, R.id.tv_location));
		assertEquals(2, SharedPreferencesUtils.getCityId(c));
		assertEquals("广州", SharedPreferencesUtils.getCityName(c));
		assertEquals("5", tapBanner(c, 1).getStringExtra("id"));
		click(c, R.id.ll_left); // a city with no estates yet
		// A city with no estates must empty the list rather than keep 广州's rows.
		shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("switch_city", "北京市").putExtra("cityParentId", "3"));
		idleUntil(() -> rows(list) == 0);
	}

	@Test
	public void messagesOpenFromTheTitleBarForALoggedInUserWithUnreadNews() throws Exception {
		login(PHONE, PASSWORD);
		ContentActivity c = start(ContentActivity.class, null);
		ImageView badge = c.findViewById(R.id.iv_badgeview);
		// The badge shows once the unread check answers for the logged-in user, and opening the
		// messages hides it.
		idleUntil(() -> badge.getVisibility() == View.VISIBLE);
		click(c, R.id.iv_right);
		MessageActivity m = start(MessageActivity.class, nextStarted(c));
		XListView list = m.findViewById(R.id.msg_xlist);
		idleUntil(() -> rows(list) == 2);
		assertEquals(View.GONE, badge.getVisibility());
		View first = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		assertEquals("您关注的浦江华庭特惠开抢了", text(first.findViewById(R.id.msg_title)));
		assertEquals("HouseResouseDetailActiviey 1", got(tapRow(m, list, 0), "id"));
		assertEquals(null, tapRow(m, list, -1)); // the pull header
		Field f = HouseServer.class.getDeclaredField("d");
		f.setAccessible(true);
		// Edits the record at index 1, which the list shows as row 0. The count stays two, so a
		// refresh must replace the rows rather than add to them.
		synchronized (server) { // as many messages, one of them new
			((JSONObject) f.get(server)).getJSONArray("messages").getJSONObject(1).put("desc", "新消息");
		}
		m.onRefresh();
		idleUntil(() -> "新消息".equals(text(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list).findViewById(R.id.msg_title))));
		// Row 1 opens MsgDetailActivity instead of an estate, showing the message title string and
		// its description.
		Intent msg = tapRow(m, list, 1);
		assertEquals("MsgDetailActivity", started(msg));
		MsgDetailActivity d = start(MsgDetailActivity.class, msg);
		assertEquals(d.getString(R.string.msg_title), text(d, R.id.tv_title));
		assertEquals("端午看房季，全城楼盘团购开启", text(d, R.id.tv_desc));
	}
}
