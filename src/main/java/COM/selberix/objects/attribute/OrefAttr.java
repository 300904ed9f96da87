/*
 * Holds an Oref attribute for its owning object, loaded lazily through the owner and passed to and
 * from a SysList slot without conversion.
 */
package COM.selberix.objects.attribute;

import COM.selberix.objects.Oref;
import COM.selberix.objects.Transient;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;
import COM.selberix.util.locale.CharConverter;

public class OrefAttr extends Attribute
{
   private Oref theAttribute;
   private CharConverter charCvt;

   public OrefAttr(Transient obj, String name)
   {
      super(obj, name);
   }

   public Oref get() 
      throws CacheException
   {
      if (!isValidInCache) {
         needsFetching = true;
         theObj._loadData();
      }
      return theAttribute;
   }

   public void set(Oref n) 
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
      // Unlike the string-backed attributes, there is no empty-slot check; the result of getOref
      // is kept as returned.
      theAttribute = val.getOref(p);
      hasChanged = false;
   }

   public void getLogical(SysList val, int p) 
      throws CacheException
   {
      // The reference goes into the slot as held, including when it is null.
      val.set(theAttribute, p); 
   }

}
