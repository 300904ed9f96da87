/*
 * Caches one BigDecimal attribute of its owning object: reads trigger the owner's load when the
 * cache is not valid, writes mark the value changed, and the SysList form uses an empty string for
 * null.
 */
package COM.selberix.objects.attribute;

import COM.selberix.objects.Transient;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;

import java.math.BigDecimal;

public class BigDecimalAttr extends Attribute
{
   private BigDecimal theAttribute;

   public BigDecimalAttr(Transient obj, String name)
   {
      super(obj, name);
   }

   public BigDecimal get() 
      throws CacheException
   {
      // While isValidInCache is false, each read sets needsFetching and asks the owner to load its
      // data before the field is returned.
      if (!isValidInCache) {
         needsFetching = true;
         theObj._loadData();
      }
      return theAttribute;
   }

   public void set(BigDecimal n) 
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
      // An empty slot becomes null, matching getLogical, which writes an empty string for null.
      if (!val.getString(p).equals("")) {
        theAttribute = val.getBigDecimal(p);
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
         val.set(theAttribute, p); 
      }
      else {
         val.set("", p);
      }
   }
}
