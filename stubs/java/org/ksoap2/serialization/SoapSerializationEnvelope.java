// Stand-in for the ksoap2 library (not served by the package registries): only the members this app calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * Envelope whose body is one SoapObject. The operation element declares its namespace as the
 * default one (xmlns=namespace). With dotNet the properties inherit it, as .NET services expect;
 * without it they are written unqualified (xmlns="").
 */
public class SoapSerializationEnvelope extends SoapEnvelope
{
	public boolean dotNet = false;

	private SoapObject bodyOut = null;

	public SoapSerializationEnvelope(int version)
	{
		super(version);
	}

	public void setOutputSoapObject(SoapObject soapObject)
	{
		bodyOut = soapObject;
	}

	@Override
	protected void writeBody(StringBuilder xml)
	{
		if (bodyOut == null)
			return;

		xml.append('<').append(bodyOut.name).append(" xmlns=\"").append(escape(bodyOut.namespace)).append("\">");
		for (int i = 0; i < bodyOut.propertyNames.size(); i++)
		{
			String name = bodyOut.propertyNames.get(i);
			Object value = bodyOut.propertyValues.get(i);
			// No i:type attribute is written, where ksoap2 adds one unless implicitTypes is set.
			xml.append('<').append(name);
			if (dotNet == false)
				xml.append(" xmlns=\"\"");
			xml.append('>');
			if (value != null)
				xml.append(escape(value.toString()));
			xml.append("</").append(name).append('>');
		}
		xml.append("</").append(bodyOut.name).append('>');
	}
}
