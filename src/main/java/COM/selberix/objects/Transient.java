package COM.selberix.objects;

import COM.selberix.objects.attribute.Attribute;
import COM.selberix.objects.attribute.TransientAttr;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The Transient object is the root class for any class that is mapped
 * to a Cache database.
 */
public abstract class Transient extends Static
{

  //_______________________________________________________________________________________________
  protected String        m_className         = null;
  protected Hashtable     m_attrMap           = null;
  protected Oref          m_oRef              = null;
  /**
   * Counts handouts of this object; the server instance is closed only when _close brings it to 0
   * or below.
   */
  protected int           m_refCount          = 0;
  /**
   * Set for the duration of _flushData so nested calls on this object return at once.
   */
  protected boolean       m_isSaving          = false;

  /**
   * C'tor use for Object swizzling ONLY.
   * This constructor is needed only for object factories to be able to create objects
   * before these objects are connected to an ObjectServer instance.
   * @exception        CacheException
   */
  protected Transient() throws CacheException
  {
    // No server is given here, so m_attrMap and m_className stay null until set elsewhere.
    super(null);

    // DO NOT do anything that requires an ObjectServer here.
  }



  /**
   * To be used for construction of NEW POJO objects
   * @param objectServer ObjectServer that connects to the CacheServer
   * @exception CacheException If something went wrong
   */
  public Transient(ObjectServer objectServer) throws CacheException
  {
      super(objectServer);
      m_attrMap = new Hashtable();
      // This is a virtual call from the constructor: subclass fields are not yet initialised when
      // an override runs, so it should work only on the map it is given.
      m_className = _initClass(m_attrMap);
  }

  /**
   * Creates a new server-side instance of the mapped class.
   * @param objectServer ObjectServer that connects to the CacheServer
   * @param saList arguments passed to the new instance
   * @throws CacheException
   */
  public Transient(ObjectServer objectServer, SysList saList) throws CacheException
  {
      super(objectServer);
      // Setup and server-side creation hold the ObjectServer lock, shutting out other code that
      // synchronizes on the same server.
      synchronized(m_objectServer)
      {
        m_attrMap = new Hashtable();
        m_className = _initClass(m_attrMap);
        _new(saList);
      }
  }

  /**
   * To be used to construct the POJO from an available OREF...
   * @param objectServer ObjectServer that connects to the CacheServer
   * @param oref the Oref that the POJO will be responsible for
   * @exception CacheException If something is wrong...
   */
  public Transient(ObjectServer objectServer, Oref oref) throws CacheException
  {
      super(objectServer);

      m_attrMap = new Hashtable();
      m_className = _initClass(m_attrMap);
      // The count stays 0 here; whoever hands the object out is expected to call
      // _incrementReference, as _unpackOneArg does.
      m_oRef = oref;
      m_objectServer.bindObjectToOref(m_oRef, this);
  }

  /**
   * The finalizer calls _close once, so the server instance is released only if the count was 1 or
   * less. Exceptions cannot escape a finalizer and are dropped.
   */
  protected void finalize()
  {
    if (null!=m_oRef)
      {
        try
          {
            _close();
          }
      catch (CacheException e)
      {
        // nothing
      }
    }
  }

  protected void _new(SysList saList) throws CacheException
  {
    // No Oref is required yet, since this call is what creates it.
    _checkObject(false);
    if (null == m_oRef)
      {
        m_oRef = m_objectServer.newInstance(m_className, saList);
        m_objectServer.bindObjectToOref(m_oRef, this);
        // A newly created instance starts with a count of 1.
        ++m_refCount;
    }
    else
    {
        throw new ObjectAlreadyInstantiatedException();
    }
  }


  protected void _checkObject(boolean requireOref)
  throws ObjectServerException, ClassNotBoundException, NullOrefException
  {
    if (null == m_objectServer)
    {
        throw new ObjectServerException("not connected");
    }
    if ((null == m_className) || (0 == m_className.length()))
    {
        throw new ClassNotBoundException();
    }
    if (requireOref && (null == m_oRef))
    {
        NullOrefException e = new NullOrefException();
        if (null != m_log)
        {
            m_log.log(1, "Transient._checkObject: NullOref on " + m_className
                      + ", JavaClass = " + getClass().getName()
                      + ", ObjID = " + toString());
            m_log.log(1, "Transient._checkObject", e);
        }
        throw e;
    }
  }

  /**
   * _close() decrements the reference count.  If the reference
   * count drops to 0, changed properties are flushed to cache,
   * the object is unswizzled and invalidated, and the instance
   * referenced by m_oRef is closed.  m_oRef is then cleared.
   * @exception CacheException If the object has no Oref or the close fails
   */
  public synchronized void _close() throws CacheException
  {
    _checkObject(true);
    // The test is <= 0 rather than == 0 because an object built from an Oref starts with a count
    // of 0. Its first _close takes it to -1 and still releases the server instance.
    if (--m_refCount <= 0)
    {
        if (null != m_log)
          m_log.log(1, "Transient._close(): oref=" + m_oRef
                    + ", class=" + m_className
                    + ", JavaClass = " + getClass().getName()
                    + ", rc=" + m_refCount);
        // Just flush changed data.  Don't get fetched data.
        _flushData();
        // Flush runs before unswizzling, while the object-valued attributes still hold their
        // values. closeInstance comes last because setProperties needs the Oref still open.
        _unswizzleAll();
        _invalidate();
        m_objectServer.closeInstance(m_oRef);
        // Once cleared, _checkObject(true) fails for this object and finalize no longer calls
        // _close.
        m_oRef = null;
        if (null != m_log)
          m_log.log(2, "Transient._close(): Object Dead (" + toString() + ")");
    }
  }

  /**
   * Convenience method to increment the object reference
   * count.  You should call this method every time you save
   * the Oref of the host object somewhere and later retrieve
   * the host object based on this saved Oref. <p>
   * This method is called every time an object is
   * returned from a method call.
   * @exception CacheException
   */
  public void _incrementReference() throws CacheException
  {
    _checkObject(true);
    ++m_refCount;
    if (null != m_log)
      m_log.log(1, "Transient._incrementReference(): oref=" + m_oRef
                + ", class=" + m_className
                + ", JavaClass = " + getClass().getName()
                + ", rc=" + m_refCount);
  }

  //================================  Object Protocol  =========================================
  /**
   * Retrieves the object reference for this object.
   * @exception CacheException If the object is not bound or has no Oref
   */
  public Oref _getOref() throws CacheException
  {
    _checkObject(true);
    return m_oRef;
  }

  /**
   * Fetches from the server the values of all attributes in m_attrMap
   * that are marked as needing fetching.
   * @exception CacheException A variety of property
   * violations can occur during an ObjectServer operation
   */
  public synchronized void _loadData() throws CacheException
  {
    _checkObject(true);
    Enumeration enumKey;
    Attribute attr;
    SysList saList = new SysList();
    int nProps = 0;

    // Build the list of attributes to fetch for this instance
    enumKey = m_attrMap.elements();
    while (enumKey.hasMoreElements())
    {
        attr = (Attribute) enumKey.nextElement();
        if (attr.needsFetching)
        {
          // Names are stored at positions 0 to nProps-1, and getProperties fills saValues at the
          // same positions.
          saList.set(attr.getName(), nProps++);
        }
    }

    // Eliminate needless trip(s) to db.
    if (nProps <= 0)
    {
        return;
    }

    SysList saValues = new SysList();
    m_objectServer.getProperties(m_oRef, saList, saValues);

    //__________________ Loop through the property
    //                   values & match each value with the
    //                   appropriate Attribute object
    for (int ii=0; ii < saList.getCount(); ++ii)
    {
        // The name is read back from saList so that index ii lines up with saValues.
        attr = (Attribute) m_attrMap.get(saList.getString(ii));
        if (null != attr)
        {
          attr.needsFetching = false;
          attr.setLogical(saValues, ii);
          // Calculated properties are never marked valid in the cache.
          attr.isValidInCache = !attr.isCalculated;
        }
    }
  }


  /**
   * Save properties back to the database.
   */
  public synchronized void _saveData() throws CacheException
  {
    _flushData();
  }

  /**
   * Save properties back to the database.
   * Sends every changed Attribute of this object to the database
   * and flushes the data of object-valued attributes.
   */
  public synchronized void _flushData() throws CacheException
  {
    // The method is synchronized, so only a nested call on the same thread can get here during a
    // flush, for example through TransientAttr.flushData. Such a call returns at once.
    if (m_isSaving) return;
    m_isSaving = true;
    try
    {
        _checkObject(true);
        int nProps = 0;
        SysList saNames = new SysList();
        SysList saValues = new SysList();
        Enumeration enumKey;
        Attribute attr;
        enumKey = m_attrMap.elements();
        while (enumKey.hasMoreElements())
        {
            attr = (Attribute) enumKey.nextElement();

            if (attr.hasChanged)
            {
              // Names and values share index nProps, so setProperties can pair them by position.
              saNames.set(attr.getName(), nProps);
              attr.getLogical(saValues, nProps++);
              attr.hasChanged = false;
            }

            // Object-valued attributes are flushed whether or not their own reference changed.
            if (attr instanceof TransientAttr)
                ((TransientAttr)attr).flushData();
        }

        // Skips the server round trip when nothing has changed.
        if (nProps > 0)
          m_objectServer.setProperties(m_oRef, saNames, saValues);
    }
    finally
    {
      // A failed flush leaves the flag clear, so later flushes still reach the server.
      m_isSaving = false;
    }
  }

  /**
   * Traverse the attribute list and invalidate each defined Attribute.
   * This method is called from _close().
   */
  protected synchronized void _invalidate()
  {
      Enumeration enumKey;
      Attribute attr;
      if (null != m_log)
        m_log.log(1, "Transient._invalidate() oref=" + m_oRef
                  + ", class=" + m_className
                  + ", JavaClass = " + getClass().getName() + ", "+ m_attrMap.size() + " element(s)");
      enumKey = m_attrMap.elements();
      while (enumKey.hasMoreElements())
      {
        attr = (Attribute) enumKey.nextElement();
        if (null != m_log)
          {
            m_log.log(2, "Transient._invalidate() Invalidating property "+ attr.getName());
          }
        // Only the flag is cleared; the stored values are kept.
        attr.isValidInCache = false;
      }
  }


  /**
   * Unswizzle all swizzled objects in this object.
   */
  public synchronized void _unswizzleAll()
  {
      Enumeration enumKey;
      Attribute attr;
      if (null != m_log)
        m_log.log(1, "Transient._unswizzleAll() oref=" + m_oRef
                  + ", class=" + m_className
                  + ", JavaClass = " + getClass().getName()
                  + ", " + m_attrMap.size() + " element(s)");
      enumKey = m_attrMap.elements();
      while (enumKey.hasMoreElements())
      {
        attr = (Attribute) enumKey.nextElement();
        if (attr instanceof TransientAttr)
        {
          TransientAttr tAttr = (TransientAttr)attr;
          if (null != m_log)
            m_log.log(2, "Transient._unswizzleAll() Oref=" + m_oRef + ": Invalidating property "+ attr.getName()
                      + ((tAttr == null) ? "null attr!" : "."));
          try
            {
              // A failure is logged and ignored so the remaining attributes are still reset.
              tAttr.set(null);
            } catch (Exception e) {
              if (null != m_log)
              {
                m_log.log(1, "Resetting objAttr ("+tAttr+")",e);
              }
            }
          tAttr.isValidInCache = false;
        }
      }
  }
  //================================  Object Protocol  =========================================

  //================================   Dispatchable    =========================================
  /**
   * @return String
   */
  public String _getClassName()
  {
    return m_className;
  }

  /**
   * Initializes this class mapping <code>m_attrMap</code>. Is implemented in
   * subclasses to add the Attribute objects. Should generally not be called
   * directly (It is called in the Transient constructor).
   * @param map Hashtable mapping property names to their Attribute objects.
   * @return String Name of this class for which the mapping was initialized.
   * @see Attribute
   */
  protected String _initClass(Hashtable map)
  {
    // An empty name makes _checkObject throw ClassNotBoundException, so a usable subclass must
    // override this.
    return "";
  }



  /**
   * Retreive the indicated property value without type safety.
   * (Must use Java reflection to invoke get method.)
   * @param property Property name
   * @return Object Property value (null, primitive, or object reference)
   * @exception Exception Property not found
   */
  public Object _get(String property)
  throws Exception
  {
    Attribute attr;
    Object result = null;

    if (null == (attr = (Attribute) m_attrMap.get(property)))
    {
        throw new ClassMemberAccessException("Property not found: " + property);
    }

    try
    {
        Class[] noParams = {};
        Method meth = attr.getClass().getDeclaredMethod("get", noParams);
        result = meth.invoke(attr, noParams);
    }
    catch (NoSuchMethodException e)
    {
        throw new ClassMemberAccessException(
            "Failed to locate Attribute.get() method for property " + property
            + ": " + e.toString());
    }
    catch (IllegalAccessException e)
    {
        throw new ClassMemberAccessException(
            "Failed to access Attribute.get() method for property " + property
            + ": " + e.toString());
    }
    catch (IllegalArgumentException e)
    {
        throw new ClassMemberAccessException(
            "Failed to call Attribute.get() method for property " + property
            + ": " + e.toString());
    }
    catch (InvocationTargetException e)
    {
        throw (Exception) e.getTargetException();
    }
    return result;
  }


  /**
   * Returns the type of the indicated property.
   * @param property Property name
   * @return Class
   * @throws java.lang.Exception
   */
  public Class _type(String property)
  throws Exception
  {
    Attribute attr;
    Class result = null;

    if (null == (attr = (Attribute) m_attrMap.get(property)))
    {
        throw new ClassMemberAccessException("Property not found: " + property);
    }
    try
    {
        Class[] noParams = {};
        Method meth = attr.getClass().getDeclaredMethod("get", noParams);
        // Object-valued attributes: the precise type comes from the class info
        // or from the typed getter of this class.
        if (Transient.class.isAssignableFrom(meth.getReturnType()))
        {
          if (this instanceof Dynamic)
          {
              PropertyInfo		propInfo;
              if ( null == (propInfo = m_objectServer.getClassInfo(m_className).getProperty(property)) )
              {
                  throw new ClassMemberAccessException("No such property: " + property);
              }
              return propInfo.type;
          }
          else
          {
              // Unavoidable.. we need the parameterized type.
              meth = getClass().getDeclaredMethod("get" + property, noParams);
          }
        }
        result = meth.getReturnType();
    }
    catch (NoSuchMethodException e)
    {
        throw new ClassMemberAccessException(
            "Failed to locate Attribute.get() method for property " + property
            + ": " + e.toString());
    }
    catch (IllegalArgumentException e)
    {
        throw new ClassMemberAccessException(
            "Failed to call Attribute.get() method for property " + property
            + ": " + e.toString());
    }
    return result;
  }

  /**
   * Sets the indicated property value without type safety.
   * @param property Property name
   * @param value New property value
   * @throws java.lang.Exception
   */
  public void _set(String property, Object value)
  throws Exception
  {
    Attribute attr;

    if (null == (attr = (Attribute) m_attrMap.get(property)))
    {
        throw new ClassMemberAccessException("Property not found: " + property);
    }

    Class[] params = new Class[1];
    Object[] paramValues = new Object[1];

    // Boxed values map to primitive parameter types, so the lookup finds set(int), set(boolean)
    // and so on. Any Transient maps to the base class, so the attribute must declare
    // set(Transient).
    if (value instanceof Transient)
    {
        params[0] = Transient.class;
    }
    else if (value instanceof Boolean)
    {
      params[0] = Boolean.TYPE;
    }
    else if (value instanceof Character)
    {
      params[0] = Character.TYPE;
    }
    else if (value instanceof Byte)
    {
      params[0] = Byte.TYPE;
    }
    else if (value instanceof Long)
    {
        params[0] = Long.TYPE;
    }
    else if (value instanceof Float)
    {
        params[0] = Float.TYPE;
    }
    else if (value instanceof Double)
    {
        params[0] = Double.TYPE;
    }
    else if (value instanceof Integer)
    {
        params[0] = Integer.TYPE;
    }
    else if (null == value)
    {
        // A null clears the property through the setter of the type that the attribute holds.
        params[0] = attr.getClass().getDeclaredMethod("get", new Class[0]).getReturnType();
    }
    else
    {
        // getDeclaredMethod needs an exact parameter match, so a subclass of the declared type
        // will not be found.
        params[0] = value.getClass();
    }

    paramValues[0] = value;

    try
    {
        // getDeclaredMethod sees only methods declared on the attribute's own class, not inherited
        // ones.
        Method meth = attr.getClass().getDeclaredMethod("set", params);
        meth.invoke(attr, paramValues);
    }
    catch (NoSuchMethodException e)
    {
        throw new ClassMemberAccessException(
            "Cannot assign " + params[0].getName() + " to property " + property
            + ": " + e.toString());
    }
    catch (IllegalAccessException e)
    {
        throw new ClassMemberAccessException(
            "Failed to access Attribute.get() method for property " + property
            + ": " + e.toString());
    }
    catch (IllegalArgumentException e)
    {
        throw new ClassMemberAccessException(
            "Failed to call Attribute.get() method for property " + property
            + ": " + e.toString());
    }
    catch (InvocationTargetException e)
    {
        throw e;
    }
  }



  /**
   * @return Enumeration
   */
  public Enumeration _properties()
  {
    return m_attrMap.keys();
  }



  /**
   * Invoke a method by name.
   * @param methodName Name of the server method
   * @param args Method arguments; by-ref arguments are updated in place
   * @return Object
   * @exception CacheException
   */
  public Object _method(String methodName, Object[] args)
  	throws CacheException
  {
    _checkObject(true);

    MethodInfo  methodInfo;

    // An unknown method raises NoSuchMethodError, an Error rather than a CacheException.
    if ((null == (methodInfo = m_objectServer.getClassInfo(m_className).getMethod(methodName))))
    {
      throw new NoSuchMethodError(m_className + "." + methodName);
    }

    SysList saArgs = _packArgs(args, methodInfo);
    // _unpackArgs reads by-ref results and the return value from saArgs, so the same list serves
    // as both input and output.
    m_objectServer.invokeMethod(m_oRef, methodName, saArgs, methodInfo.hasReturnValue);


    return _unpackArgs(saArgs, args, methodInfo);
  }



  /**
   * Pack arguments into a SysList for passing to Cache
   * @param args
   * @param mInfo
   * @return SysList
   * @exception CacheException
   */
  protected SysList _packArgs(Object[] args, MethodInfo mInfo)
    throws CacheException
  {
    Object  param;
    SysList saRet = new SysList();

    if (null != args)
    {
        for (int idx = 0; idx < args.length; ++idx)
        {
          param = args[idx];
          if (null != param)
          {
            if (param instanceof Transient)
            {
                // Must validate Transients
                ((Transient) param)._checkObject(true);
                // An object argument is passed as the string form of its Oref, after checking that
                // it is still bound.
                saRet.set(((Transient) param)._getOref().toString(), idx);
            }
            else if (param instanceof String)
            {
                saRet.set((String) param, idx);
            }
            else if (param instanceof SysList)
            {
                saRet.set((SysList) param, idx);
            }
            else if (param instanceof byte[])
            {
                saRet.set((byte[]) param, idx);
            }
            else if (param instanceof Status)
            {
                saRet.set(((Status) param).getData(), idx);
            }
            else if (param instanceof Double)
            {
                saRet.set(((Double) param).doubleValue(), idx);
            }
            else if (param instanceof Integer)
            {
                saRet.set(((Integer) param).intValue(), idx);
            }
            else if (param instanceof Long)
            {
                saRet.set(((Long) param).longValue(), idx);
            }
            else if (param instanceof Boolean)
            {
                saRet.set(((Boolean) param).booleanValue(), idx);
            }
            else if (param instanceof BigInteger)
            {
              saRet.set((BigInteger) param, idx);
            }
            else if (param instanceof BigDecimal)
            {
              saRet.set((BigDecimal) param, idx);
            }
            else if (param instanceof Timestamp)
            {
              // Timestamp is tested before Date because Timestamp is a subclass of java.util.Date.
              saRet.set((Timestamp) param, idx);
            }
            else if (param instanceof java.util.Date)
            {
              saRet.set((java.util.Date) param, idx);
            }
            else
            {
              // Any other type, Float included, is sent by its toString() value.
              saRet.set(param.toString(), idx);
            }
          }
          else
          {
            // A null argument is sent as an empty string, the same form _unpackOneArg reads as a
            // null Oref.
            saRet.set("", idx);
          }
      }//for args
    }//if
    return saRet;
  }


  /**
   * Copies by-ref results back into the original arguments and
   * extracts the return value.
   * @param saArgs
   * @param origArgs
   * @param mInfo
   * @return Object
   * @throws CacheException
   */
  protected Object _unpackArgs(SysList saArgs, Object[] origArgs, MethodInfo mInfo)
    throws CacheException
  {
    Object result;
    int saIdx = 0;

    if (mInfo.hasReturnValue)
    {
        // When the method returns a value, slot 0 holds it and argument i sits at slot i+1. With a
        // return value and two arguments, the slots are 0 for the return and 1 and 2 for the
        // arguments.
        saIdx = 1;
    }

    if (null != origArgs)
    {
      // Only as many results are copied back as there are both passed arguments and declared
      // argument types; for example, 3 passed and 2 declared copies at most 2.
      int acnt = origArgs.length < mInfo.argumentTypes.length
                 ? origArgs.length
                 : mInfo.argumentTypes.length;
      for (int ii = 0; ii < acnt; ++ii, ++saIdx)
      {
          // Only by-ref arguments are overwritten, but saIdx still advances past by-value ones so
          // the slots stay aligned.
          if (mInfo.argumentByRefs[ii])
          {
            origArgs[ii] = _unpackOneArg(saArgs, saIdx, mInfo.argumentTypes[ii]);
          }
      }
    }
    result = null;
    if (mInfo.hasReturnValue)
    {
        result = _unpackOneArg(saArgs, 0, mInfo.returnType);
    }
    return result;
  }



  /**
   * Unpack a single value from a SysList.  Note that if reqType is an OBJECTCLASS,
   * then we cannot determine the precise subclass for the resulting instantiated object.
   * @param saVals
   * @param saIdx
   * @param reqType
   * @return Object
   * @exception CacheException
   */
  protected Object _unpackOneArg(SysList saVals, int saIdx, Class reqType)
    throws CacheException
  {
    Object result;
    // Transient subclasses are matched with isAssignableFrom; every other type needs an exact
    // Class match.
    if (Transient.class.isAssignableFrom(reqType))
    {
        // An empty string stands for a null Oref.
        if (0 == saVals.getString(saIdx).length())
        {
          result = null;
        }
        else
      {
        // Must swizzle an object
        Oref oref = new Oref(saVals.getString(saIdx));
        if (this instanceof Dynamic)
        {
            // Dynamic callers get the object built as Dynamic instead of a generated class.
            result = m_objectServer.getObjectClassFromOref(oref, true, "COM.selberix.objects.Dynamic");
        }
        else
        {
            result = m_objectServer.getObjectFromOref(oref, true);
        }
        ((Transient) result)._incrementReference();
      }
    }
    else if (String.class == reqType)
    {
      result = saVals.getString(saIdx);
    }
    else if (SysList.class == reqType)
    {
      result = saVals.getSysList(saIdx);
    }
    else if (Double.class == reqType)
    {
        result = new Double(saVals.getDouble(saIdx));
    }
    else if (Integer.class == reqType)
    {
        result = new Integer(saVals.getInt(saIdx));
    }
    else if (Long.class == reqType)
    {
        result = new Long(saVals.getLong(saIdx));
    }
    else if (Boolean.class == reqType)
    {
        result = new Boolean(saVals.getBoolean(saIdx));
    }
    else if (Character.class == reqType)
    {
        result = new Character(saVals.getString(saIdx).charAt(0));
    }
    else if (byte[].class == reqType)
    {
        result = saVals.getByte(saIdx);
    }
    else if (Status.class == reqType)
    {
        result = new Status(saVals.getByte(saIdx));
    }
    else if (Timestamp.class == reqType)
    {
        result = saVals.getTimestamp(saIdx);
    }
    else if (java.util.Date.class == reqType)
    {
        result = saVals.getDate(saIdx);
    }
    else if (BigInteger.class == reqType)
    {
        result = saVals.getBigInteger(saIdx);
    }
    else if (BigDecimal.class == reqType)
    {
        result = saVals.getBigDecimal(saIdx);
    }
    else
    {
      // Any other type is read as a string.
      result = saVals.getString(saIdx);
    }
    return result;
  }

}
