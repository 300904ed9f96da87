/*
 * Wraps a primitive int attribute of an owning object with lazy loading and change tracking,
 * moving it unchanged between the field and a SysList slot.
 */
package COM.selberix.objects.attribute;

import COM.selberix.objects.Transient;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;

public class IntAttr extends Attribute
{
   private int theAttribute;

   public IntAttr(Transient obj, String name)
   {
      super(obj, name);
   }

   public int get() 
      throws CacheException
   {
      if (!isValidInCache) {
         needsFetching = true;
         theObj._loadData();
      }
      return theAttribute;
   }

   public void set(int n)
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
      // Takes getInt's result directly; there is no empty-slot case, so this attribute has no null
      // state.
      theAttribute = val.getInt(p);
      hasChanged = false;
   }

   public void getLogical(SysList val, int p) 
      throws CacheException
   {
      val.set(theAttribute, p); 
   }
}
