/*
 * Each constructor hands its arguments unchanged to CacheException, which keeps the code for
 * getCode; without a code, getCode returns 0.
 */
package COM.selberix.objects;

import COM.selberix.util.CacheException;

/**
 * Thrown when the server reports a script error.
 */
public class CacheScriptException extends CacheException
{
    public CacheScriptException()
    {
        super();
    }
    
    /**
     * The message is built as "Error " plus the code, so code 7 gives "Error 7".
     */
    public CacheScriptException(int code)
    {
        super(code);
    }
    
    public CacheScriptException(String msg)
    {
        super(msg);
    }   
    
    public CacheScriptException(int code, String msg)
    {
        super(code, msg);
    }    
}
