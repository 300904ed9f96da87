/*
 * Wraps a server-side %ListOfObjects as a client Transient. Each operation checks the object,
 * packs its arguments into a SysList by position and calls invokeMethod with one of the method
 * name constants. It then reads the result, or a status byte, back from slot 0 of the same list.
 * m_attrMap caches TransientAttr wrappers keyed by the decimal index string: _getAt fills it on
 * demand, _setAt, _setObjectAt, _removeAt and _unswizzleAt drop the touched index's entry before
 * the server call, and _clear empties it. Each status that is checked and fails is turned into an
 * exception by the server's statusToException.
 */
package COM.selberix.objects;

import COM.selberix.objects.attribute.TransientAttr;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;

import java.util.Hashtable;

/**
 * Transient class to implement %ListOfObjects server implementation.
 * @see COM.selberix.objects.Transient
 */
public class ListOfObjects extends Transient
{
    // Methods
    private static final String METHOD_CLEAR 		= "Clear";
	/**
	 * Each constant is the exact method name sent to the server through invokeMethod; the % prefix
	 * on the unswizzle name is part of the name sent.
	 */
	private static final String METHOD_COUNT 		= "Count";
	private static final String METHOD_GETAT 		= "GetAt";
    private static final String METHOD_GETOBJECTAT 	= "GetObjectAt";
    private static final String METHOD_INSERT 		= "Insert";
    private static final String METHOD_INSERTOBJECT = "InsertObject";
    private static final String METHOD_INSERTAT 	= "InsertAt";
    private static final String METHOD_INSERTOBJECTAT = "InsertObjectAt";
    private static final String METHOD_SETAT 		= "SetAt";
    private static final String METHOD_SETOBJECTAT 	= "SetObjectAt";
    private static final String METHOD_UNSWIZZLEAT 	= "%UnSwizzleAt";
    private static final String METHOD_REMOVEAT 	= "RemoveAt";
    private static final String METHOD_FIND 	= "Find";
    

    /**
     * Passes an empty SysList to the Transient constructor together with the server; the other
     * constructor takes an existing Oref instead.
     */
    public ListOfObjects(ObjectServer server) throws CacheException
    {
        super(server, new SysList());
    }
    
    public ListOfObjects(ObjectServer server, Oref oref) throws CacheException
    {
        super(server, oref);
    }

    // Methods
	public void _clear() throws CacheException
	{
		// Swizzled entries are released and the local cache emptied before the server call, so no
		// cached TransientAttr is left for an element the list no longer holds.
		_checkObject(true);

		// unswizzle all swizzled objects
		//
		_unswizzleAll();

		// clear temporary attributes map
		//
		m_attrMap.clear();

        SysList returnVal = new SysList();
        // The final true asks for a return value; slot 0 of returnVal then holds the status byte
        // checked below.
        m_objectServer.invokeMethod(m_oRef, METHOD_CLEAR, returnVal, true);
        Status status = new Status(returnVal.getByte(0));
        if (status.failed())
        	throw m_objectServer.statusToException(status);
	}

	public int _count() throws CacheException
	{
		// Returns the value the server leaves in slot 0; unlike the mutators, no status byte is
		// checked here.
		_checkObject(true);

        SysList returnVal = new SysList();
        m_objectServer.invokeMethod(m_oRef, METHOD_COUNT, returnVal, true);
		return returnVal.getInt(0);
	}

    public Transient _getAt(int i) throws CacheException
    {
        // Index 3 becomes key "3"; on a cache miss, or when the cached entry is flagged invalid,
        // GetAt is called with that key in slot 0. The reply is loaded into the TransientAttr,
        // which is marked valid and stored, so a second _getAt(3) makes no server call until the
        // entry is invalidated or removed.
        _checkObject(true);
        
        String key = Integer.toString(i);
        TransientAttr tAttr = (TransientAttr) m_attrMap.get(key);
        
        if ((null == tAttr) || !tAttr.isValidInCache)
        {
            SysList returnVal = new SysList();
            returnVal.set(key, 0);
            
            m_objectServer.invokeMethod(m_oRef, METHOD_GETAT, returnVal, true);
            
            if (null == tAttr)
            {
                // An existing but invalid entry is reused rather than replaced, so a new wrapper
                // is created only on the first lookup of this index.
                tAttr = new TransientAttr(this, key);
            }
            tAttr.setLogical(returnVal, 0);
            tAttr.isValidInCache = true;
            m_attrMap.put(key, tAttr);
        }
        
        return tAttr.get();
    }

    public Oid _getObjectAt(int i) throws CacheException
    {
        // Bypasses the cache and returns the element's id: slot 0 of the reply is itself a list,
        // wrapped as an Oid.
        _checkObject(true);
        
        SysList returnVal = new SysList();
        returnVal.set(i,0);
        m_objectServer.invokeMethod(m_oRef, METHOD_GETOBJECTAT, returnVal, true);
        return new Oid(returnVal.getList(0));
    }

    public int _find(Transient o, int i) throws CacheException
    {
        _checkObject(true);
        // Both lists are checked because o's oref string is sent in slot 0 and the start index i
        // in slot 1.
        o._checkObject(true);
        
        SysList returnVal = new SysList();
        returnVal.set(o._getOref().toString(),0);
        returnVal.set(i,1);
        m_objectServer.invokeMethod(m_oRef, METHOD_FIND, returnVal, true);
        String str = returnVal.getString(0);
		int retVal = -1;
        // An empty string in slot 0 of the reply means no match and yields -1; otherwise slot 0 is
        // read as the index found.
        if (str.length() > 0) retVal = returnVal.getInt(0);
		return retVal;
    }

    public void _unswizzleAt(int i, boolean  force)
        throws CacheException
    {
        // Clears the cached entry for i, nulling its value first, then asks the server to
        // unswizzle that element with force sent as 1 or 0 in slot 1.
        _checkObject(true);
        
        String key = Integer.toString(i);
        TransientAttr tAttr = (TransientAttr) m_attrMap.get(key);

        // unswizzle if previously swizzled
        //
        if (null != tAttr)
        {
            tAttr.set(null);
            m_attrMap.remove(key);
        }

        SysList parms = new SysList();
        parms.set(i, 0);
		parms.set(  (true==force ? 1 : 0), 1);

        m_objectServer.invokeMethod(m_oRef, METHOD_UNSWIZZLEAT, parms, true);
        Status status = new Status(parms.getByte(0));
        if (status.failed())
        	throw m_objectServer.statusToException(status);
    }

    public void _insert(Transient o) throws CacheException
    {
        _checkObject(true);
        
        SysList returnVal = new SysList();
        // A null o is sent as an empty oref string; inserting leaves m_attrMap untouched.
        if (o == null)
			returnVal.set("",0);
		else 
			returnVal.set(o._getOref().toString(),0);
        m_objectServer.invokeMethod(m_oRef, METHOD_INSERT, returnVal, true);
        Status status = new Status(returnVal.getByte(0));
        if (status.failed())
        	throw m_objectServer.statusToException(status);
    }
    
    public void _insertObject(Oid o) throws CacheException
    {
        _checkObject(true);
        
        SysList returnVal = new SysList();
        // The Oid's underlying SysList goes in slot 0, so o must not be null.
        returnVal.set(o.getOid(),0);
        m_objectServer.invokeMethod(m_oRef, METHOD_INSERTOBJECT, returnVal, true);
        Status status = new Status(returnVal.getByte(0));
        if (status.failed())
        	throw m_objectServer.statusToException(status);
    }

    public void _insertAt(int i, Transient o) throws CacheException
    {
        _checkObject(true);
        
        SysList returnVal = new SysList();
        if (o == null)
			returnVal.set("",0);
		else 
			returnVal.set(o._getOref().toString(),0);
        // Same as _insert, with the target index added in slot 1.
        returnVal.set(i,1);
        m_objectServer.invokeMethod(m_oRef, METHOD_INSERTAT, returnVal, true);
        Status status = new Status(returnVal.getByte(0));
        if (status.failed())
        	throw m_objectServer.statusToException(status);
    }

	public void _insertObjectAt(int i, Oid o) throws CacheException
	{
		_checkObject(true);

        SysList parms = new SysList();
        // Id-based form of _insertAt: the Oid list goes in slot 0 and the index in slot 1.
        parms.set(o.getOid(), 0);
		parms.set(i, 1);

        m_objectServer.invokeMethod(m_oRef, METHOD_INSERTOBJECTAT, parms, true);
        Status status = new Status(parms.getByte(0));
        if (status.failed())
        	throw m_objectServer.statusToException(status);
	}

    public void _setAt(int i, Transient o)
        throws CacheException
    {
        // The cached entry for i is cleared first, so the next _getAt(i) fetches the new element
        // from the server.
        _checkObject(true);
        
        String key = Integer.toString(i);
        TransientAttr tAttr = (TransientAttr) m_attrMap.get(key);

        // unswizzle if previously swizzled
        //
        if (null != tAttr)
        {
            tAttr.set(null);
            m_attrMap.remove(key);
        }
        
		SysList parms = new SysList();
		if (o == null)
			parms.set("",0);
		else 
			parms.set(o._getOref().toString(),0);
        parms.set(i,1);

        m_objectServer.invokeMethod(m_oRef, METHOD_SETAT, parms, true);
        Status status = new Status(parms.getByte(0));
        if (status.failed())
        	throw m_objectServer.statusToException(status);
    }

	public void _setObjectAt(int i, Oid o)
		throws CacheException
	{
		_checkObject(true);

        // Id-based form of _setAt with the same cache clearing before the server call.
        String key = Integer.toString(i);
        TransientAttr tAttr = (TransientAttr) m_attrMap.get(key);

        // unswizzle if previously swizzled
        //
        if (null != tAttr)
        {
            tAttr.set(null);
            m_attrMap.remove(key);
        }

        SysList parms = new SysList();
        parms.set(o.getOid(), 0);
		parms.set(i, 1);

        m_objectServer.invokeMethod(m_oRef, METHOD_SETOBJECTAT, parms, true);
        Status status = new Status(parms.getByte(0));
        if (status.failed())
        	throw m_objectServer.statusToException(status);
	}

    public void _removeAt(int i) throws CacheException
    {
        // Drops the cached entry for i before the server removes that element.
        _checkObject(true);
        
        String key = Integer.toString(i);
        TransientAttr tAttr = (TransientAttr) m_attrMap.get(key);

        // unswizzle if previously swizzled
        //
        if (null != tAttr)
        {
            tAttr.set(null);
            m_attrMap.remove(key);
        }

        SysList parms = new SysList();
        parms.set(i, 0);

        m_objectServer.invokeMethod(m_oRef, METHOD_REMOVEAT, parms, true);
        Status status = new Status(parms.getByte(0));
        if (status.failed())
        	throw m_objectServer.statusToException(status);
    }

    /* (non-Javadoc)
     * @see COM.selberix.objects.Transient#_initClass(java.util.Hashtable)
     */
    protected String _initClass(Hashtable clsMap)
    {
        // The server class name this wrapper stands for.
        return "%ListOfObjects";
    }    
}
