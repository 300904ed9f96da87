/*
 * CacheException subtype for a null Oref; its four constructors pass a code, a message or both
 * straight to CacheException.
 */
package COM.selberix.objects;

import COM.selberix.util.CacheException;

/**
 * Thrown when Oref is null.
 */
public class NullOrefException extends CacheException
{
    public NullOrefException()
    {
        super();
    }
    
    public NullOrefException(int code)
    {
        super(code);
    }
    
    public NullOrefException(String msg)
    {
        super(msg);
    }   
    
    public NullOrefException(int code, String msg)
    {
        super(code, msg);
    }    
}
