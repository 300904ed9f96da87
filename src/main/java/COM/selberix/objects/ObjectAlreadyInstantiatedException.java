/*
 * CacheException subtype for an Oref that is already instantiated; its four constructors pass a
 * code, a message or both straight to CacheException.
 */
package COM.selberix.objects;

import COM.selberix.util.CacheException;

/**
 * Thrown when Oref is already instantiated.
 */
public class ObjectAlreadyInstantiatedException extends CacheException
{
    public ObjectAlreadyInstantiatedException()
    {
        super();
    }
    
    public ObjectAlreadyInstantiatedException(int code)
    {
        super(code);
    }
    
    public ObjectAlreadyInstantiatedException(String msg)
    {
        super(msg);
    }
    
    public ObjectAlreadyInstantiatedException(int code, String msg)
    {
        super(code, msg);
    }
}
