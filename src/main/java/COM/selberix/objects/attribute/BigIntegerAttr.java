/*
 * Same lazy-load and change-tracking pattern as the other typed attributes, for a BigInteger:
 * loading from the SysList turns an empty string into null and writing turns null back into an
 * empty string.
 */
package COM.selberix.objects.attribute;

import COM.selberix.objects.Transient;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;

import java.math.BigInteger;

public class BigIntegerAttr extends Attribute
{
   private BigInteger theAttribute;

   public BigIntegerAttr(Transient obj, String name)
   {
      super(obj, name);
   }

   public BigInteger get() 
      throws CacheException
   {
      // A read with an invalid cache flags the attribute for fetching and has the owning object
      // load before the field is returned, which may still be null.
      if (!isValidInCache) {
         needsFetching = true;
         theObj._loadData();
      }
      return theAttribute;
   }

   public void set(BigInteger n) 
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
      // Only a non-empty slot is parsed as a BigInteger; hasChanged is cleared because a loaded
      // value is not a local edit.
      if (!val.getString(p).equals("")) {
        theAttribute = val.getBigInteger(p);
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
