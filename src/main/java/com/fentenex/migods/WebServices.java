/*
 * Calls a second SOAP service with its own namespace and URL. Each method builds a request for a
 * fixed operation name, wraps it in a SOAP 1.1 envelope, posts it synchronously and reads the
 * single response. getCountries, getAddreses, getAddreses1 and select let every exception reach
 * the caller. insert, myViewIDS and miTrackupdate turn every failure into one fixed "Failed: ..."
 * string. select, insert and myViewIDS mirror the W_services methods of the same names but target
 * this service.
 */
package com.fentenex.migods;

import java.net.ConnectException;

import org.apache.http.conn.ConnectTimeoutException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class WebServices {

	private static final String NAMESPACE = "http://www.soap-service.example/migods/";
	private static final String URL = "http://www.soap-service.example/migods/Service.asmx";
	private static final String SOAP_ACTION = "http://www.soap-service.example/migods/";
	 private final static String CONNANAME = "Data Source=.\\sqlexpress;Initial Catalog=MaxElc;User ID=sa;Password=YOUR_DB_PASSWORD";

	/**
	 * Calls SelectCountry with sqno fixed at "0" and casts the response to SoapObject. A reply
	 * that is a plain value raises ClassCastException, which is rethrown like a network error.
	 */
	public static SoapObject getCountries() throws Exception {

		SoapObject result = null;
		try {
			SoapObject request = new SoapObject(NAMESPACE, "SelectCountry");
			request.addProperty("sqno", "0");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.bodyOut = request;
			envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema";
			envelope.setOutputSoapObject(request);
			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
			// Blocks the calling thread until the reply arrives or the connection fails.
			androidHttpTransport.call(SOAP_ACTION, envelope);

			result = (SoapObject) envelope.getResponse();
			return result;
		} catch (ConnectTimeoutException except) {

			throw except;
		} catch (ConnectException except) {

			throw except;
		} catch (Exception except) {
			throw except;
		}
	}

	/**
	 * Sends all eleven arguments as string properties of the SP_TEMPLES operation under these
	 * names, and hands back the response SoapObject without inspecting it.
	 */
	public static SoapObject getAddreses(String P_SEARCHTYPE,
			String P_LATITUDE, String P_LONGITUDE, String P_LOCATION,
			String P_LOCALITY, String P_CATEGORY, String P_CITY,
			String P_STATE, String P_COUNTRY, String P_DISTANCE,
			String P_COMPANY) throws Exception {

		try {
			SoapObject request = new SoapObject(NAMESPACE, "SP_TEMPLES");
			request.addProperty("P_SEARCHTYPE", P_SEARCHTYPE);
			request.addProperty("P_LATITUDE", P_LATITUDE);
			request.addProperty("P_LONGITUDE", P_LONGITUDE);
			request.addProperty("P_LOCATION", P_LOCATION);
			request.addProperty("P_LOCALITY", P_LOCALITY);
			request.addProperty("P_CATEGORY", P_CATEGORY);
			request.addProperty("P_CITY", P_CITY);
			request.addProperty("P_STATE", P_STATE);
			request.addProperty("P_COUNTRY", P_COUNTRY);
			request.addProperty("P_DISTANCE", P_DISTANCE);
			request.addProperty("P_COMPANY", P_COMPANY);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			// Tells ksoap2 to format the request the way .NET ASMX services expect; of the methods
			// in this class, only this one and getAddreses1 set it.
			envelope.dotNet = true;
			envelope.bodyOut = request;
			envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema";
			envelope.setOutputSoapObject(request);
			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			return (SoapObject) envelope.getResponse();
		} catch (ConnectTimeoutException except) {

			throw except;
		} catch (ConnectException except) {

			throw except;
		} catch (Exception except) {

			throw except;
		}
	}

	/**
	 * Calls the HelloWorld operation with a fixed name argument and returns the reply as text;
	 * failures propagate to the caller.
	 */
	public static String getAddreses1() throws Exception {

		try {
			SoapObject request = new SoapObject(NAMESPACE, "HelloWorld");
			request.addProperty("name", "Arjun");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.bodyOut = request;
			envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema";
			envelope.setOutputSoapObject(request);
			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			Object response = envelope.getResponse();
			return response.toString();
		} catch (ConnectTimeoutException except) {

			throw except;
		} catch (ConnectException except) {

			throw except;
		} catch (Exception except) {

			throw except;
		}
	}

	/**
	 * Matches W_services.select except for the target service, so SQL text sent here reaches this
	 * service's Select operation.
	 */
	public static String select(String qry)
			throws Exception {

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
	 * Connection exceptions keep r at its initial failure text and other exceptions assign the
	 * same text, so every failure returns one message.
	 */
	public static String insert(String qry) {

		String r = "Failed: Unable to connect.Check your internet connection.";
		try {
			SoapObject request = new SoapObject(NAMESPACE, "Insert");
			request.addProperty("Connname", CONNANAME);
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
	 * Sends only the id to myviewid, with no connection string, and returns the reply text or the
	 * fixed failure message.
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

	/**
	 * Sends the eight values to updateMiTrack; the link argument travels under the property name
	 * linktoMap. Returns the service reply as text, or the fixed failure message on any exception.
	 */
	public static String miTrackupdate(String IMEI, String latLong,
			String mobileDateStamp, String location, String link,
			String remarks, String groupCode, String version) {

		String r = "Failed: Unable to connect.Check your internet connection.";
		try {
			SoapObject request = new SoapObject(NAMESPACE, "updateMiTrack");
			request.addProperty("IMEI", IMEI);
			request.addProperty("latLong", latLong);
			request.addProperty("mobileDateStamp", mobileDateStamp);
			request.addProperty("location", location);
			request.addProperty("linktoMap", link);
			request.addProperty("remarks", remarks);
			request.addProperty("groupCode", groupCode);
			request.addProperty("version", version);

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
