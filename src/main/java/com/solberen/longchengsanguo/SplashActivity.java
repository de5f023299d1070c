/*
 * Shows the SDK splash screen on white, then starts the main activity and finishes itself so Back
 * does not return here.
 */
package com.solberen.longchengsanguo;

import android.content.Intent;
import android.graphics.Color;

import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

public class SplashActivity extends SFOnlineSplashActivity {
	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		Intent i = new Intent(this, MyMainActivity.class);
		startActivity(i);
		this.finish();
	}
}
