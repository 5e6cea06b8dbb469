// Stand-in for ksoap2-android's SoapEnvelope (ksoap2-android is not served by a registry here):
// only the members this app calls. The SOAP 1.1 body out, and the parsed response body in.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
