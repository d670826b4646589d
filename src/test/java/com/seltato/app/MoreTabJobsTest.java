/*
 * Checks each entry on the main screen's third tab, which more opens on a new ContentActivity each
 * time. Each test taps an entry and checks what follows. That may be a started intent, a dialog, a
 * toast, a record kept by the server, a share captured in ShareSDK.shared, or the push state
 * JPushInterface reports. Reopening the tab with more shows whether a setting is kept across
 * screens.
 */
package com.seltato.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareDialog;

import com.alibaba.fastjson.JSONObject;
import com.seltato.app.fragment.TFragment;
import com.seltato.app.utils.Url;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreTabJobsTest extends AppTestBase {

	private static ContentActivity more() {
		ContentActivity content = start(ContentActivity.class, null);
		click(content, R.id.layoutTab3);
		return content;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void feedbackSendsTheTextAfterLogin() throws Exception {
		ContentActivity content = more();
		click(content, R.id.layout_feedback);
		Intent intent = nextStarted(content);
		assertEquals(MyPageActivity.class.getName(), intent.getComponent().getClassName());
		// Feedback goes through MyPageActivity with click 16. A guest is sent to login and the
		// page finishes.
		assertEquals(16, intent.getIntExtra("click", 0));
		MyPageActivity guest = start(MyPageActivity.class, intent);
		assertEquals(LoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());
		assertTrue(guest.isFinishing());

		login(PHONE, PASSWORD);
		MyPageActivity page = start(MyPageActivity.class, intent);
		assertEquals("意见反馈", text(page, R.id.tv_title));
		// Whitespace-only input is refused with a toast. The real text reaches the server trimmed
		// and tagged with the user's id.
		type(page, R.id.tv_fb_content, "   ");
		click(page, R.id.submit);
		assertEquals("请填写您的建议...", lastToast());
		type(page, R.id.tv_fb_content, " 希望多些浦东的楼盘 ");
		click(page, R.id.submit);
		idleUntil(() -> page.isFinishing());
		assertEquals("反馈成功", lastToast());
		List<JSONObject> ideas = server.records("idea");
		assertEquals(1, ideas.size());
		assertEquals("希望多些浦东的楼盘", ideas.get(0).getString("desc"));
		assertEquals(TFragment.user.getId(), ideas.get(0).getString("uid"));
	}

	@Test
	public void cacheSizeClearedAfterConfirmation() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a/b.tmp");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes 3 MB of zeros into a nested cache folder. The size label must start with
			// "3.0", and clearing must remove a file inside a subfolder.
			out.write(new byte[3 * 1024 * 1024]);
		}
		ContentActivity content = more();
		assertTrue(text(content, R.id.cacheSize), text(content, R.id.cacheSize).startsWith("3.0"));
		click(content, R.id.layout_clear);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定清除吗？", ((TextView) dialog.findViewById(R.id.message)).getText());
		// Cancel closes the dialog and keeps the file. Only sure deletes it and resets the label
		// to 0K.
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(file.exists());
		click(content, R.id.layout_clear);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertFalse(file.exists());
		assertEquals("0K", text(content, R.id.cacheSize));
	}

	@Test
	public void versionShownAndCheckedAsLatest() throws Exception {
		ContentActivity content = more();
		assertEquals("1.0", text(content, R.id.versionNo));
		// Counting toasts before the tap lets the wait notice a new toast even when an earlier one
		// had the same text.
		int shown = ShadowToast.shownToastCount();
		click(content, R.id.layout_checkVersion);
		idleUntil(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("当前版本为最新版本\t1.0", lastToast());
	}

	@Test
	public void pushSwitchTurnsPushOffAndOnAndIsKept() throws Exception {
		CheckBox push = (CheckBox) more().findViewById(R.id.push_turn);
		assertTrue(push.isChecked());
		push.performClick();
		assertTrue(JPushInterface.isPushStopped(null));
		// A newly opened tab must read the saved state, so the box comes back unchecked after push
		// was turned off.
		push = (CheckBox) more().findViewById(R.id.push_turn);
		assertFalse(push.isChecked());
		push.performClick();
		assertFalse(JPushInterface.isPushStopped(null));
		assertTrue(((CheckBox) more().findViewById(R.id.push_turn)).isChecked());
	}

	@Test
	public void shareTheAppToAPlatformOrCancel() throws Exception {
		// ShareSDK.shared collects each share made, so clearing it makes the count start at zero.
		ShareSDK.shared.clear();
		ContentActivity content = more();
		click(content, R.id.layout_share);
		ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// share_02 shares to WechatMoments. The text is the app description, a space, then the
		// download URL.
		dialog.findViewById(R.id.share_02).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, ShareSDK.shared.size());
		Platform.ShareParams p = ShareSDK.shared.get(0);
		assertEquals("WechatMoments", p.getPlatform());
		assertEquals("来自都惠来的分享", p.getTitle());
		assertTrue(p.getUrl().contains("a=download"));
		assertEquals(content.getString(R.string.app_desc) + " " + p.getUrl(), p.getText());

		click(content, R.id.layout_share);
		dialog = (ShareDialog) ShadowDialog.getLatestDialog();
		// Cancelling closes the dialog and adds no share, so the count stays one.
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, ShareSDK.shared.size());
	}

	@Test
	public void purchaseToolsAndAboutUsOpenTheirWebPages() throws Exception {
		ContentActivity content = more();
		// Each row pairs an entry with the flag its intent must carry. pages holds the title and
		// URL the web screen must then show.
		int[][] rows = { { R.id.layout_purchaseTools, 8 }, { R.id.layout_aboutUs, 17 } };
		String[][] pages = { { "房贷计算器", Url.MORTAGE_CALCU_URL }, { "关于我们", Url.ABOUT_US_URL } };
		for (int i = 0; i < rows.length; i++) {
			click(content, rows[i][0]);
			Intent intent = nextStarted(content);
			assertEquals(rows[i][1], intent.getIntExtra("flag", 0));
			ProjectWebActivity web = start(ProjectWebActivity.class, intent);
			assertEquals(pages[i][0], text(web, R.id.tv_title));
			assertEquals(pages[i][1], shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		}
	}

	@Test
	public void loginButtonLabelFollowsTheState() throws Exception {
		ContentActivity content = more();
		Button button = (Button) content.findViewById(R.id.btn_loginOut);
		assertEquals("登录", button.getText().toString());
		button.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(content).getComponent().getClassName());
		login(PHONE, PASSWORD);
		// Switching to the tab again refreshes the button label after login.
		click(content, R.id.layoutTab3);
		assertEquals("退出登录", button.getText().toString());
	}
}
