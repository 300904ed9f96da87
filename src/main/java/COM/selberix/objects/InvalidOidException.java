/*
 * Constructors pass straight through to CacheException; only the int forms set the code that
 * getCode returns.
 */
package COM.selberix.objects;

import COM.selberix.util.CacheException;

/**
 * Thrown when an Oid is empty or invalid.
 */
public class InvalidOidException extends CacheException
{
    public InvalidOidException()
    {
        super();
    }
    
    /**
     * Code 12 alone yields the message "Error 12".
     */
    public InvalidOidException(int code)
    {
        super(code);
    }
    
    public InvalidOidException(String msg)
    {
        super(msg);
    }   
    
    public InvalidOidException(int code, String msg)
    {
        super(code, msg);
    }    
}
