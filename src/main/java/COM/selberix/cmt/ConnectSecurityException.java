package COM.selberix.cmt;

/**
 * Signals a connection security exception has occurred.
 */
public class ConnectSecurityException extends ConnectException
{
	/**
     * Constructor for no specific error message
     */ 
	public ConnectSecurityException()
	{
		super();
	}
	/**
     * Constructor which specifies an error message
     */
	public ConnectSecurityException(String p_msg)
	{
		super(p_msg);
	}
};
