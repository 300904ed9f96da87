/*
 * Holds a String attribute for its owning object and moves it to and from a SysList slot, decoding
 * and encoding bytes through the object server's CharConverter when one is configured. Null and
 * the empty string meet in the slot form.
 */
package COM.selberix.objects.attribute;

import COM.selberix.objects.Transient;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;
import COM.selberix.util.locale.CharConverter;

public class StringAttr extends Attribute
{
   private String theAttribute;
   private CharConverter charCvt;

   public StringAttr(Transient obj, String name)
   {
		super(obj, name);
		charCvt = obj._getObjectServer().getCharConverter(); 
   }

   public String get() 
      throws CacheException
   {
      if (!isValidInCache) {
         needsFetching = true;
         theObj._loadData();
      }
      return theAttribute;
   }

   public void set(String n)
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
      if (val.getString(p).equals("")) {
    		// An empty slot becomes null, so an empty string written out by getLogical loads back
    		// as null.
    		theAttribute = null;
      } else if (null != charCvt) {
			try {
				// Decodes the whole byte form of the slot into a string through the converter; a
				// conversion failure becomes a CacheException with the same message.
				theAttribute = new String((charCvt.
					multiByteToUnicode(val.getByte(p))));
			} catch (java.io.CharConversionException e) {
				throw new CacheException(e.getMessage());
			}
      } else {
        theAttribute = val.getString(p);
      }

      hasChanged = false;
   }

   public void getLogical(SysList val, int p) 
      throws CacheException
   {
      String v = (theAttribute == null) ? "" : theAttribute;
      
      if (null != charCvt) {
			byte[] b;
			try {
				b = charCvt.unicodeToMultiByte(v.toCharArray());
			} catch (java.io.CharConversionException e) {
				throw new CacheException(e.getMessage());
			}
         val.set(b, p);
      } else {
        val.set(v, p);
      }
   }
	
}
