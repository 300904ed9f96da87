package COM.selberix.objects;

import COM.selberix.util.CacheException;

/**
 * The value of a binary stream property: its bytes are kept on the server.
 * @see COM.selberix.objects.Transient
 */
public class BinaryStream extends Transient
{
    /**
     * Binds the stream to an available OREF.
     * @param objectServer ObjectServer that connects to the CacheServer
     * @param oref the Oref of the stream
     * @exception CacheException If something is wrong...
     */
    public BinaryStream(ObjectServer objectServer, Oref oref) throws CacheException
    {
        super(objectServer, oref);
    }
}
