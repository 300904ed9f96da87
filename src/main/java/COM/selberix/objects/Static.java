package COM.selberix.objects;

import COM.selberix.util.CacheLog;

/**
 * Base class for other classes in this package. Provides
 * a reference to an internally-used ObjectServer instance.
 */
public abstract class Static {
    /**
     * Internal reference to a <code>ObjectServer</code>
     * @see COM.selberix.objects.ObjectServer
     */
    protected ObjectServer m_objectServer;
    /**
     * Internal reference to a <code>CacheLog</code>
     * @see COM.selberix.util.CacheLog
     */
    protected CacheLog m_log;
    

    /**
     * Creates a new instance of Static and sets the 
     * internal ObjectServer instance
     * @param objectServer to attach to
     */
    public Static(ObjectServer objectServer) {
        // Subclasses get m_objectServer and m_log from this call before their own constructor body
        // runs.
        _attach(objectServer);
    }

    /**
     * Drops both references when the object is finalized.
     */
    protected void finalize() {
        _detach();
    }
    
    /**
     * Obtains the ObjectServer instance used with this instance.
     * @see #_getObjectServer
     * @return ObjectServer instance used with this instance.
     */
    public ObjectServer getObjectServer() {
    	return m_objectServer;
    }
       
    
    /**
     * Obtains the CacheLog instance associated with this instance.
     * @see #_getLog
     * @return CacheLog instance associated with this instance.
     */
    public CacheLog getLog() {
    	return m_log;
    }    
    
    /**
     * Attaches this instance to a <code>ObjectServer</code>
     * @param objectServer to attach to
     * @see COM.selberix.objects.ObjectServer
     */
    protected void _attach(ObjectServer objectServer) {
    	this.m_objectServer = objectServer;
      // When no server is given, m_log stays null, so callers of getLog and _getLog must allow for
      // null.
      if (null != this.m_objectServer) {
    	  this.m_log = this.m_objectServer.getLog();
      }
    }

    
    /**
     * Detaches this instance from a ObjectServer.
     */
    protected void _detach() {
    	this.m_objectServer = null;
        this.m_log = null;
    }
    
    /**
     * Obtains the ObjectServer instance used with this instance.
     * @see #getObjectServer
     * @return ObjectServer instance used with this instance.
     */
    public ObjectServer _getObjectServer() {
    	// Returns the same field as getObjectServer().
    	return m_objectServer;        	
    }
    
    /**
     * Obtains the CacheLog instance associated with this instance.
     * @see #getLog
     * @return CacheLog instance associated with this instance.
     */
    public CacheLog _getLog() {
    	return m_log;
    }    


}
