/*
 * Sends SQL text to a remote SOAP service and returns the reply as text. select rethrows failures,
 * while insert and myViewIDS return a fixed failure message instead of throwing. Each method
 * builds a SOAP 1.1 envelope, posts it synchronously to URL with SOAP_ACTION, and converts the
 * single response value with toString.
 */
package com.fentenex.migods;

import java.net.ConnectException;

import org.apache.http.conn.ConnectTimeoutException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class W_services {
	private static final String NAMESPACE = "http://www.soap-service.example/cqforms/";
	private static final String URL = "http://www.soap-service.example/cqforms/Service1.asmx";
	private static final String SOAP_ACTION = "http://www.soap-service.example/cqforms/";
	
	/**
	 * Sent as the Connname property with every select and insert request, next to the SQL text.
	 */
	private final static String CONNANAME = "Data Source=.\\sqlexpress;Initial Catalog=MaxElc;User ID=sa;Password=YOUR_DB_PASSWORD";

	/**
	 * Callers such as TempleDetails.getmaplink pass the complete SQL string, so quoting values is
	 * their job. Any transport or parsing error is logged and then rethrown unchanged.
	 */
	public static String select(String qry) throws Exception {

		String r;
		try {
			SoapObject request = new SoapObject(NAMESPACE, "Select");
			request.addProperty("Connname",CONNANAME);
			request.addProperty("SqlQuery", qry);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.bodyOut = request;
			envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema";
			envelope.setOutputSoapObject(request);
			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			Object response = envelope.getResponse();
			r = response.toString();
			return r;
		} catch (ConnectTimeoutException except) {
			except.printStackTrace();
			throw except;
		} catch (ConnectException except) {
			except.printStackTrace();
			throw except;
		} catch (Exception except) {
			except.printStackTrace();
			throw except;
		}
	}

	/**
	 * Every failure returns the same "Failed: ..." text. The two connection exceptions leave r at
	 * its initial value and other exceptions reset it, so callers must compare the text rather
	 * than catch an exception.
	 */
	public static String insert(String qry) {
		String r = "Failed: Unable to connect.Check your internet connection.";
		try {
			SoapObject request = new SoapObject(NAMESPACE, "Insert");
			request.addProperty("Connname",CONNANAME);
			request.addProperty("SqlQuery", qry);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.bodyOut = request;
			envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema";
			envelope.setOutputSoapObject(request);
			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			Object response = envelope.getResponse();
			r = response.toString();

		} catch (org.apache.http.conn.ConnectTimeoutException except) {

		} catch (ConnectException except) {

		} catch (Exception except) {
			except.printStackTrace();
			r = "Failed: Unable to connect.Check your internet connection.";
		}
		return r;
	}

	/**
	 * Follows the insert pattern against the "myviewid" operation, sending only the id and no
	 * connection string.
	 */
	public static String myViewIDS(String id) {

		String r = "Failed: Unable to connect.Check your internet connection.";
		try {
			SoapObject request = new SoapObject(NAMESPACE, "myviewid");
			request.addProperty("id", id);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.bodyOut = request;
			envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema";
			envelope.setOutputSoapObject(request);
			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			Object response = envelope.getResponse();
			r = response.toString();

		} catch (org.apache.http.conn.ConnectTimeoutException except) {

		} catch (ConnectException except) {

		} catch (Exception except) {
			except.printStackTrace();
			r = "Failed: Unable to connect.Check your internet connection.";
		}
		return r;
	}

}
