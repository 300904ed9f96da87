package COM.selberix.objects;

import COM.selberix.util.CacheException;

/**
 * Exception that is thrown when you try to bind Oref which is already bound.
 */
public class OrefAlreadyBoundException extends CacheException
{
    /**
     * Each constructor forwards its code and message to CacheException without adding anything.
     */
    public OrefAlreadyBoundException()
    {
        super();
    } 
    
    public OrefAlreadyBoundException(int code)
    {
        super(code);
    }
    
    public OrefAlreadyBoundException(String msg)
    {
        super(msg);
    }
    
    public OrefAlreadyBoundException(int code, String msg)
    {
        super(code, msg);
    }    
}
