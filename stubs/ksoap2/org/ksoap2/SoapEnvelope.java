/*
 * Stand-in for the ksoap2 library's SoapEnvelope, which no package registry here serves: only the
 * members MiGods calls. A SOAP 1.1 envelope holding the request (bodyOut) and the answer (bodyIn).
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	public Object bodyIn;
	public String encodingStyle;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
