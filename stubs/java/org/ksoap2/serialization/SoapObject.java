// Stand-in for the ksoap2 library (not served by the package registries): only the members this app calls.
package org.ksoap2.serialization;

import java.util.ArrayList;

/**
 * An operation element: a namespace, a name and its properties in insertion order.
 */
public class SoapObject
{
	final String namespace;
	final String name;
	/**
	 * Plain name and value lists, not ksoap2's PropertyInfo objects.
	 */
	final ArrayList<String> propertyNames	= new ArrayList<String>();
	final ArrayList<Object> propertyValues	= new ArrayList<Object>();

	public SoapObject(String namespace, String name)
	{
		this.namespace = namespace;
		this.name = name;
	}

	/** A value is sent as its toString(); null gives an empty element. */
	public SoapObject addProperty(String name, Object value)
	{
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}
}
