package COM.selberix.objects;

import COM.selberix.util.CacheException;

/**
 * Thrown when no Java object can be bound to an Oref.
 */
public class CannotSwizzleObjectException extends CacheException
{
    /**
     * Each constructor only passes its code and message on to CacheException.
     */
    public CannotSwizzleObjectException()
    {
        super();
    }
    
    public CannotSwizzleObjectException(int code)
    {
        super(code);
    }
    
    public CannotSwizzleObjectException(String msg)
    {
        super(msg);
    }   
    
    public CannotSwizzleObjectException(int code, String msg)
    {
        super(code, msg);
    }    
}
