package COM.selberix.objects;

import COM.selberix.util.CacheException;

/**
 * Thrown when an object is not bound to a server class.
 */
public class ClassNotBoundException extends CacheException
{
    /**
     * Each constructor only passes its code and message on to CacheException.
     */
    public ClassNotBoundException()
    {
        super();
    }
    
    public ClassNotBoundException(int code)
    {
        super(code);
    }
    
    public ClassNotBoundException(String msg)
    {
        super(msg);
    }   
    
    public ClassNotBoundException(int code, String msg)
    {
        super(code, msg);
    }    
}
