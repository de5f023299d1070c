/*
 * Downloads a URL fully into memory and then writes the bytes to a file path, reporting each step
 * to an optional callback. The public class stores the URL and path and delegates to a private
 * subclass of DownloadSaveInterfaceImpl, whose downloadSave runs download, then save, then the
 * callbacks in that order. Everything runs on the calling thread, and getData stays null until a
 * download succeeds.
 */
package com.solberen.longchengsanguo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * <code>DownloadSave</code>将下载和保存文件同时进行，并获取回调。
 * <p>步骤：<br>
 * <code>
 * DownloadSave ds = new DownloadSave(url, path, new DownloadSave.CallBack() {
 * ...
 * });
 * </code>
 * <br>
 * <code>ds.downloadSave();</code>
 * @see #downloadSave
 */
public class DownloadSave {
	private String url;
	private String savePath;
	private DownloadSave0 downloadSave0 = null;

	public interface CallBack {
		/**
		 * 下载完成回调
		 * @param data 返回下载的内容。
		 */
		void downloadComplete(byte[] data);
		/**
		 * 保存完成回调
		 * @param file 返回保存后的 <code>File</code> 对象。
		 */
		void saveComplete(File file);
	}

	/**
	 * @param url 要下载的链接。
	 * @param savePath 保存文件的位置。
	 * @param callBack 保存或下载完成的回调 - {@link CallBack}
	 */
	public DownloadSave(String url, String savePath, CallBack callBack) {
		this.url = url;
		this.savePath = savePath;
		// The callback may be null; each hook checks for that before calling it.
		downloadSave0 = new DownloadSave0(callBack);
	}
	public void downloadSave() {
		downloadSave0.downloadSave(url, savePath);
	}
	/**
	 * Meaningful only after downloadSave has run. Returns null if the download failed.
	 */
	public byte[] getData() {
		return downloadSave0.getData();
	}

	private class DownloadSave0 extends DownloadSaveInterfaceImpl {
		CallBack callBack;
		public DownloadSave0(CallBack callBack) {
			this.callBack = callBack;
		}
		/**
		 * Each stream closes in its own try, so a failure on one does not skip the other.
		 */
		void closeStream(InputStream is, OutputStream os) {
			try {	if(is != null)	is.close();	} catch (IOException e) {	e.printStackTrace();	}
			try {	if(os != null)	os.close();	} catch (IOException e) {	e.printStackTrace();	}
		}
		/**
		 * Reads the stream in 1 KB chunks into a growing buffer. Any IOException, including a
		 * malformed URL, makes the result null.
		 */
		@Override
		public byte[] download(String url) {
			byte[] data = new byte[1024];
			URL u;
			DataInputStream dis = null;
			try {
				u = new URL(url);
				dis = new DataInputStream(u.openStream());
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				int len = -1;
				while((len = dis.read(data)) > 0) {
					bao.write(data, 0, len);
				}
				data = bao.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
				data = null;
			}
			closeStream(dis, null);
			return data;
		}
		@Override
		public void downloadComplete(byte[] data) {
			if(callBack != null)
				callBack.downloadComplete(data);
		}
		@Override
		public byte[] getData() {
			// Returns the field that DownloadSaveInterfaceImpl.downloadSave fills after a
			// successful download.
			return this.data;
		}
		@Override
		public boolean isDownloadComplete() {
			return this.isDownloadComplete;
		}
		@Override
		public boolean isSaveComplete() {
			return this.isSaveComplete;
		}
		@Override
		public boolean save(String path) {
			byte[] data;
			File file = null;
			FileOutputStream fos = null;
			data = this.getData();
			if (data == null)
				return false;
			try {
				file = new File(path);
				file.setReadable(true);
				file.setWritable(true);
				if(!file.getParentFile().exists())
					file.getParentFile().mkdirs();
				fos = new FileOutputStream(file);
				fos.write(data);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				closeStream(null, fos);
			}
			return true;
		}
		@Override
		public void saveComplete(File file) {
			if(callBack != null)
				callBack.saveComplete(file);
		}
	}
}
