/* Stand-in for the channel SDK, which no registry serves: only what the app calls. */
package com.snowfish.cn.ganga.helper;

public class SFOnlineUser {
	private final String channelId;
	private final String userName;
	private final String channelUserId;
	public SFOnlineUser(String channelId, String userName, String channelUserId) {
		this.channelId = channelId;
		this.userName = userName;
		this.channelUserId = channelUserId;
	}
	public String getChannelId() {
		return channelId;
	}
	public String getUserName() {
		return userName;
	}
	public String getChannelUserId() {
		return channelUserId;
	}
}
