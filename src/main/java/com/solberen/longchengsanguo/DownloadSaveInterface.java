package com.solberen.longchengsanguo;

import java.io.File;

/**
 * Two-step fetch contract: download the bytes, save them to a path, plus completion hooks, status
 * flags and access to the data.
 */
public interface DownloadSaveInterface {
	/** 下载<br> */
	byte[] download(String url);
	/** 保存<br> */
	boolean save(String path);
	/** 下载完成 */
	void downloadComplete(byte[] data);
	/** 保存完成 */
	void saveComplete(File file);
	/** 下载完成 */
	boolean isDownloadComplete();
	/** 保存完成 */
	boolean isSaveComplete();
	/** 获取下载的数据 */
	byte[] getData();

}
