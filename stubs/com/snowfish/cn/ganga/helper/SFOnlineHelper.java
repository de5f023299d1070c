/* Stand-in for the channel SDK, which no registry serves: only what the app calls. */
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Answers at once, on the caller's thread: init succeeds, sign-in gives {@link #user}, exit has no
 * channel dialog, and billing answers unpaid. Role data, game data and pay requests are kept in
 * {@link #calls}, one entry each: the method's name, then what it was handed.
 */
public class SFOnlineHelper {
	/** The one local user that login signs in. */
	public static SFOnlineUser user = new SFOnlineUser("local", "player", "1");
	public static final List<List<String>> calls = new ArrayList<>();
	private static SFOnlineLoginListener loginListener;

	private static void keep(String... call) {
		calls.add(Arrays.asList(call));
	}

	public static void onCreate(Activity activity, SFOnlineInitListener listener) {
		listener.onResponse("success", "");
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		loginListener = listener;
	}

	public static void login(Activity activity, Object customParams) {
		loginListener.onLoginSuccess(user, customParams);
	}

	public static void logout(Activity activity, Object customParams) {
		loginListener.onLogout(customParams);
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		listener.onNoExiterProvide();
	}

	public static void setRoleData(Context context, String roleId, String roleName, String roleLevel,
			String zoneId, String zoneName) {
		keep("setRoleData", roleId, roleName, roleLevel, zoneId, zoneName);
	}

	public static void setData(Context context, String key, String value) {
		keep("setData", key, value);
	}

	public static void setPayResultExtendListener(Context context, SFPayResultExtendListener listener) {
	}

	public static void pay(Context context, int unitPrice, String itemName, int count, String callBackInfo,
			String callBackUrl, SFOnlinePayResultListener listener) {
		keep("pay", String.valueOf(unitPrice), itemName, String.valueOf(count), callBackInfo);
		listener.onFailed("unpaid");
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
	}
}
