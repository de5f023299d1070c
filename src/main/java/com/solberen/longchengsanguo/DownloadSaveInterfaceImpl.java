/*
 * Holds the downloaded bytes and the step flags, and downloadSave runs download and then save.
 * Save is attempted even when the download returned null, so each save must handle missing data.
 */
package com.solberen.longchengsanguo;

import java.io.File;

abstract class DownloadSaveInterfaceImpl implements DownloadSaveInterface {
	byte[] data = null;
	boolean isDownloadComplete = false;
	boolean isSaveComplete = false;
	
	public void downloadSave(String url, String path) {
		 byte[] data_ = download(url);
		 if(data_ != null) {
			 this.data = data_;
			 isDownloadComplete = true;
			 downloadComplete(data_);
		 }
		 if(save(path)) {
			isSaveComplete = true;
			saveComplete(new File(path));
		 }
	}
}
