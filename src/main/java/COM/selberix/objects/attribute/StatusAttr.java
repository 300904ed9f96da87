/*
 * Keeps a Status attribute for its owning object, building it from a SysList slot's bytes on load
 * and writing back whatever getStatus returns, with an empty slot meaning null.
 */
package COM.selberix.objects.attribute;

import COM.selberix.objects.Status;
import COM.selberix.objects.Transient;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;

public class StatusAttr extends Attribute
{
   private Status theAttribute;

   public StatusAttr(Transient obj, String name)
   {
      super(obj, name);
   }

   public Status get()
      throws CacheException
   {
      if (!isValidInCache) {
         needsFetching = true;
         theObj._loadData();
      }
      return theAttribute;
   }

   public void set(Status n) 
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
      if (!val.getString(p).equals("")) {
        // A fresh Status is built from the slot's bytes on every load, so no earlier instance is
        // reused.
        theAttribute = new Status(val.getByte(p));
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
         // Null is written as an empty string, which setLogical reads back as null.
         val.set(theAttribute.getStatus(), p); 
      }
      else {
         val.set("", p);
      }
   }
}
