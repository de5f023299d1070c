/*
 * Drives the activity's JavaScript bridge methods, its dialogs and its toast. Calls into the SDK
 * helper are read back from its static calls list. Each test builds the activity and starts it
 * with start(), reaches the bridge through the registered androidJs object, and checks the SDK
 * calls, the loaded URL or the dialog shown.
 */
package com.solberen.longchengsanguo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

/** The page's bridge and the app's dialogs, run in the launched app against the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyMainActivityTest {
	private static final String GAME_PAGE = "http://t.game-host.example/index3.php";
	/**
	 * This is the helper's static list, so it outlives a test and is cleared in launch().
	 */
	private final List<List<String>> sdk = SFOnlineHelper.calls;
	private ActivityController<MyMainActivity> controller;
	private WebView webView;
	private ShadowWebView web;
	private MyMainActivity bridge;

	@Before
	public void launch() {
		sdk.clear();
		// The signed-in user is static too, and the logout test replaces it, so it is reset before
		// each test.
		SFOnlineHelper.user = new SFOnlineUser("local", "player", "1");
		// Built but not yet created, so a test can change connectivity before onCreate runs.
		controller = Robolectric.buildActivity(MyMainActivity.class);
	}

	private void start() {
		controller.setup();
		webView = controller.get().findViewById(R.id.myWebView);
		web = shadowOf(webView);
		bridge = (MyMainActivity) web.getJavascriptInterface("androidJs");
	}

	private void finishPage() {
		// Robolectric loads no page, so each test calls onPageFinished itself to trigger what the
		// activity does after loading.
		web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
	}

	private static AlertDialog dialog(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs the work posted by the button click, such as finishing the
		// activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void payHandsTheRequestToBillingAndLogsItsAnswer() {
		start();
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			// The player_id has 20 digits, too many for a long, and must reach the SDK digit for
			// digit. The empty player_name makes the role name fall back to player_id. money_num 6
			// becomes a unit price of 600. The callback info is server_id, player_id,
			// product_type, that price and item_id, joined by commas.
			bridge.doPaySDK("{\"player_id\":12345678901234567890,\"player_name\":\"\",\"server_id\":\"s1\","
					+ "\"level\":3,\"product_name\":\"gold\",\"product_num\":2,\"money_num\":6,"
					+ "\"product_type\":1,\"item_id\":9}");
		} finally {
			System.setOut(out);
		}
		assertEquals(asList(
				asList("setRoleData", "12345678901234567890", "12345678901234567890", "3", "s1", "s1"),
				asList("pay", "600", "gold", "2", "s1,12345678901234567890,1,600,9")), sdk);
		// The SDK reports the payment as failed, and the activity prints that reason after its
		// failure text.
		assertTrue(log.toString().contains("充值失败...unpaid"));

		sdk.clear();
		// An empty request makes no SDK call at all.
		bridge.doPaySDK("");
		assertTrue(sdk.isEmpty());
	}

	@Test
	public void roleInfoEntersTheServer() throws Exception {
		start();
		bridge.doSetRoleInfoSDK("{\"code\":\"1\",\"user\":{\"player_id\":\"42\",\"nickname\":\"Tom\","
				+ "\"time\":\"2024-01-02 03:04:05\",\"level\":\"5\",\"server_id\":\"s1\",\"via\":2}}");
		assertEquals(2, sdk.size());
		assertEquals(asList("setRoleData", "42", "Tom", "5", "s1", "s1"), sdk.get(0));
		assertEquals("enterServer", sdk.get(1).get(1));
		JSONObject role = new JSONObject(sdk.get(1).get(2));
		assertEquals("s1", role.getString("zoneId"));
		assertEquals("42", role.getString("roleId"));
		assertEquals("Tom", role.getString("roleName"));
		assertEquals("5", role.getString("roleLevel"));
		assertEquals(2, role.getInt("vip"));
		// roleCTime keeps only the digits of the role's time string, 14 of them here.
		assertEquals("20240102030405", role.getString("roleCTime"));
	}

	@Test
	public void roleInfoWithoutNicknameCreatesTheRoleFirstAndCodeZeroSendsNothing() throws Exception {
		start();
		String user = "\"user\":{\"player_id\":\"42\",\"nickname\":\"\",\"level\":\"1\",\"server_id\":\"s1\"}}";
		// With code "0", nothing goes to the SDK, whatever the user holds.
		bridge.doSetRoleInfoSDK("{\"code\":\"0\"," + user);
		assertTrue(sdk.isEmpty());

		bridge.doSetRoleInfoSDK("{\"code\":\"1\"," + user);
		// An empty nickname falls back to player_id as the role name, and the role is created
		// before entering the server.
		assertEquals(asList("setRoleData", "42", "42", "1", "s1", "s1"), sdk.get(0));
		assertEquals("createrole", sdk.get(1).get(1));
		assertEquals("enterServer", sdk.get(2).get(1));
		assertEquals("42", new JSONObject(sdk.get(2).get(2)).getString("roleName"));
	}

	@Test
	public void toastShowsTheMessage() {
		start();
		bridge.showToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutReloadsThePageAndSignsInAgainEscaped() {
		start();
		finishPage();
		// The user name holds a single quote and a backslash, which would break the JavaScript
		// string if placed as is.
		SFOnlineHelper.user = new SFOnlineUser("c", "O'B\\n", "9");
		bridge.doLogoutSDK();
		assertEquals(GAME_PAGE, web.getLastLoadedUrl());
		finishPage();
		// The quote gains a backslash before it and the backslash is doubled, so the login string
		// arrives intact.
		assertEquals("javascript:javacalljs_login('c_O\\'B\\\\n_9','123456')", web.getLastLoadedUrl());
	}

	@Test
	public void exitAsksBeforeFinishing() {
		start();
		controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key asks first; the negative button leaves the activity running.
		click(dialog("确认退出游戏吗？"), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(controller.get().isFinishing());

		// The helper here reports that the channel has no exit dialog of its own, so the activity
		// shows its own confirmation.
		bridge.doExitSDK();
		click(dialog("确认退出游戏吗？"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void noNetworkShowsItsDialogInsteadOfThePage() {
		ConnectivityManager connectivity =
				(ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the activity shows its dialog and loads no page.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		start();
		assertNull(web.getLastLoadedUrl());
		click(dialog("网络不可用？"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void pageAlertShowsTheMessageAndConfirms() {
		start();
		boolean[] confirmed = {false};
		JsResult result = new JsResult(new JsResult.ResultReceiver() {
			@Override
			public void onJsResultComplete(JsResult result) {
				confirmed[0] = true;
			}
		});
		// Returning true means the activity handles the alert with its own dialog.
		assertTrue(web.getWebChromeClient().onJsAlert(webView, GAME_PAGE, "hi there", result));
		AlertDialog dialog = dialog("Alert");
		assertEquals("hi there", shadowOf(dialog).getMessage().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// The positive button confirms the JsResult, so the page's alert call can return.
		assertTrue(confirmed[0]);
	}
}
