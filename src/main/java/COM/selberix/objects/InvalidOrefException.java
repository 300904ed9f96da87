/*
 * The four constructors mirror CacheException's and forward code and message unchanged, so callers
 * can catch this type or its base.
 */
package COM.selberix.objects;

import COM.selberix.util.CacheException;

/**
 * Thrown when an Oref is invalid.
 */
public class InvalidOrefException extends CacheException
{
    public InvalidOrefException()
    {
        super();
    }
    
    public InvalidOrefException(int code)
    {
        super(code);
    }
    
    /**
     * The code stays 0 here, since only the int forms set it.
     */
    public InvalidOrefException(String msg)
    {
        super(msg);
    }   
    
    public InvalidOrefException(int code, String msg)
    {
        super(code, msg);
    }    
}
