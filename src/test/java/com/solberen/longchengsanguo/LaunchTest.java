/*
 * Follows the launch path end to end. It resolves the manifest's launcher activity by class name,
 * lets the splash's delayed step run, then starts the activity the splash fired and checks the
 * page load, the androidJs bridge and the sign-in call sent once the page finishes.
 */
package com.solberen.longchengsanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** The app's start: the launcher from the manifest, its splash, then the game page and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherOpensTheGameAndSignsIn() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher class comes from the manifest, so this test follows whatever activity the
		// manifest marks as the entry point.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// The splash posts onSplashStop one second after onCreate; idling two seconds on the main
		// looper lets it run and start the next activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MyMainActivity.class.getName(), next.getComponent().getClassName());

		MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class, next).setup().get();
		WebView webView = main.findViewById(R.id.myWebView);
		ShadowWebView web = shadowOf(webView);
		assertEquals("http://t.game-host.example/index3.php", web.getLastLoadedUrl());
		// The activity itself is the object the page reaches as androidJs.
		assertSame(main, web.getJavascriptInterface("androidJs"));
		// Robolectric's WebView loads nothing: play its part when the first page is done.
		web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
		System.out.println("WebView loads: " + web.getLastLoadedUrl());
		SFOnlineUser user = SFOnlineHelper.user;
		// Sign-in joins channel id, user name and channel user id with underscores, inside a
		// javascript: URL calling the page's login function.
		assertEquals("javascript:javacalljs_login('" + user.getChannelId() + "_" + user.getUserName() + "_"
				+ user.getChannelUserId() + "','123456')", web.getLastLoadedUrl());
	}
}
