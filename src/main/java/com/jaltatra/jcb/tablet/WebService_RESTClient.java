/*
 * Fetches a URL with HttpURLConnection. Execute sends the enum's name as the method, rejects
 * statuses outside 200–299 and reads the whole body into a UTF-8 string, which getResponse then
 * returns.
 */
package com.jaltatra.jcb.tablet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Minimal REST client. Execute sends the request to the URL exactly as given and keeps the body;
 * any IO error or non-2xx status is thrown instead.
 */
public class WebService_RESTClient
{
	public enum RequestMethod
	{
		GET
	}

	//Variables
	private String url		= null;
	private String response	= null;

	public WebService_RESTClient(String url)
	{
		this.url = url;
	}

	public String getResponse()
	{
		return response;
	}

	/**
	 * The response is cleared first, so after a failure it stays null.
	 */
	public void Execute(RequestMethod method) throws Exception
	{
		response = null;

		HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
		try
		{
			connection.setRequestMethod(method.name());
			connection.setDoInput(true);

			//Check Status
			int status = connection.getResponseCode();
			// The request goes out at getResponseCode. A 404 throws here before any body is read;
			// a 204 passes and leaves an empty string.
			if (status < 200 || status > 299)
				throw new IOException("HTTP " + status + " from " + url);

			//Read Body
			InputStream in = connection.getInputStream();
			try
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) != -1)
					out.write(buffer, 0, count);
				// Decoding after the loop keeps intact a multibyte character that was split across
				// two 4096-byte reads.
				response = new String(out.toByteArray(), "UTF-8");
			}
			finally
			{
				in.close();
			}
		}
		finally
		{
			// This runs even when the status check throws, so every opened connection is released.
			connection.disconnect();
		}
	}
}
