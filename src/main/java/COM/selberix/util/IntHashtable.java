package COM.selberix.util;

import java.util.Hashtable;

/**
 * A Hashtable keyed by int values.
 */
public class IntHashtable extends Hashtable
{
	/**
	 * @param key the int key
	 * @return the value stored under key, or null
	 */
	public Object get(int key)
	{
		return get(new Integer(key));
	}
	/**
	 * @param key the int key
	 * @return the value that was stored under key, or null
	 */
	public Object remove(int key)
	{
		return remove(new Integer(key));
	}
};
