package COM.selberix.objects;

import COM.selberix.util.SysList;

/**
 * Object id (OId) for Cache object.
 * <p>
 * This object id is used for making references to Cache objects (Objects) in
 * Cache server.
 */
public class Oid 
{
    public Oid(String id)
    {
        setId(id);
    }
    
    public Oid(int id)
    {
        setId(id);
    }
    
    public Oid(String id, String className)
    {
        this(id);
        setClassName(className);
    }
    
    public Oid(int id, String className)
    {
        this(id);
        setClassName(className);
    }     
 	
    
    public Oid(SysList oid)
    {
        setOid(oid);
    }
    
    public String getIdString() throws InvalidOidException
    {
        // Throws for an empty list, e.g. one built from an empty SysList.
        _checkOid();
        return theOid.getString(0);
    }
    
    public void setId (String id)
    {
        // The id is kept in slot 0 and the class name in slot 1.
        theOid.set(id,0);
    }
    
    public int getIdInt() throws InvalidOidException
    {
        _checkOid();
        return theOid.getInt(0);
    }

    public void setId (int id)
    {
        theOid.set(id,0);
    }
    
    public String getClassName() throws InvalidOidException
    {
        _checkOid();
        String result = "";
        // Returns "" when only the id is present.
        if (theOid.getCount() > 1)
            result = theOid.getString(1);
        return result;
    }
    
    public void setClassName(String className)
    {
        theOid.set(className, 1);
    }

	public boolean isNullOid()
	{
		// A null list, possible through setOid, also counts as a null Oid.
		if (null != theOid)
		{
			return (0 == theOid.getCount());
		}
		else
		{
			return true; 
		}
	}
    
    /*
     * Get the Oid that Cache sends us. It corresponds to SysList of two strings:
     * first - object id, second - class name. In general case right now can
     * return only object id
     */
    public SysList getOid()
    {
        // Returns the held list itself, so changes made through it change this Oid.
        return theOid;
    }
    
    public void setOid(SysList oid)
    {
        theOid = oid;
    }
    
    private SysList theOid = new SysList();

	void _checkOid() throws InvalidOidException
	{
		if (0 == theOid.getCount())
		{
			throw new InvalidOidException("Null Oid");
		} // for now, don't check class approp. here
	}

}
