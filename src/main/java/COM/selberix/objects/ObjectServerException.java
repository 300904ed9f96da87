/*
 * CacheException subtype for object server errors; its four constructors pass a code, a message or
 * both straight to CacheException.
 */
package COM.selberix.objects;

import COM.selberix.util.CacheException;

/**
 * Thrown on object server errors.
 */
public class ObjectServerException extends CacheException
{
    public ObjectServerException()
    {
        super();
    }
    
    public ObjectServerException(int code)
    {
        super(code);
    }
    
    public ObjectServerException(String msg)
    {
        super(msg);
    }   
    
    public ObjectServerException(int code, String msg)
    {
        super(code, msg);
    }    
}
