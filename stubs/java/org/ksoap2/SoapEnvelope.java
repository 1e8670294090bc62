// Stand-in for the ksoap2 library (not served by the package registries): only the members this app calls.
package org.ksoap2;

/**
 * A SOAP 1.1 envelope. toXml writes soap:Envelope/soap:Body around whatever writeBody adds.
 */
public class SoapEnvelope
{
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** Only VER11 is supported, so the version is not kept. */
	public SoapEnvelope(int version)
	{
	}

	/** Whole request document, as sent by HttpTransportSE. */
	public String toXml()
	{
		// The request is built as a plain string, where ksoap2 writes the envelope through an
		// XmlSerializer.
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		writeBody(xml);
		xml.append("</soap:Body></soap:Envelope>");
		return xml.toString();
	}

	/** Empty body by default. */
	protected void writeBody(StringBuilder xml)
	{
	}

	/** Escapes text for use in element content and attribute values. */
	protected static String escape(String text)
	{
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
}
