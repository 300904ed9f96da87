/*
 * Keeps a byte array attribute for its owning object, loading lazily through the owner and mapping
 * null to and from an empty SysList slot.
 */
package COM.selberix.objects.attribute;

import COM.selberix.objects.Transient;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;

public class ByteAttr extends Attribute
{
   private byte[] theAttribute;

   public ByteAttr(Transient obj, String name)
   {
      super(obj, name);
   }

   public byte[] get() 
      throws CacheException
   {
      if (!isValidInCache) {
         needsFetching = true;
         theObj._loadData();
      }
      return theAttribute;
   }

   public void set(byte[] n) 
      throws CacheException
   {
      // The caller's array itself is stored, so later changes to it show through get and
      // getLogical.
      theAttribute = n;
      needsFetching = false;
      hasChanged = true;
      isValidInCache = true;
   }

   public void setLogical(SysList val, int p) 
      throws CacheException
   {
      // An empty slot loads as null rather than as a zero-length array.
      if (!val.getString(p).equals("")) {
        theAttribute = val.getByte(p);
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
