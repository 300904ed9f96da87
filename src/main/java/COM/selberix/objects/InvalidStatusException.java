/*
 * Every constructor delegates to CacheException, which holds the code for getCode and the message
 * for getMessage.
 */
package COM.selberix.objects;

import COM.selberix.util.CacheException;

/**
 * Thrown when bytes do not hold a Status.
 */
public class InvalidStatusException extends CacheException
{
    public InvalidStatusException()
    {
        super();
    }
    
    public InvalidStatusException(int code)
    {
        super(code);
    }
    
    public InvalidStatusException(String msg)
    {
        super(msg);
    }   
    
    /**
     * Both are passed, so the given message is kept instead of "Error " plus the code.
     */
    public InvalidStatusException(int code, String msg)
    {
        super(code, msg);
    }    
}
