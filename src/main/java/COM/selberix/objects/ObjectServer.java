/*
 * Declares what clients need from a server connection: creating, opening and closing instances
 * named by Oref, binding Orefs to client Transient objects, reading and writing properties, and
 * invoking instance and class methods. It also covers queries and transactions. Arguments and
 * results travel in SysList objects, and invokeMethod uses one list for both: ListOfObjects reads
 * status bytes and values back from slot 0 of the list it passed in. statusToException turns a
 * failed Status into the exception callers throw. The query calls share a QueryContext, returned
 * by queryPrepare or queryOpen and then passed to queryExecute, queryFetchRows and queryClose.
 */
package COM.selberix.objects;

import COM.selberix.util.CacheException;
import COM.selberix.util.CacheLog;
import COM.selberix.util.SysList;
import COM.selberix.util.locale.CharConverter;

import java.util.TimeZone;

/**
 * Interface that must be implemented by all object server implementations.
 */
public interface ObjectServer
{
	public ObjectServerInfo getServerInfo();

    public CacheLog getLog();
	public String getBindingType();
	public void setBindingType(String newType);
	public TimeZone getTimeZone();
	public void setTimeZone(TimeZone newTz);

	// instances
	public Oref newInstance(String className, SysList parmList)
		throws CacheException;
	public Oref openInstance(String className, Oid oid)
		throws CacheException;
	public void closeInstance(Oref oref)
        throws CacheException;

	// object binding
	public Transient getObjectFromOref(Oref oref, boolean createIfNotFound)
		throws CannotSwizzleObjectException;
	public Transient getObjectClassFromOref(Oref oref, boolean createIfNotFound,
		String className) throws CannotSwizzleObjectException;
	public void bindObjectToOref(Oref oref, Transient obj)
		throws CacheException;
	public String getClassNameFromOref(Oref oref, boolean isDynamic)
		throws CacheException;

	// properties
	public void getProperties(Oref oref, SysList propNames, SysList propVals)
		throws CacheException;
	public void setProperties(Oref oref, SysList propNames, SysList propVals)
		throws CacheException;
	public void invalidateAll();

	// status
	public CacheException statusToException(Status stat);

    public CharConverter getCharConverter();
    
	// methods
	public void invokeMethod(Oref oref, String methName, SysList parmList,
		boolean wantReturnValue)
		throws CacheException;
	public void invokeClassMethod(String className, String methName,
		SysList parmList, boolean wantReturnValue)
		throws CacheException;
		
	// queries
	public QueryContext queryPrepare(String query, int rowIDIncluded, String rowIDMode)
		throws CacheException;
	public QueryContext queryOpen(String className, String query)
		throws CacheException;
	public void queryExecute(QueryContext queryCx, SysList argVec)
		throws CacheException;
	public void queryFetchRows(QueryContext queryCx, int maxRows)
		throws CacheException;
	public void queryClose(QueryContext queryCx)
		throws CacheException;

	public void transactionStart()
		throws CacheException;
	public void transactionCommit()
		throws CacheException;
	public void transactionRollback()
		throws CacheException;

	public int transactionLevel()
		throws CacheException;

    // interface implementation
	public ClassInfo getClassInfo(String className)
		throws CacheException;
}
