/*
 * Exercises the estate detail screen and the screens it opens, end to end against the test server.
 * Each test opens HouseResouseDetailActiviey with an intent built like the home list's, then waits
 * until the house-type rows have been added, the sign that the detail reply has been drawn. It
 * then checks texts, visibilities and the intents that taps start. Started activities are not
 * launched by Robolectric: nextStarted takes the queued intent and start builds it, so a test
 * walks from screen to screen by hand. Login runs first wherever an action needs a user.
 */
package com.seltato.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltato.app.bean.HouseType;
import com.seltato.app.utils.Url;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EstateDetailJobsTest extends AppTestBase {

	/** As IndexFragment.onItemClick opens it */
	static Intent detail(String id, int isCanPanic) {
		// id travels as a string and isCanPanic as an int; 1 forces the snap-up button to show, as
		// the estate 3 case below checks.
		return new Intent(RuntimeEnvironment.getApplication(), HouseResouseDetailActiviey.class).putExtra("id", id)
				.putExtra("name", "楼盘").putExtra("isCanPanic", isCanPanic).putExtra("position", 0);
	}

	static HouseResouseDetailActiviey open(Intent intent) throws Exception {
		HouseResouseDetailActiviey a = start(HouseResouseDetailActiviey.class, intent);
		ViewGroup types = a.findViewById(R.id.online_housetype_view);
		// House-type rows are added only after the detail reply arrives, so a non-empty container
		// means the page has been filled.
		idleUntil(() -> types.getChildCount() > 0);
		return a;
	}

	static String text(Activity a, int... ids) {
		StringBuilder sb = new StringBuilder();
		// Joins each view's text with "|" and no leading bar: tv_title then price gives
		// "浦江华庭|均价:52000元/㎡".
		for (int id : ids) sb.append(sb.length() > 0 ? "|" : "").append(((TextView) a.findViewById(id)).getText());
		return sb.toString();
	}

	static String target(Intent i) {
		// The greedy pattern drops everything up to the last dot, so ".HouseTypeActivity" and a
		// full class name both give "HouseTypeActivity".
		return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	@Test
	public void detailShowsTheEstateItsActivitiesAndHouseTypes() throws Exception {
		login(PHONE, PASSWORD);
		HouseResouseDetailActiviey a = open(detail("1", 0));
		ImageView cover = a.findViewById(R.id.top_logo);
		// The cover loads separately from the detail texts; the wait holds until a bitmap 160
		// pixels wide has been set on it.
		idleUntil(() -> cover.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 160);
		assertEquals("浦江华庭|地铁房|均价:52000元/㎡|地铁8号线旁，三面环水|购房享97折|浦东新区浦江镇江月路1888号|021-58880001|有0人已抢|关注",
				text(a, R.id.tv_title, R.id.house_tag, R.id.price, R.id.desc, R.id.offset, R.id.tv_navigation, R.id.phone_contact, R.id.been_snapped_people, R.id.tv_attention));
		// The countdown depends on the clock, so only its shape is checked: 2 or 3 days, then
		// hours, minutes and seconds.
		assertTrue(text(a, R.id.time).matches("[23]天\\d+小时\\d+分\\d+秒"));
		assertTrue(text(a, R.id.discuss).startsWith("浦江华庭位于浦江镇核心"));
		assertEquals("浦江华庭购房礼包|¥100抵20000|我要团购|预约看房，到场砍价|我要预约",
				text(a, R.id.active_gift_title, R.id.active_btn_gift, R.id.active_btn_group, R.id.active_cutprice_title, R.id.active_btn_cutprice));
		assertTrue(a.findViewById(R.id.active_btn_train).isEnabled() && a.findViewById(R.id.active_btn_cutprice).isEnabled());
		ViewGroup types = a.findViewById(R.id.online_housetype_view);
		View row = types.getChildAt(2);
		assertEquals(4, types.getChildCount());
		// Visibility 8 is View.GONE, so the third row's sale marker is hidden.
		assertEquals("B户型 四室两厅 8", ((TextView) row.findViewById(R.id.tv_title)).getText() + " " + row.findViewById(R.id.iv_isSale).getVisibility());
		row.performClick();
		Intent i = nextStarted(a);
		// The row passes the estate name as title and the whole HouseType as a Serializable extra,
		// id 102 for this row.
		assertEquals("HouseTypeActivity 浦江华庭 102", target(i) + " " + i.getStringExtra("title") + " " + ((HouseType) i.getSerializableExtra("type")).getId());

		// rows as the data says; the snap-up button by the data unless isCanPanic forces it
		a = open(detail("2", 0));
		assertEquals("已关注|已抢购|有1人已抢", text(a, R.id.tv_attention, R.id.tv_pro_title, R.id.been_snapped_people));
		// Estate 2 must hide the gift layout and disable both the shuttle and cut-price buttons.
		assertFalse(a.findViewById(R.id.gift_layout).isShown() || a.findViewById(R.id.active_btn_train).isEnabled() || a.findViewById(R.id.active_btn_cutprice).isEnabled());
		a = open(detail("3", 0));
		// For estate 3 with isCanPanic 0, the snap-up button and group layout are GONE (8) while
		// the gift layout is VISIBLE (0); opening it with 1 shows the button.
		assertEquals("8 8 0", a.findViewById(R.id.snapped_up).getVisibility() + " " + a.findViewById(R.id.group_layout).getVisibility() + " " + a.findViewById(R.id.gift_layout).getVisibility());
		assertTrue(open(detail("3", 1)).findViewById(R.id.snapped_up).isShown());
	}

	@Test
	public void countdownStopsWithTheScreenAndABlankEndTimeHidesOnlyTheGift() throws Exception {
		ActivityController<HouseResouseDetailActiviey> c = Robolectric.buildActivity(HouseResouseDetailActiviey.class, detail("1", 0)).setup();
		TextView time = c.get().findViewById(R.id.time);
		idleUntil(() -> time.getText().toString().endsWith("秒"));
		// The controller is kept instead of using start so the screen can be taken through pause,
		// stop and destroy; three more looper seconds must then leave the countdown text
		// unchanged.
		c.pause().stop().destroy();
		String left = time.getText().toString();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(left, time.getText().toString());

		// Changes the third entry of the server's estate list, which the test expects to be estate
		// 3: a blank endtime must hide only the gift layout, leaving cut-price enabled.
		server.state().getJSONArray("estates").getJSONObject(2).put("endtime", "");
		HouseResouseDetailActiviey a = open(detail("3", 0));
		assertEquals(View.GONE, a.findViewById(R.id.gift_layout).getVisibility());
		assertTrue(a.findViewById(R.id.active_btn_cutprice).isEnabled());
	}

	@Test
	public void followFlipsAndAGuestGoesToLogin() throws Exception {
		// No login yet, so the follow tap must start LoginActivity instead of sending a request.
		HouseResouseDetailActiviey a = open(detail("1", 0));
		click(a, R.id.pay_attention_to);
		assertEquals("LoginActivity", target(nextStarted(a)));
		login(PHONE, PASSWORD);
		HouseResouseDetailActiviey b = open(detail("1", 0));
		ImageView icon = b.findViewById(R.id.iv_attention);
		click(b, R.id.pay_attention_to);
		idleUntil(() -> "关注成功".equals(lastToast()));
		// The icon is checked by the resource it was created from: collection_02 after following,
		// collection_01 after unfollowing.
		assertEquals("已关注 " + R.drawable.collection_02, text(b, R.id.tv_attention) + " " + shadowOf(icon.getDrawable()).getCreatedFromResId());
		click(b, R.id.pay_attention_to);
		idleUntil(() -> "已取消关注".equals(lastToast()));
		assertEquals("关注 " + R.drawable.collection_01, text(b, R.id.tv_attention) + " " + shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void snapUpCountsOnceOnTheDetailAndTheHomeRow() throws Exception {
		// A newly registered number is used because the PHONE user already shows estate 2 as
		// snapped up.
		String tel = "13900000001";
		RegisterActivity r = start(RegisterActivity.class, null);
		type(r, R.id.username, "小李");
		type(r, R.id.tel, tel);
		click(r, R.id.get_vertifyCode);
		// The verification code is read back from the server once the request for it has arrived.
		idleUntil(() -> server.lastCode(tel) != null);
		type(r, R.id.ver_code, server.lastCode(tel));
		type(r, R.id.pwd, "pw1234");
		type(r, R.id.pwd_again, "pw1234");
		// The agreement box is toggled without the clickable assertion that click makes.
		r.findViewById(R.id.choose_agreement).performClick();
		click(r, R.id.submit);
		idleUntil(r::isFinishing);
		login(tel, "pw1234");

		ContentActivity content = start(ContentActivity.class, null);
		ListView list = content.findViewById(R.id.xListView);
		// The list has header views, so the second data row sits at header count plus 1; its
		// detail shows the same counts as estate 2, reopened at the end.
		int row = list.getHeaderViewsCount() + 1;
		idleUntil(() -> list.getCount() > row);
		assertEquals("已抢30人", rowCount(list, row));
		// performItemClick with the adapter's id runs the list's own item listener, which queues
		// the detail intent.
		list.performItemClick(null, row, list.getItemIdAtPosition(row));
		HouseResouseDetailActiviey a = open(nextStarted(content));
		assertEquals("有1人已抢", text(a, R.id.been_snapped_people));
		click(a, R.id.snapped_up);
		idleUntil(() -> "抢购成功".equals(lastToast()));
		assertEquals("已抢购|有2人已抢", text(a, R.id.tv_pro_title, R.id.been_snapped_people));
		assertEquals(R.drawable.gray_corner, shadowOf(a.findViewById(R.id.snapped_up).getBackground()).getCreatedFromResId());
		// The home row, rebuilt from the adapter, must move from 30 to 31 after the one snap-up.
		assertEquals("已抢31人", rowCount(list, row));
		click(a, R.id.snapped_up);
		// A second tap on the grey button must not count again: half a second later the reopened
		// estate 2 still shows 2.
		idleFor(500);
		assertEquals("有2人已抢", text(open(detail("2", 0)), R.id.been_snapped_people));
	}

	private static String rowCount(ListView list, int row) {
		// getView with no convertView builds a fresh row from the adapter's current data instead
		// of reading a recycled on-screen view.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_district)).getText().toString();
	}

	@Test
	public void houseTypeShowsItsImagesDetailsAndCalculator() throws Exception {
		HouseResouseDetailActiviey d = open(detail("1", 0));
		((ViewGroup) d.findViewById(R.id.online_housetype_view)).getChildAt(0).performClick();
		HouseTypeActivity t = start(HouseTypeActivity.class, nextStarted(d));
		// tv_title_2 fills only when the house-type reply has arrived.
		idleUntil(() -> text(t, R.id.tv_title_2).length() > 0);
		assertEquals("浦江华庭|A户型 三室两厅|(在售)|参考价: 52000元/㎡|89㎡|精装|3室2厅1卫|浦东新区",
				text(t, R.id.tv_title, R.id.tv_title_2, R.id.tv_sale, R.id.tv_price, R.id.tv_area, R.id.tv_decorate, R.id.tv_info, R.id.tv_district));
		ViewPager pager = (ViewPager) ((ViewGroup) t.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content).getView()).getChildAt(0);
		// The pager reports 6 pages for the 4 images the viewer counts, and page 2 opens image
		// index 1, shown as 2/4.
		assertEquals(6, pager.getAdapter().getCount());
		pager.setCurrentItem(2, false);
		idleFor(100);
		for (int k = 0; k < pager.getChildCount(); k++) {
			// Only the child whose left edge equals the scroll position is the page on screen; its
			// click queues ImgLookActivity.
			if (pager.getChildAt(k).getLeft() == pager.getScrollX()) pager.getChildAt(k).performClick();
		}
		Intent look = nextStarted(t);
		assertEquals(1, look.getIntExtra("index", -1));
		assertEquals("2/4", text(start(ImgLookActivity.class, look), R.id.textview_index));
		click(t, R.id.tv_price);
		ProjectWebActivity w = start(ProjectWebActivity.class, nextStarted(t));
		// The web screen must have loaded exactly the calculator address that Url defines.
		assertEquals("房贷计算器 " + Url.MORTAGE_CALCU_URL, text(w, R.id.tv_title) + " " + shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void coverAddressIntroductionAndPriceOpenTheirPages() throws Exception {
		HouseResouseDetailActiviey d = open(detail("1", 0));
		click(d, R.id.top_logo);
		PhotoAlbumActivity p = start(PhotoAlbumActivity.class, nextStarted(d));
		GridView grid = p.findViewById(R.id.gv_photos);
		ViewGroup tabs = p.findViewById(R.id.ll_types);
		// The album opens on its first tab with 3 images; the second tab, 实景图, holds 2.
		idleUntil(() -> grid.getAdapter().getCount() == 3);
		assertEquals("实景图", ((TextView) tabs.getChildAt(1)).getText());
		tabs.getChildAt(1).performClick();
		idleUntil(() -> grid.getAdapter().getCount() == 2);
		assertEquals("http://img.house-api.example/estate1_2_2.png", grid.getAdapter().getItem(1));

		// Every tap goes back to the same detail screen d, and nextStarted takes the next intent
		// queued each time.
		click(d, R.id.rl_address);
		MapLabelActivity m = start(MapLabelActivity.class, nextStarted(d));
		assertEquals("浦江华庭|浦东新区浦江镇江月路1888号", text(m, R.id.tv_title, R.id.tv_address));
		click(d, R.id.project_introduce);
		ProjectWebActivity w = start(ProjectWebActivity.class, nextStarted(d));
		// The introduction address is Url.PROJECT_INTRO_URL with the estate id appended.
		assertEquals("项目详解 " + Url.PROJECT_INTRO_URL + "1", text(w, R.id.tv_title) + " " + shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
		click(d, R.id.ll_price);
		Intent i = nextStarted(d);
		// The price row's intent is checked without opening it: flag 8 and the calculator title.
		assertEquals("ProjectWebActivity 8 房贷计算器", target(i) + " " + i.getIntExtra("flag", 0) + " " + i.getStringExtra("title"));
	}

	@Test
	public void appointmentIsBookedForThisEstate() throws Exception {
		login(PHONE, PASSWORD);
		HouseResouseDetailActiviey d = open(detail("3", 0));
		click(d, R.id.active_btn_cutprice);
		KanjiaDetailActivity k = start(KanjiaDetailActivity.class, nextStarted(d));
		assertEquals("楼    盘：闵行紫竹苑", text(k, R.id.tv_loupan));
		// Earlier toasts are cleared so that the wait below ends on the booking reply's toast
		// rather than on one from the login.
		ShadowToast.reset();
		click(k, R.id.btn_ok);
		idleUntil(() -> lastToast() != null);
		assertEquals("预约成功，工作人员将与您联系", lastToast());
	}

	@Test
	public void shareSendsTheEstateAndThePhoneRowCalls() throws Exception {
		HouseResouseDetailActiviey d = open(detail("1", 0));
		click(d, R.id.right_iv);
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof ShareDialog);
		share.findViewById(R.id.share_02).performClick();
		// The last entry of ShareSDK.shared is read as the share just made by the tap.
		Platform.ShareParams p = ShareSDK.shared.get(ShareSDK.shared.size() - 1);
		assertEquals("WechatMoments|来自示例房产的分享\n浦江华庭|地铁8号线旁，三面环水|http://img.house-api.example/estate1_top.png",
				p.getPlatform() + "|" + p.getTitle() + "|" + p.getText() + "|" + p.getImageUrl());
		// Only the end of the URL is fixed, its id and source parameters; the message shows the
		// full URL on failure.
		assertTrue(p.getUrl(), p.getUrl().endsWith("&id=1&source=app"));

		click(d, R.id.play_phone);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定拨打电话: 021-58880001吗?", ((TextView) ask.findViewById(R.id.message)).getText());
		// Confirming must fire ACTION_CALL with a tel: URI of the number shown in the dialog.
		ask.findViewById(R.id.sure).performClick();
		Intent call = nextStarted(d);
		assertEquals(Intent.ACTION_CALL + " tel:021-58880001", call.getAction() + " " + call.getDataString());
	}

	/**
	 * Shared start of the two application tests on estate 5: the button chooses group (type 1) or
	 * shuttle (type 2), and the form must come prefilled with the estate and the logged-in phone.
	 */
	private static GroupBuyOrTrainActivity apply(int button, int type) throws Exception {
		login(PHONE, PASSWORD);
		HouseResouseDetailActiviey d = open(detail("5", 0));
		click(d, button);
		Intent i = nextStarted(d);
		assertEquals("GroupBuyOrTrainActivity 5 " + type, target(i) + " " + i.getIntExtra("id", 0) + " " + i.getIntExtra("type", 0));
		GroupBuyOrTrainActivity g = start(GroupBuyOrTrainActivity.class, i);
		idleUntil(() -> text(g, R.id.tv_place).length() > 0);
		assertEquals("天河悦府|天河区|均价45000元|13800000000", text(g, R.id.tv_place, R.id.tv_district, R.id.tv_price, R.id.et_phone));
		// The departure date varies, so only its format ending in 上午9:00 is checked.
		assertTrue(text(g, R.id.departure_time).matches("\\d+年\\d+月\\d+日上午9:00"));
		return g;
	}

	private static void listed(int click) throws Exception {
		// Opens the user's own list for the given click value and waits until 天河悦府 appears,
		// proving the application was stored.
		MyPageActivity my = start(MyPageActivity.class, new Intent().putExtra("click", click).putExtra("title", ""));
		ListView list = my.findViewById(R.id.xListView);
		idleUntil(() -> StartApp.texts(list).contains("天河悦府"));
	}

	@Test
	public void groupViewingIsCheckedAndApplied() throws Exception {
		GroupBuyOrTrainActivity g = apply(R.id.active_btn_group, 1);
		assertEquals("团购看房|上车地点：体育西路地铁站B口", text(g, R.id.tv_title, R.id.geton_place));
		click(g, R.id.btn_apply);
		// The fields are checked in order, name then people count; each tap stops at the first
		// empty one and toasts it at once, before any idling.
		assertEquals("请输入姓名", lastToast());
		type(g, R.id.et_username, "小王");
		click(g, R.id.btn_apply);
		assertEquals("请输入参加人数", lastToast());
		type(g, R.id.et_people_number, "3");
		click(g, R.id.btn_apply);
		idleUntil(g::isFinishing);
		assertEquals("申请成功", lastToast());
		listed(1);
	}

	@Test
	public void shuttleNeedsTimeCityAndDistrict() throws Exception {
		GroupBuyOrTrainActivity g = apply(R.id.active_btn_train, 2);
		// The city list loads into a static field of its own; the pickers used below need it.
		idleUntil(() -> GroupBuyOrTrainActivity.citys != null);
		assertEquals("看房直通车|上车地点：珠江新城地铁站A口", text(g, R.id.tv_title, R.id.geton_place));
		assertTrue(g.findViewById(R.id.layout_train).isShown());
		type(g, R.id.et_username, "小王");
		type(g, R.id.et_people_number, "2");
		click(g, R.id.btn_apply);
		assertEquals("请输入您的预约时间", lastToast());
		click(g, R.id.tv_order_time);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 4 is May and the field later shows 2030-05-18.
		date.updateDate(2030, 4, 18);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the date opens the time picker through the looper, hence the wait.
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> !time.isShowing());
		assertEquals("2030-05-18 09:30", text(g, R.id.tv_order_time));
		click(g, R.id.btn_apply);
		assertEquals("请选择市", lastToast());
		// Row 1 of the city wheel is 广州市 and also fills its first district, 天河区; row 2 of the
		// district wheel is 番禺区.
		pick(g, R.id.layout_city, 1);
		assertEquals("广州市|天河区", text(g, R.id.tv_select_city, R.id.tv_select_district));
		pick(g, R.id.layout_district, 2);
		assertEquals("番禺区", text(g, R.id.tv_select_district));
		click(g, R.id.btn_apply);
		idleUntil(g::isFinishing);
		assertEquals("申请成功", lastToast());
		listed(3);
	}

	@Test
	public void shuttleCityRowTappedBeforeTheCitiesCameOpensOnceTheyHave() throws Exception {
		login(PHONE, PASSWORD);
		// Cities are cached in static fields, so both are cleared to make the screen ask the
		// server again.
		GroupBuyOrTrainActivity.areaMap.clear();
		GroupBuyOrTrainActivity.citys = null;
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GroupBuyOrTrainActivity.class).putExtra("id", 5).putExtra("type", 2);
		// The first screen is started and its city row tapped inside HomeJobsTest.serverDown,
		// before any city list exists.
		GroupBuyOrTrainActivity g = HomeJobsTest.serverDown(() -> {
			GroupBuyOrTrainActivity early = start(GroupBuyOrTrainActivity.class, i);
			click(early, R.id.layout_city);
			return early;
		});
		// A second screen loads the cities into the shared static field; the first screen, g, must
		// then open its picker with them.
		start(GroupBuyOrTrainActivity.class, i);
		idleUntil(() -> GroupBuyOrTrainActivity.citys != null);
		pick(g, R.id.layout_city, 1);
		assertEquals("广州市|天河区", text(g, R.id.tv_select_city, R.id.tv_select_district));
	}

	private static void pick(GroupBuyOrTrainActivity g, int layout, int row) {
		click(g, layout);
		// The picker is a popup window: its wheel row is chosen by item click and then confirmed,
		// and the confirm button must have a listener.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView wheel = pop.findViewById(R.id.wheelView);
		wheel.performItemClick(null, row, row);
		assertTrue(pop.findViewById(R.id.btn_confirm).performClick());
	}
}
