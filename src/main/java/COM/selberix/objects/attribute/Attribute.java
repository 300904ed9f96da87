/*
 * Abstract base for typed value holders owned by a Transient object, keeping the public flags for
 * lazy loading and change tracking. Subclasses convert their own value field to and from one
 * SysList slot through setLogical and getLogical.
 */
package COM.selberix.objects.attribute;

import COM.selberix.objects.Transient;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;

public abstract class Attribute
{
   public boolean isValidInCache;
   public boolean needsFetching;
   public boolean isCalculated;
   public boolean hasChanged;
   protected Transient theObj;
   protected java.lang.String theName;

   public Attribute(Transient obj, String name)
   {
      isValidInCache = false;
      needsFetching = true;
      isCalculated = false;
      hasChanged = false;
      theObj = obj;
      theName = name;
   }


   public String getName()
   {
      return theName;
   }

   public abstract void setLogical(SysList val, int p) 
      throws CacheException;
   public abstract void getLogical(SysList val, int p) 
      throws CacheException;



}
