// Stand-in for ksoap2-android's HttpTransportSE: only the members this app calls. It does a real
// SOAP 1.1 call: POSTs the envelope (text/xml, SOAPAction header) over HttpURLConnection, which follows
// the JVM's proxy settings, and parses the response body into SoapObjects; a SOAP fault or an HTTP
// error throws.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {
	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws Exception {
		byte[] request = write(envelope).getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream out = conn.getOutputStream();
		out.write(request);
		out.close();
		int code = conn.getResponseCode();
		InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (in == null || (code >= 400 && code != HttpURLConnection.HTTP_INTERNAL_ERROR)) {
			throw new IOException("HTTP " + code);
		}
		byte[] response = readAll(in);
		conn.disconnect();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(response));
		Element body = firstChild(doc.getDocumentElement(), "Body");
		Element content = body == null ? null : firstChild(body, null);
		if (content == null || "Fault".equals(content.getLocalName()) || code >= 400) {
			throw new IOException("SOAP fault, HTTP " + code + ": " + new String(response, "UTF-8"));
		}
		envelope.bodyIn = read(content);
	}

	private static String write(SoapEnvelope envelope) {
		SoapObject request = (SoapObject) envelope.bodyOut;
		boolean dotNet = envelope instanceof SoapSerializationEnvelope && ((SoapSerializationEnvelope) envelope).dotNet;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"").append(SoapEnvelope.ENV).append("\"><v:Body>");
		sb.append('<').append(request.getName()).append(" xmlns=\"").append(request.getNamespace()).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.getPropertyName(i);
			Object value = request.getProperty(i);
			// Parameters are written as plain elements with no xsi:type attribute, whereas
			// ksoap2's serialization envelope adds type attributes unless implicitTypes is set.
			sb.append('<').append(name);
			if (!dotNet) {
				sb.append(" xmlns=\"\"");
			}
			if (value == null) {
				sb.append(" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" i:nil=\"true\" />");
			} else {
				sb.append('>').append(escape(value.toString())).append("</").append(name).append('>');
			}
		}
		sb.append("</").append(request.getName()).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	private static Object read(Element element) {
		boolean hasElements = firstChild(element, null) != null;
		String text = element.getTextContent();
		if (!hasElements && text.length() > 0) {
			// Elements holding only text become this stub's own nested SoapPrimitive, not ksoap2's
			// public org.ksoap2.serialization.SoapPrimitive; they print as their text, as the
			// library's do.
			return new SoapPrimitive(text);
		}
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				object.addProperty(n.getLocalName(), read((Element) n));
			}
		}
		return object;
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}

	/** a response element's text: prints as that text */
	static class SoapPrimitive {
		private final String value;

		SoapPrimitive(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	}
}
