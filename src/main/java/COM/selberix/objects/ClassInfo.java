package COM.selberix.objects;

import java.util.Hashtable;

/**
 * The properties, methods and queries of a server class, as
 * ObjectFactory.getClassInfo loads them.
 */
public class ClassInfo
{
	public String className;
	/** Maps each property name to its PropertyInfo. */
	public Hashtable propertyMap = new Hashtable();
	/** Maps each method name to its MethodInfo. */
	public Hashtable methodMap = new Hashtable();
	public PropertyInfo properties[];
	public MethodInfo methods[];
	public QueryInfo queries[];

	/**
	 * @param name property name
	 * @return the property's information, or null when the class has no such property
	 */
	public PropertyInfo getProperty(String name)
	{
		return (PropertyInfo) propertyMap.get(name);
	}

	/**
	 * @param name method name
	 * @return the method's information, or null when the class has no such method
	 */
	public MethodInfo getMethod(String name)
	{
		return (MethodInfo) methodMap.get(name);
	}
}
