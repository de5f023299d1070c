/*
 * Runs CustomWebViewClient against an in-process HTTP server that answers every path with its own
 * request URI as the body, so each response shows which URL was really fetched. asked records
 * every request that reached the server. Each test builds a client on that server's origin,
 * fetches through shouldInterceptRequest, then checks the returned bytes, the file under the app's
 * cache folder and how many downloads took place.
 */
package com.solberen.longchengsanguo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The game files cache, against a local server that answers each file with its own request line. */
@RunWith(RobolectricTestRunner.class)
public class CustomWebViewClientTest {
	private final List<String> asked = new ArrayList<>();
	private final Context context = RuntimeEnvironment.getApplication();
	private HttpServer server;
	private String domain;

	@Before
	public void serve() throws IOException {
		// Port 0 lets the system pick a free port, which is read back into domain once the server
		// has started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String request = exchange.getRequestURI().toString();
			asked.add(request);
			byte[] body = request.getBytes(UTF_8);
			// Only paths starting with /missing fail, with 404; the body is still written so its
			// length matches the header.
			exchange.sendResponseHeaders(request.startsWith("/missing") ? 404 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		domain = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String fetch(CustomWebViewClient client, String path) throws IOException {
		WebResourceResponse response = client.shouldInterceptRequest(null, domain + path);
		// A null response means the client declined the request and leaves it to the WebView's own
		// loading.
		return response == null ? null : new String(response.getData().readAllBytes(), UTF_8);
	}

	private File cached(String path) {
		// The cache file is keyed by path alone, without the query, so /res/a.png?v=1 and ?v=2
		// share files/cache/res/a.png.
		return new File(context.getFilesDir(), "cache" + path);
	}

	@Test
	public void downloadsEachVersionOnceAndServesItFromTheCache() throws IOException {
		CustomWebViewClient client = new CustomWebViewClient(context, domain);
		assertEquals("/res/a.png?v=1", fetch(client, "/res/a.png?v=1"));
		assertEquals("/res/a.png?v=1", new String(Files.readAllBytes(cached("/res/a.png").toPath()), UTF_8));
		assertEquals("/res/a.png?v=1", fetch(client, "/res/a.png?v=1"));
		// The second v=1 fetch came from disk, so the server saw one request.
		assertEquals(1, asked.size());

		// A new version of the same path is downloaded again, making two requests.
		assertEquals("/res/a.png?v=2", fetch(client, "/res/a.png?v=2"));
		assertEquals(2, asked.size());
	}

	@Test
	public void passesThroughWhatItDoesNotCache() throws IOException {
		CustomWebViewClient client = new CustomWebViewClient(context, domain);
		// Another host, a .js file, a path with no query and a path climbing out with .. are all
		// declined, and none of them reaches the server.
		assertNull(client.shouldInterceptRequest(null, "http://other.example/a.png?v=1"));
		assertNull(fetch(client, "/main.js?v=1"));
		assertNull(fetch(client, "/index3.php"));
		assertNull(fetch(client, "/a.png"));
		assertNull(fetch(client, "/../x.png?v=1"));
		assertEquals(0, asked.size());
	}

	@Test
	public void versionsSavedOnPauseServeALaterClient() throws IOException {
		ActivityController<MyMainActivity> controller = Robolectric.buildActivity(MyMainActivity.class).setup();
		controller.get().client = new CustomWebViewClient(controller.get(), domain);
		fetch(controller.get().client, "/data/b.json?v=3");
		// Pausing the activity must store the versions it knows, so that a brand-new client below
		// can serve b.json without a download.
		controller.pause();

		assertEquals("/data/b.json?v=3", fetch(new CustomWebViewClient(context, domain), "/data/b.json?v=3"));
		assertEquals(1, asked.size());
	}

	@Test
	public void failedDownloadIsNeitherSavedNorRecorded() throws IOException {
		CustomWebViewClient client = new CustomWebViewClient(context, domain);
		// The 404 yields null and writes no file.
		assertNull(fetch(client, "/missing.zip?v=1"));
		assertFalse(cached("/missing.zip").exists());
		// Nothing was recorded for the failed version, so asking again downloads again, for two
		// requests.
		assertNull(fetch(client, "/missing.zip?v=1"));
		assertEquals(2, asked.size());
	}
}
