package COM.selberix.objects;

/**
 * Reference to an object.
 */

public class Oref
{
    public Oref()
    {
        theOref = null;
    }

    /**
     * Construct an oref from its wire format string.
     */
    public Oref(String oref)
    {
        setOref(oref);
    }

    public String toString()
    {
        // A null oref prints as "", which setOref maps back to null.
        return ( null != theOref ? theOref : "" );
    }

	/**
	 * Test for null oref.
	 */
	public boolean isNullOref()
	{
		boolean result = ( null == theOref ? true : false );
		return result;
	}

    public void setOref(String str)
    {
        // An empty string is stored as null, so Oref("") is a null oref. A null str throws
        // NullPointerException.
        if ( str.length() > 0 )
            theOref = str;
        else
            theOref = null;
    }

    public Oref _getOref()
    {
        return this;
    }

    /**
     * Hashable, too.
     */
    public int hashCode()
    {
        // A null oref hashes the same as "", which is 0.
        return ( null != theOref ? theOref.hashCode() : new String("").hashCode() );
    }

    public boolean equals(Object other)
    {
        // Equality is decided by hash codes alone, not by comparing the strings.
        return ( null != other && other instanceof Oref ?
            (hashCode() == other.hashCode()) : false );
    }

    private String theOref;
}
