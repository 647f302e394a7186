package com.android.antiaddiction.utils.request;

import android.app.Activity;

import com.android.antiaddiction.utils.request.listener.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class RequestUtils
{

	/**
	 * When set (for example http://127.0.0.1:8123), requests go to this base plus the path of
	 * their URL instead of the URL's own host.
	 */
	public static final String SERVER_PROPERTY = "antiaddiction.server";

	/**
	 * POSTs params as a form on a background thread and answers on the UI thread: onSuccess with
	 * the body on HTTP 200, else onFail with the status (or -1 when no answer came) and a message.
	 * Keys and values are the same pairs as params. A null value is sent empty.
	 */
	public static void request(final Activity activity, final String url, String[] keys, String[] values,
			final Map<String, String> params, final RequestListener listener)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Stays -1 when something throws before the response code is read, and onFail then
				// gets -1.
				int status = -1;
				String body;
				try
				{
					StringBuilder form = new StringBuilder();
					for (Map.Entry<String, String> param : params.entrySet())
					{
						String value = param.getValue() == null ? "" : param.getValue();
						// Pairs are joined with & in the map's order, and both sides are encoded
						// as UTF-8, so a space becomes "+".
						form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
								.append('=').append(URLEncoder.encode(value, "UTF-8"));
					}
					HttpURLConnection connection = (HttpURLConnection) target(url).openConnection();
					// Ten seconds each for connecting and reading, so a silent server ends in
					// onFail(-1, ...) instead of holding the thread forever.
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = connection.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					status = connection.getResponseCode();
					// From 400 upward the body is on the error stream, where getInputStream would
					// throw. getErrorStream can return null, which the loop below checks.
					InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int read; in != null && (read = in.read(buffer)) != -1;)
					{
						bytes.write(buffer, 0, read);
					}
					connection.disconnect();
					body = bytes.toString("UTF-8");
				}
				catch (Exception e)
				{
					// The message passed on is then the exception's text.
					body = String.valueOf(e);
				}
				// Copied into finals so the UI-thread Runnable can capture them.
				final int code = status;
				final String answer = body;
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Only exactly 200 counts as success; other 2xx codes such as 204 also go
						// to onFail.
						if (code == HttpURLConnection.HTTP_OK)
						{
							listener.onSuccess(answer);
						}
						else
						{
							listener.onFail(code, answer);
						}
					}
				});
			}
		}).start();
	}

	private static URL target(String url) throws Exception
	{
		String server = System.getProperty(SERVER_PROPERTY);
		// Only the path is kept, so host, port and query are dropped: a URL with path /x/y.php?q=1
		// goes to the base plus /x/y.php.
		return server == null ? new URL(url) : new URL(server + new URL(url).getPath());
	}
}
