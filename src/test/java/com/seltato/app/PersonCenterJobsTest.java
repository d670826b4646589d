/*
 * Drives the person-centre tab of ContentActivity, once as a guest and once logged in, and checks
 * the header texts and which activity and extras each tap starts. Started intents are taken one at
 * a time with nextStarted, so each tap must have its intent read before the next tap, or the
 * intents would be matched to the wrong rows.
 */
package com.seltato.app;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PersonCenterJobsTest extends AppTestBase {

	/**
	 * ROWS and TITLES are parallel arrays: the row at position i must start MyPageActivity with
	 * click extra i and title TITLES[i]. Reordering one array without the other breaks the second
	 * test.
	 */
	private static final int[] ROWS = { R.id.myGiftBag, R.id.myGroupBuy, R.id.myAttention, R.id.myStraightTrain,
			R.id.myCutPrice, R.id.myContractCut, R.id.mySpecialPromotion };

	private static final String[] TITLES = { "我的礼包", "我的团购", "我的关注", "我的直通车", "我的砍价", "我的约砍", "我的特惠" };

	/**
	 * Every test enters the tab the same way: start the main screen, then tap the second tab.
	 */
	private static ContentActivity personCentre() {
		ContentActivity a = start(ContentActivity.class, null);
		click(a, R.id.layoutTab2);
		return a;
	}

	/** Taps the view until it starts something (its handler is set once the server answered). */
	private static Intent tapUntilStarted(ContentActivity a, int id) throws Exception {
		Intent[] got = new Intent[1];
		// performClick returns true only when a click listener ran, so the condition holds once
		// the handler is set and an intent was started. got is a one-slot array because the lambda
		// cannot assign a local variable.
		idleUntil(() -> a.findViewById(id).performClick() && (got[0] = nextStarted(a)) != null);
		return got[0];
	}

	private static String text(ContentActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void guestSeesLoginHeaderImagesOpenPagesAndARowGoesToLogin() throws Exception {
		ContentActivity a = personCentre();
		assertEquals("登录", text(a, R.id.tv_right));
		assertEquals("", text(a, R.id.tv_nickname));
		assertEquals("您还未登录，登录后可领取购房优惠", text(a, R.id.login_sign));
		Intent web = tapUntilStarted(a, R.id.iv_persion_logo);
		assertEquals(ProjectWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://house-api.example/wap/member.html", web.getStringExtra("url"));
		// 0 is the default here, so a missing flag extra fails against the expected 5 instead of
		// passing by accident.
		assertEquals(5, tapUntilStarted(a, R.id.iv_detail).getIntExtra("flag", 0));
		click(a, R.id.myCutPrice);
		// The row's intent is launched as a real MyPageActivity. For a guest, that page must start
		// LoginActivity and finish itself.
		MyPageActivity page = start(MyPageActivity.class, nextStarted(a));
		assertEquals(LoginActivity.class.getName(), nextStarted(page).getComponent().getClassName());
		assertEquals(true, page.isFinishing());
	}

	@Test
	public void loggedInUserSeesNicknameAndTheSevenRowsOpenTheirPages() throws Exception {
		// Logs in before the tab is opened, so the header it shows must already reflect the seeded
		// user.
		login(PHONE, PASSWORD);
		ContentActivity a = personCentre();
		assertEquals("退出", text(a, R.id.tv_right));
		assertEquals("小王", text(a, R.id.tv_nickname));
		assertEquals("欢迎回来", text(a, R.id.login_sign));
		for (int i = 0; i < ROWS.length; i++) {
			click(a, ROWS[i]);
			Intent page = nextStarted(a);
			assertEquals(MyPageActivity.class.getName(), page.getComponent().getClassName());
			// -1 as the default tells a missing extra apart from row 0.
			assertEquals(i, page.getIntExtra("click", -1));
			assertEquals(TITLES[i], page.getStringExtra("title"));
		}
	}
}
