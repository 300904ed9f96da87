package COM.selberix.objects;

import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;

/**
 * The root class of proxies for persistent server classes: objects that
 * the server stores and that have an Oid.
 * @see COM.selberix.objects.Transient
 */
public abstract class Persistent extends Transient
{
    /**
     * To be used to construct the proxy from an available OREF (swizzling).
     * @param objectServer ObjectServer that connects to the CacheServer
     * @param oref the Oref that the proxy will be responsible for
     * @exception CacheException If something is wrong...
     */
    public Persistent(ObjectServer objectServer, Oref oref) throws CacheException
    {
        super(objectServer, oref);
    }

    /**
     * Creates a new server-side instance of the mapped class.
     * @param objectServer ObjectServer that connects to the CacheServer
     * @param saList arguments passed to the new instance
     * @exception CacheException If something went wrong
     */
    public Persistent(ObjectServer objectServer, SysList saList) throws CacheException
    {
        super(objectServer, saList);
    }

    /**
     * Asks the server for the object id of this object.
     * @return the Oid [id, class name]
     * @exception CacheException If the object is not bound or the call fails
     */
    public Oid _getOid() throws CacheException
    {
        _checkObject(true);

        SysList returnVal = new SysList();
        // The Oid list comes back in slot 0 of the passed list.
        m_objectServer.invokeMethod(m_oRef, "%Oid", returnVal, true);
        return new Oid(returnVal.getList(0));
    }
}
