package COM.selberix.cmt;

import COM.selberix.util.CacheException;

/**
 * Signals a connection exception has occurred.
 */
public class ConnectException extends CacheException
{
	/**
     * Constructor for no specific error message
     */ 
	public ConnectException()
	{
		super();
	}
	/**
     * Constructor which specifies an error message
     */
	public ConnectException(String p_msg)
	{
		super(p_msg);
	}
};
