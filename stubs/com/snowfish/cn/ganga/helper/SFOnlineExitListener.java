/* Stand-in for the channel SDK, which no registry serves: only what the app calls. */
package com.snowfish.cn.ganga.helper;

public interface SFOnlineExitListener {
	void onSDKExit(boolean isChannelExiter);
	void onNoExiterProvide();
}
