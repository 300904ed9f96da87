/*
 * Maps server status codes to CacheException subclasses. getExceptionFromStatus returns null for a
 * status that did not fail and otherwise delegates to getExceptionFromCode. That method finds the
 * class through lookupException and falls back to CacheException itself for unlisted codes. It
 * builds the instance reflectively through an (int) or (int, String) constructor. The class is
 * also an exception type of its own through four pass-through constructors.
 */
package COM.selberix.objects;

import COM.selberix.util.CacheException;

import java.lang.reflect.Constructor;

/**
 * Containts static utility methods for working with exceptions.
 */

public class ObjectException extends CacheException
{
	public ObjectException() 
	{
		super();
	} 

	public ObjectException(int code) 
	{
		super(code);
	} 

	public ObjectException(String msg) 
	{
		super(msg);
	} 

	public ObjectException(int code, String msg) 
	{
		super(code, msg);
	} 

	/**
	 * Convert Status to Exception
	 * @param  theStatus  The Status to convert
	 * @return  A CacheException
	 */
	public static CacheException getExceptionFromStatus(Status theStatus)
	{
		CacheException exc = null;
		if (theStatus.failed())
		{
			// Only the code reaches the new exception; no message is passed.
			exc = getExceptionFromCode(theStatus.getCode(), null);
		}
		return exc;
	}

	/**
	 * Get CacheException from status code 
	 * @param  statusCode  Status code to convert
 	 * @param  statusMsg Message associated with status
	 * @return  A CacheException or a subclass of it
	 */
	public static CacheException getExceptionFromCode(int statusCode, String statusMsg)
	{
		CacheException exc = null;
		Class excCls = lookupException(statusCode);
		if (null == excCls)
		{	
			excCls = CacheException.class;
				
		}
		
		try
		{
			Constructor con;
			// A null statusMsg selects the (int) constructor, otherwise (int, String);
			// getConstructor finds only a public constructor with exactly these parameter types,
			// so each mapped class needs the one chosen.
			Class[] paramTypes = new Class[(null == statusMsg ? 1 : 2)];
			paramTypes[0] = Integer.TYPE;
			if (null != statusMsg) {
				paramTypes[1] = String.class;
			}
			con = excCls.getConstructor(paramTypes);
			Object[] args = new Object[(null == statusMsg ? 1 : 2)];
			// The code is boxed because reflective invocation takes Object arguments; it is
			// unboxed to match Integer.TYPE.
			args[0] = new Integer(statusCode);
			if (null != statusMsg) args[1] = statusMsg;
			exc = (CacheException) con.newInstance(args);
		}
		catch (Exception e)
		{
			// Any reflection failure is printed to standard error and swallowed, so the caller
			// still receives an exception from the fallback below.
			System.err.println("ObjectException.getExceptionFromCode() Exception: " +
				e.getClass().getName());
			System.err.println("Info: " + e.getMessage());
			e.printStackTrace(System.err);
		}
		if (null == exc)
		{
			// Whenever construction failed, a plain CacheException with the same code is returned,
			// so this method never returns null.
			exc = new CacheException(statusCode);
		}
		return exc;
	}

	/**
	 * Returns null for any code not listed, which getExceptionFromCode treats as plain
	 * CacheException; several codes share a class, for example the lock failures and the
	 * missing-class codes both map to ClassAccessException.
	 */
	static Class lookupException(int stCode)
	{
		Class excCls = null; 
		
		switch (stCode)
		{
			case Status.CacheError:
			case 10001:
				excCls = CacheScriptException.class;
				break;

			case Status.ClassDoesNotExist:
			case Status.ClassInCompile:
			case Status.CompiledClassDoesNotExist:
			case Status.ClassIsAbstract:
			case Status.AbstractClassNotInstantiable:
			case Status.DatatypeClassNotInstantiable:
			case Status.LockFailedToAcquireExclusive:
			case Status.LockFailedToAcquireRead:
			case Status.LockTypeInvalid:
				
				excCls = ClassAccessException.class;
				break;
				
			case Status.KeyInvalid:
			case Status.KeyPropertyInvalid:
			case Status.PropertyRequired:
			case Status.DatatypeValidationFailed:
			case Status.IDKeyNotUnique:
			case Status.KeyNotUnique:
			case Status.CollectionKeyInvalid:
				
				excCls = ValidationFailedException.class;
				break;
				
			case Status.MethodDoesNotExist:
			case Status.ParameterDoesNotExist:
			case Status.PropertyDoesNotExist:
			case Status.MethodHasNoReturnValue:
			case Status.QueryDoesNotExist:
			case Status.MethodNotAccessible:
			case Status.MethodNotImplemented:

				excCls = ClassMemberAccessException.class;
				break;
				
			case Status.ObjectInstanceRequired:
			case Status.ObjectNotRegistered:
			case Status.OrefInvalid:
				
				excCls = InvalidOrefException.class;
				break;
				
			case Status.NullId:
			case Status.NullOid:
			case Status.OidPrefixInvalid:
			
				excCls = InvalidOidException.class;
				break;
				
			case Status.QueryNotClosed:
				
				excCls = ResultSetAlreadyOpenException.class;
				break;
				
			default:
				break;
		}
			return excCls; 
	}

}
