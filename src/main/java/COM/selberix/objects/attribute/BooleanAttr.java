/*
 * Holds a primitive boolean for its owning object, loaded lazily through the owner and copied
 * straight to and from a SysList slot with no null or empty case.
 */
package COM.selberix.objects.attribute;

import COM.selberix.objects.Transient;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;

public class BooleanAttr extends Attribute
{
   private boolean theAttribute;

   public BooleanAttr(Transient obj, String name)
   {
      super(obj, name);
   }

   public boolean get() 
      throws CacheException
   {
      if (!isValidInCache) {
         needsFetching = true;
         theObj._loadData();
      }
      return theAttribute;
   }

   public void set(boolean n)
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
      // There is no empty-string check here, unlike the object-typed attributes; converting the
      // slot is left entirely to getBoolean.
      theAttribute = val.getBoolean(p);
      hasChanged = false;
   }

   public void getLogical(SysList val, int p) 
      throws CacheException
   {
      val.set(theAttribute, p); 
   }



}
