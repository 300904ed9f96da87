/*
 * Holds one char for its owning object and converts it to and from a SysList slot, through the
 * object server's CharConverter when one exists and through plain strings otherwise. Conversion
 * errors surface as CacheException carrying the converter's message.
 */
package COM.selberix.objects.attribute;

import COM.selberix.objects.Transient;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;
import COM.selberix.util.locale.CharConverter;

public class CharAttr extends Attribute
{
   private char theAttribute;
   private CharConverter charCvt;
	
   public CharAttr(Transient obj, String name)
   {
		super(obj, name);
		// Fetched once here; a null converter selects the string path in both setLogical and
		// getLogical.
		charCvt = obj._getObjectServer().getCharConverter();
   }
				
   public char get() 
      throws CacheException
   {
      if (!isValidInCache) {
         needsFetching = true;
         theObj._loadData();
      }
      return theAttribute;
   }

   public void set(char n) 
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
			// An empty value loads as the character 0.
			theAttribute = 0;
		} else if (null != charCvt) {
			try {
				// Decodes the slot's bytes and keeps only the first decoded char; any further
				// chars in the slot are dropped.
				theAttribute = charCvt.multiByteToUnicode(val.getByte(p))[0];
			} catch (java.io.CharConversionException e) {
				throw new CacheException(e.getMessage());
			}
		} else {
			theAttribute = val.getString(p).charAt(0);
		}
      hasChanged = false;
   }

   public void getLogical(SysList val, int p) 
      throws CacheException
   {
		if (null != charCvt) {
			byte[] b;
			try {
				// Encodes the single char and stores the resulting bytes in the slot.
				b = charCvt.unicodeToMultiByte
					(new char[]{ theAttribute });
			} catch (java.io.CharConversionException e) {
				throw new CacheException(e.getMessage());
			}
			val.set(b, p);
		} else {
			val.set(new String(new char[]{ theAttribute }), p);
		}
   }
}
