/*
 * Each constructor forwards its arguments to the matching CacheException constructor, so the code
 * and message are both kept there.
 */
package COM.selberix.objects;

import COM.selberix.util.CacheException;

/**
 * Thrown when a server class cannot be reached.
 */
public class ClassAccessException extends CacheException
{
    public ClassAccessException()
    {
        super();
    }
    
    public ClassAccessException(int code)
    {
        super(code);
    }
    
    /**
     * A message alone leaves the code at 0.
     */
    public ClassAccessException(String msg)
    {
        super(msg);
    }   
    
    public ClassAccessException(int code, String msg)
    {
        super(code, msg);
    }    
}
