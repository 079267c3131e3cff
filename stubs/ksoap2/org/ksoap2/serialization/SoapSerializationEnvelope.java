/*
 * Stand-in for the ksoap2 library's SoapSerializationEnvelope, which no package registry here
 * serves: only the members MiGods calls. Writes the request SoapObject as a SOAP 1.1 body and reads
 * the answer into a SoapObject tree: an element with children becomes a SoapObject, a text element
 * its text, an empty element an empty SoapObject ("anyType{}").
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET services want the request's properties in the request's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The first child of the answer element, or null when it has none. */
	public Object getResponse() {
		SoapObject answer = (SoapObject) bodyIn;
		return answer.getPropertyCount() == 0 ? null : answer.getProperty(0);
	}

	public String toXml() {
		SoapObject request = (SoapObject) bodyOut;
		String prefix = dotNet ? "n0:" : "";
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
		sb.append("<n0:").append(request.name).append(" xmlns:n0=\"").append(escape(request.namespace)).append("\">");
		for (int i = 0; i < request.values.size(); i++) {
			String name = request.names.get(i);
			sb.append('<').append(prefix).append(name).append('>').append(escape(String.valueOf(request.values.get(i))))
					.append("</").append(prefix).append(name).append('>');
		}
		sb.append("</n0:").append(request.name).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	/** Reads the answer into bodyIn; a SOAP fault throws with its fault string. */
	public void parse(InputStream in) throws IOException {
		Element body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
			body = firstElement(envelope.getElementsByTagNameNS(ENV, "Body").item(0));
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP answer: " + e.getMessage(), e);
		}
		if (body == null)
			throw new IOException("Empty SOAP body");
		// A fault throws here; ksoap2 keeps it as a SoapFault in bodyIn, which getResponse then
		// throws.
		if (body.getLocalName().equals("Fault"))
			throw new IOException(body.getElementsByTagName("faultstring").item(0).getTextContent());
		bodyIn = read(body);
	}

	private static Object read(Element element) {
		if (firstElement(element) == null) {
			String text = element.getTextContent();
			// A text element gives a plain String here, where ksoap2 gives a SoapPrimitive.
			return text.length() > 0 ? text : new SoapObject(element.getNamespaceURI(), "anyType");
		}
		SoapObject object = new SoapObject(element.getNamespaceURI(), "anyType");
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				object.addProperty(n.getLocalName(), read((Element) n));
		return object;
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
