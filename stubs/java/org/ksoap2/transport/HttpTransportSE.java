// Stand-in for the ksoap2 library (not served by the package registries): only the members this app calls.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;

/**
 * POSTs a SOAP 1.1 envelope with HttpURLConnection. The raw reply is kept in responseDump only
 * when debug is on; the reply is not parsed back into the envelope.
 */
public class HttpTransportSE
{
	public boolean debug		= false;
	public String responseDump	= null;

	private final String url;

	public HttpTransportSE(String url)
	{
		this.url = url;
	}

	/**
	 * Throws IOException on a connection failure or a non-2xx reply (a SOAP fault comes back as
	 * 500). With debug on, the reply body is kept in responseDump in both cases.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException
	{
		// Only the reply is dumped; ksoap2 with debug on also keeps the request in requestDump.
		responseDump = null;
		byte[] request = envelope.toXml().getBytes("UTF-8");

		// No timeout is set, unlike ksoap2's constructor that takes one, so HttpURLConnection
		// waits without limit by default.
		HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
		try
		{
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setFixedLengthStreamingMode(request.length);

			OutputStream out = connection.getOutputStream();
			try
			{
				out.write(request);
			}
			finally
			{
				out.close();
			}

			//Read Reply
			int status = connection.getResponseCode();
			boolean ok = (status >= 200 && status <= 299);
			InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
			String reply = (in == null) ? "" : read(in);

			if (debug == true)
				responseDump = reply;
			if (ok == false)
				throw new IOException("HTTP " + status + " from " + url);
		}
		finally
		{
			connection.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException
	{
		try
		{
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1)
				body.write(buffer, 0, count);
			return new String(body.toByteArray(), "UTF-8");
		}
		finally
		{
			in.close();
		}
	}
}
