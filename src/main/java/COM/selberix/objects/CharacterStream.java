package COM.selberix.objects;

import COM.selberix.util.CacheException;

/**
 * The value of a character stream property: its text is kept on the server.
 * @see COM.selberix.objects.Transient
 */
public class CharacterStream extends Transient
{
    /**
     * Binds the stream to an available OREF.
     * @param objectServer ObjectServer that connects to the CacheServer
     * @param oref the Oref of the stream
     * @exception CacheException If something is wrong...
     */
    public CharacterStream(ObjectServer objectServer, Oref oref) throws CacheException
    {
        super(objectServer, oref);
    }
}
