/*
 * Fetches the campaign list over HTTP on a new thread and parses it with GetCampaign. It then
 * posts the result to the main looper for the caller's listener. The URL is read from
 * CONTAIN.apiAds at the moment loadData is called, so CONTAIN.apiAds must be set beforehand. Any
 * failure reaches the listener as null rather than as an exception.
 */
package ixvorio.com.ads.funtion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import ixvorio.com.ads.model.CONTAIN;
import ixvorio.com.ads.model.CampaignAds;

/**
 * Fetches the campaign list from CONTAIN.apiAds off the main thread and hands it back on the main
 * thread. A failed request, an HTTP error or a body that does not parse gives null.
 */
public class IxvoRio {
	private static IxvoRio instance;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public interface LoadDataListener {
		void OnResult(ArrayList<CampaignAds> list);
	}

	private IxvoRio() {
	}

	public static IxvoRio getInstance(Context context) {
		if (instance == null) {
			// The instance ignores the context; the context used for parsing is the one passed to
			// each loadData call.
			instance = new IxvoRio();
		}
		return instance;
	}

	public void loadData(final Context context, final LoadDataListener listener) {
		// The URL is captured here on the caller's thread. Changing CONTAIN.apiAds after this call
		// does not affect a request already started.
		final String api = CONTAIN.apiAds;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<CampaignAds> list = null;
				try {
					// Any exception, whether from the connection, the HTTP status, JSON parsing or
					// GetCampaign, is caught below and leaves list as null.
					list = GetCampaign.getListAds(context, new JSONObject(get(api)));
				} catch (Exception e) {
					Log.e(CONTAIN.TAG, "Campaigns failed to load: " + e);
				}
				final ArrayList<CampaignAds> result = list;
				// Posting to the main-looper handler means OnResult always runs on the main
				// thread. Under Robolectric it runs only once that looper is idled.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.OnResult(result);
					}
				});
			}
		}).start();
	}

	private static String get(String api) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(api).openConnection();
		// Each timeout is 15000 ms, so a stalled server fails after about 15 s for the connect and
		// 15 s for the read.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			// Any status other than 200 is treated as failure, including redirects and 204.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at end of stream, which stops the loop.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			// The body is always decoded as UTF-8, whatever charset the response declares.
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
