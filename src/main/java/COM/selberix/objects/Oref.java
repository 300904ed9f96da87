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
		return ( null == theOref ? true : false );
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
        return ( null != theOref ? theOref.hashCode() : "".hashCode() );
    }

    public boolean equals(Object other)
    {
        // Equality compares the oref strings, a null oref being equal to "".
        return ( null != other && other instanceof Oref ?
            toString().equals(other.toString()) : false );
    }

    private String theOref;
}
