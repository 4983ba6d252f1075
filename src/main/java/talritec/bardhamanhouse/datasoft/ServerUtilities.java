/*
 * Sends the push registration id, name and email as a form-encoded POST to a fixed server address,
 * and records success through GCMRegistrar. It has only static members and a private constructor.
 */
package talritec.bardhamanhouse.datasoft;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the app's server which device takes push messages.
 */
public final class ServerUtilities {

	static final String SERVER_URL = "http://bookstore.example/gcm/register";
	private static final String TAG = "ServerUtilities";

	private ServerUtilities() {
	}

	/**
	 * Posts the device's name, email and registration id to the server and, once the server has
	 * taken them, marks the device registered there. A failure is logged and leaves the mark off,
	 * so the next start tries again.
	 */
	public static void register(Context context, String name, String email, String regId) {
		HttpURLConnection connection = null;
		try {
			// Each value is URL-encoded before the pieces are joined, so an & or = in a name or
			// email cannot split the form; the body is built as bytes first so its exact length is
			// known.
			byte[] body = ("regId=" + URLEncoder.encode(regId, "UTF-8")
					+ "&name=" + URLEncoder.encode(name, "UTF-8")
					+ "&email=" + URLEncoder.encode(email, "UTF-8")).getBytes("UTF-8");
			connection = (HttpURLConnection) new URL(SERVER_URL).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			// Fixed-length streaming needs the byte count up front, which is why the body is
			// encoded before the connection is opened.
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			int status = connection.getResponseCode();
			// Any status other than 200 is thrown as an IOException, so it takes the same
			// log-and-skip path as a network error.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("Post failed with error code " + status);
			}
			GCMRegistrar.setRegisteredOnServer(context, true);
		} catch (IOException e) {
			Log.e(TAG, "Failed to register on server: " + e);
		} finally {
			// connection stays null when encoding fails before the connection opens, hence the
			// check.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
