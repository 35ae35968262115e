package com.quavivik.loginmodule.util;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Requests to the account servers: asynchronous ones through one loopj client, whose answers
 * arrive on the main thread, and a synchronous form POST for background tasks.
 */
public class HttpClientHelper
{
	/**
	 * One client serves every request, so the thread pool set below applies to all of them.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();
	// Requests still to be answered on the main thread.
	private static final Set<Runnable> pending = Collections.synchronizedSet(new HashSet<Runnable>());

	static
	{
		// loopj 1.4.4 hands each answer to the main thread through a Handler that holds the callback
		// only weakly, so a callback that nothing else holds could be collected and its answer lost.
		// Each request, and so its callback, is held until the main thread has handled its messages.
		client.setThreadPool(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>())
		{
			@Override
			public Future<?> submit(final Runnable request)
			{
				final Handler main = new Handler(Looper.getMainLooper());
				// Added before the request is queued, so the callback is held from the moment it
				// can run.
				pending.add(request);
				return super.submit(new Runnable()
				{
					@Override
					public void run()
					{
						request.run();
						// Removal is posted after the request ends, so it queues on the main
						// thread behind the answer messages already posted there.
						main.post(new Runnable()
						{
							@Override
							public void run()
							{
								pending.remove(request);
							}
						});
					}
				});
			}
		});
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler)
	{
		client.post(url, params, handler);
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler)
	{
		client.get(url, params, handler);
	}

	public static void get(String url, AsyncHttpResponseHandler handler)
	{
		client.get(url, handler);
	}

	public static void fetch(String url, AsyncHttpResponseHandler handler)
	{
		get(url, handler);
	}

	/**
	 * Posts the map as a UTF-8 form and returns the reply body.
	 */
	public static String request(String url, Map<String, String> params) throws IOException
	{
		StringBuilder body = new StringBuilder();
		// Entries go in the map's iteration order; a null value is sent as the text "null".
		for (Map.Entry<String, String> e : params.entrySet())
		{
			if (body.length() > 0)
				body.append('&');
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws for an error status, so a 4xx or 5xx reply surfaces as an
			// IOException.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end and never 0 with this buffer, so the loop stops only at
			// the end.
			for (int n; (n = in.read(buf)) > 0;)
				bytes.write(buf, 0, n);
			in.close();
			return bytes.toString("UTF-8");
		}
		finally
		{
			conn.disconnect();
		}
	}
}
