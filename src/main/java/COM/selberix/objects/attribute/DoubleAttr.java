/*
 * Holds a primitive double for its owning object, loaded lazily through the owner and copied
 * directly to and from a SysList slot.
 */
package COM.selberix.objects.attribute;

import COM.selberix.objects.Transient;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;

public class DoubleAttr extends Attribute
{
   private double theAttribute;

   public DoubleAttr(Transient obj, String name)
   {
      super(obj, name);
   }

   public double get() 
      throws CacheException
   {
      // With no valid cache, the read first has the owner load its data; before any load or set,
      // the field is 0.0.
      if (!isValidInCache) {
         needsFetching = true;
         theObj._loadData();
      }
      return theAttribute;
   }

   public void set(double n) 
      throws CacheException
   {
      theAttribute = n;
      needsFetching = false;
      hasChanged = true;
      isValidInCache = true;
   }

   public void setLogical(SysList val, int p) 
      throws CacheException
   {
      theAttribute = val.getDouble(p);
      hasChanged = false;
   }

   public void getLogical(SysList val, int p) 
      throws CacheException
   {
      val.set(theAttribute, p); 
   }
}
