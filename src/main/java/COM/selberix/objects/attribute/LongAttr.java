/*
 * Wraps a primitive long attribute with the same lazy-load, dirty-flag and SysList transfer scheme
 * as the other numeric attributes.
 */
package COM.selberix.objects.attribute;

import COM.selberix.objects.Transient;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;

public class LongAttr extends Attribute
{
   private long theAttribute;

   public LongAttr(Transient obj, String name)
   {
      super(obj, name);
   }

   public long get() 
      throws CacheException
   {
      if (!isValidInCache) {
         needsFetching = true;
         theObj._loadData();
      }
      return theAttribute;
   }

   public void set(long n)
      throws CacheException
   {
      // set bypasses loading entirely and marks the value both cached and changed, so a later get
      // returns it without calling the owner.
      theAttribute = n;
      needsFetching = false;
      hasChanged = true;
      isValidInCache = true;
   }

   public void setLogical(SysList val, int p)
      throws CacheException
   {
      theAttribute = val.getLong(p);
      hasChanged = false;
   }

   public void getLogical(SysList val, int p) 
      throws CacheException
   {
      val.set(theAttribute, p); 
   }



}
