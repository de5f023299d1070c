/*
 * Intercepts WebView requests to one domain and serves png, json and zip files from a cache folder
 * under the app's files directory. Each cached file's version is the "v" query value it was
 * fetched with, kept in a JSON map keyed by relative path. The map is loaded from vsn.json in the
 * constructor and written back only by saveVsn. A missing or different version triggers a blocking
 * download inside shouldInterceptRequest, and the save callback records the new version under the
 * client's lock.
 */
package com.solberen.longchengsanguo;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class CustomWebViewClient extends WebViewClient {
	Context context;
	String domain;
	File vsnF;
	String cachePath;
	/**
	 * Maps each cached relative path, such as "/img/a.png", to the version it was saved with.
	 */
	JSONObject vsn = null;
	public CustomWebViewClient(Context context, String domain) {
		this.context = context;
		this.domain = domain;
		this.cachePath = context.getFilesDir().getPath() + "/cache";
		this.vsnF = new File(cachePath, "vsn.json");
		initVsn();
	}
	/**
	 * Returns the number after the first "v=" in a query string: "a=1&v=42" gives 42. Returns null
	 * for a null config or when no "v" key is present.
	 */
	private Long getVByPara(String config) {
		if(config == null || config == "")
			return null;
		String[] paras = config.split("&");
		for(String p : paras) {
			String[] kv = p.split("=");
			if(kv[0].equals("v")) {
				return Long.parseLong(kv[1]);
			}
		}
		return null;
	}
	/**
	 * Canonical paths resolve "..", so a path like "/../x" that leaves the cache folder gives
	 * false. Adding the separator to base also rejects sibling folders whose names only start with
	 * "cache".
	 */
	private boolean isInCache(String relPath) {
		try {
			String base = new File(cachePath).getCanonicalPath();
			String target = new File(cachePath + relPath).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * Only the path before "?" is checked: "a/b.png?v=3" has suffix "png" and is cached.
	 */
	private boolean isSave(String url) {
		String pathname = url.split("\\?")[0];
		String suffix = getSuffix(pathname);
		if(suffix.equals("png") || suffix.equals("json") || suffix.equals("zip"))
			return true;
		return false;
	}
	public static void print(Object msg) {
		System.out.println("lzh : " + msg);
	}
	public static void write(String path, String data) {
		try (FileWriter fw = new FileWriter(path)) {
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(data);
			bw.flush();
			bw.close();
			print("save vsn.json success");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Looks only at the last path segment, so "dir.v2/file" gives "" and "a.tar.gz" gives "gz".
	 */
	String getSuffix(String pathname) {
		File f = new File(pathname);
		String fName = f.getName();
		int dotIndex = fName.lastIndexOf('.');
		return dotIndex == -1 
				? "" 
				: fName.substring(dotIndex + 1, fName.length());
	}
	void initVsn() {
		// With no file, the map starts empty and the cache folder is created, so later saves have
		// a parent to write into.
		if(!vsnF.exists()) {
			vsn = new JSONObject();
			vsnF.getParentFile().mkdirs();
		} else {
			String s = "";
			try (FileReader fr = new FileReader(vsnF)) {
				BufferedReader br = new BufferedReader(fr);
				String line;
				// Lines are joined without separators. A read error leaves s empty, which also
				// gives an empty map.
				while ((line = br.readLine()) != null)
					s += line;
				br.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(s == "")
				vsn = new JSONObject();
			else
				vsn = JSONObject.parseObject(s);
		}
	}
	/**
	 * Uses the same lock as the download callback, so the map is not serialized while a version is
	 * being put.
	 */
	public synchronized void saveVsn() {
		write(vsnF.getAbsolutePath(), vsn.toJSONString());
	}
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		if (url.contains(domain)) {
			if(!isSave(url)) {
				return super.shouldInterceptRequest(view, url);
			}
			// cs[0] is the path after the domain and serves as both the cache file suffix and the
			// map key. cs[1] is the query string. URLs without exactly one "?" fall through to
			// normal loading.
			String[] cs = url.split(domain)[1].split("\\?");
			if (cs.length != 2 || !isInCache(cs[0])) {
				return super.shouldInterceptRequest(view, url);
			}
			// Example: with a stored 3, a request with v=3 reads the file, while v=4 or no stored
			// entry downloads again. A request with no "v" gives a null newV, which never matches,
			// so it is fetched every time.
			Long oldV = vsn.getLong(cs[0]);
			Long newV = getVByPara(cs[1]);
			// download again when the cached version differs from the requested one
			if (oldV == null || !oldV.equals(newV)) {
				DownloadSave ds = new DownloadSave(url, cachePath + cs[0],
					new DownloadSave.CallBack() {
						@Override
						public void saveComplete(File file) {
							print("saveSuccess : " + file.getAbsoluteFile());
							synchronized (CustomWebViewClient.this) {
								vsn.put(cs[0], newV);
							}
						}
						@Override
						public void downloadComplete(byte[] data) {
						}
					});
				ds.downloadSave();
				// A failed download falls back to WebView's own loading. Otherwise the fresh bytes
				// are returned with no MIME type.
				if (ds.getData() == null) {
					return super.shouldInterceptRequest(view, url);
				}
				return new WebResourceResponse(null, "utf-8",
						new ByteArrayInputStream(ds.getData()));
			} else {
				try {
					return new WebResourceResponse(null, "utf-8",
							new FileInputStream(cachePath + cs[0]));
				} catch (FileNotFoundException e) {
					// If the cached file cannot be opened, the method falls through to the default
					// load below.
					e.printStackTrace();
				}
			}
		}
		return super.shouldInterceptRequest(view, url);
	}
}
