/*
 * Stand-in for the ksoap2 library's AndroidHttpTransport, which no package registry here serves:
 * only the members MiGods calls. Posts the envelope to the service URL over HTTP and reads the
 * answer back into it; an HTTP failure or a SOAP fault throws.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class AndroidHttpTransport {
	String url;

	public AndroidHttpTransport(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapSerializationEnvelope soapEnvelope = (SoapSerializationEnvelope) envelope;
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction);
		OutputStream out = connection.getOutputStream();
		out.write(soapEnvelope.toXml().getBytes("UTF-8"));
		out.close();
		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		try {
			if (in == null)
				throw new IOException("HTTP " + status);
			soapEnvelope.parse(in);
			if (status >= 400)
				throw new IOException("HTTP " + status);
		} finally {
			if (in != null)
				in.close();
			connection.disconnect();
		}
	}
}
