package COM.selberix.objects;

import COM.selberix.util.CacheException;

/**
 * Thrown when a property or method of a class cannot be reached.
 */
public class ClassMemberAccessException extends CacheException
{
    /**
     * Each constructor only passes its code and message on to CacheException.
     */
    public ClassMemberAccessException()
    {
        super();
    }
    
    public ClassMemberAccessException(int code)
    {
        super(code);
    }
    
    public ClassMemberAccessException(String msg)
    {
        super(msg);
    }   
    
    public ClassMemberAccessException(int code, String msg)
    {
        super(code, msg);
    }    
}
