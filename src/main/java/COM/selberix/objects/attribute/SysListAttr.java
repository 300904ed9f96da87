/*
 * Holds a nested SysList as an attribute of its owning object, loaded lazily through the owner,
 * with an empty slot meaning null.
 */
package COM.selberix.objects.attribute;

import COM.selberix.objects.Transient;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;

public class SysListAttr extends Attribute
{
   private SysList theAttribute;

   public SysListAttr(Transient obj, String name)
   {
      super(obj, name);
   }

   public SysList get() 
      throws CacheException
   {
      if (!isValidInCache) {
         needsFetching = true;
         theObj._loadData();
      }
      return theAttribute;
   }

   public void set(SysList n) 
      throws CacheException
   {
      // The given list is stored by reference, so later changes to it are seen by get and
      // getLogical.
      theAttribute = n;
      needsFetching = false;
      hasChanged = true;
      isValidInCache = true;
   }

   public void setLogical(SysList val, int p) 
      throws CacheException
   {
      if (!val.getString(p).equals("")) {
        theAttribute = val.getList(p);
      }
      else {
        theAttribute = null;
      }
      hasChanged = false;
   }

   public void getLogical(SysList val, int p) 
      throws CacheException
   {
      if (theAttribute != null) {
         // The held list is placed in the slot as a nested value; null is written as an empty
         // string instead.
         val.set(theAttribute, p); 
      }
      else {
         val.set("", p);
      }
   }

   

}
