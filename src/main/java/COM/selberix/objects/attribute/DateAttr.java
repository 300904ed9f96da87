/*
 * Keeps a Date attribute and stores it in a SysList slot as a whole day count, converting through
 * the object server's time zone so that a loaded date lands on local midnight.
 */
package COM.selberix.objects.attribute;

import COM.selberix.objects.Transient;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateAttr extends Attribute
{
   private Date theAttribute;
   /**
    * 86,400,000 ms; the int product widens to long when multiplied by a day offset.
    */
   static final long MS_PER_DAY = 24 * 3600 * 1000;
   private int tzOffset;
   private Calendar theCalendar;
			
   public DateAttr(Transient obj, String name)
   {
		super(obj, name);
      TimeZone tz = theObj._getObjectServer().getTimeZone();
		tzOffset = tz.getRawOffset();
      theCalendar = Calendar.getInstance(tz);
	}

   public Date get() 
      throws CacheException
   {
      if (!isValidInCache) {
         needsFetching = true;
         theObj._loadData();
      }
      return theAttribute;
   }

   public void set(Date n) 
      throws CacheException
   {
      theAttribute = n;
      needsFetching = false;
      hasChanged = true;
      isValidInCache = true;
   }

   // The logical value is a day count where 47117 is 1970-01-01
   public void setLogical(SysList val, int p) 
      throws CacheException
   {
      if (!val.getString(p).equals("")) {
         // Example with a raw offset of one hour: 47118 gives 86,400,000 - 3,600,000 = 82,800,000
         // ms, which is local midnight one day after the base date.
         java.util.Date d = new java.util.Date((val.getInt(p) - 47117) *
            MS_PER_DAY - tzOffset);
         theCalendar.setTime(d);
         int dst = theCalendar.get(Calendar.DST_OFFSET);
         // Inside daylight saving, the instant is moved earlier by the DST offset as well, which
         // keeps it on local midnight.
         if (0 != dst) {
            d = new java.util.Date(d.getTime() - dst);
         }
         theAttribute = d;
      } else {
        theAttribute = null;
      }
      hasChanged = false;
   }

   public void getLogical(SysList val, int p) 
      throws CacheException
   {
      if (theAttribute != null) {
         theCalendar.setTime(theAttribute);
         int dst = theCalendar.get(Calendar.DST_OFFSET);
         // Example: 82,800,000 + 3,600,000 + 0 is exactly one day, giving back 47118; floorDiv
         // puts instants before 1970 on the earlier day rather than truncating toward zero.
         val.set((int) (Math.floorDiv(theAttribute.getTime() + tzOffset + dst,
            MS_PER_DAY) + 47117), p); 
      } else {
         val.set("", p);
      }
   }
}
