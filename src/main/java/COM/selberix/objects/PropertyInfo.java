package COM.selberix.objects;

import java.lang.reflect.Constructor;

/**
 * Describes one property of a server class.
 */
public class PropertyInfo
{
	public String name;
	/** The Java type of the property's value. */
	public Class type;
	/** The (Transient, String) constructor of the Attribute that holds the value, or null. */
	public Constructor cons;
}
