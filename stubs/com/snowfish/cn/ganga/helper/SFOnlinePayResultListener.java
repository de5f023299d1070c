/* Stand-in for the channel SDK, which no registry serves: only what the app calls. */
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onSuccess(String orderNo);
	void onOderNo(String orderNo);
	void onFailed(String error);
}
