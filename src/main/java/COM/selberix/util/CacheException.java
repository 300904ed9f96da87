package COM.selberix.util;

import COM.selberix.objects.ObjectException;
import COM.selberix.objects.Status;

/**
 * Base class of the exceptions of this library.  It carries the
 * status code of the error, or 0 when no code is known.
 */
public class CacheException extends Exception
{
	/** The status code of the error. */
	protected int m_code;

	/**
	 * Constructor for no specific code or message
	 */
	public CacheException()
	{
		super();
	}
	/**
	 * Constructor which specifies an error message
	 * @param msg the error message
	 */
	public CacheException(String msg)
	{
		super(msg);
	}
	/**
	 * Constructor which specifies a status code
	 * @param code the status code
	 */
	public CacheException(int code)
	{
		super("Error " + code);
		m_code = code;
	}
	/**
	 * Constructor which specifies a status code and an error message
	 * @param code the status code
	 * @param msg the error message
	 */
	public CacheException(int code, String msg)
	{
		super(msg);
		m_code = code;
	}
	/**
	 * @return the status code of the error, 0 if none is known
	 */
	public int getCode()
	{
		return m_code;
	}
	/**
	 * Convert a Status to the exception its code maps to.
	 * @param theStatus the status to convert
	 * @return the exception, or null for a successful status
	 */
	public static CacheException getExceptionFromStatus(Status theStatus)
	{
		return ObjectException.getExceptionFromStatus(theStatus);
	}
};
