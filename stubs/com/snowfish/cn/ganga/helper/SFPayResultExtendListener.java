/* Stand-in for the channel SDK, which no registry serves: only what the app calls. */
package com.snowfish.cn.ganga.helper;

public interface SFPayResultExtendListener {
	void onPayResponse(String productName, String productCode);
}
