package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP calls to the settings server and to the addresses its settings name. Each call throws when
 * the address cannot be loaded.
 */
public final class NetUtils
{
	/**
	 * Base URL such as http://127.0.0.1:8090 that the settings server's requests go to instead of
	 * the address the code names; null when the settings.server system property is not set.
	 */
	private static String server;

	public static void init()
	{
		server = System.getProperty("settings.server");
	}

	/**
	 * POSTs the JSON and returns the answer's body.
	 */
	public static String request(String url, JSONObject body, String charset) throws IOException
	{
		if (server != null)
			url = server + new URL(url).getPath();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=" + charset);
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes(charset));
		out.close();
		return new String(read(connection), charset);
	}

	/**
	 * GETs the URL and returns the body.
	 */
	public static String fetch(String url, String charset) throws IOException
	{
		return new String(read((HttpURLConnection) new URL(url).openConnection()), charset);
	}

	public static Bitmap downloadBitmap(String url) throws IOException
	{
		byte[] data = read((HttpURLConnection) new URL(url).openConnection());
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * getInputStream throws for an answer of 400 or more.
	 */
	private static byte[] read(HttpURLConnection connection) throws IOException
	{
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; )
			body.write(buffer, 0, n);
		in.close();
		return body.toByteArray();
	}
}
