/*
 * Keeps a java.sql.Time attribute and stores it in a SysList slot as an int count of seconds,
 * converting through the object server's time zone so that the loaded time reads as the same local
 * clock time.
 */
package COM.selberix.objects.attribute;

import COM.selberix.objects.Transient;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeAttr extends Attribute
{
 private java.sql.Time theAttribute;
	private int tzOffset;
	private Calendar theCalendar;
			
	public TimeAttr(Transient obj, String name)
	{
		super(obj, name);
      TimeZone tz = theObj._getObjectServer().getTimeZone();
		tzOffset = tz.getRawOffset();
		theCalendar = Calendar.getInstance(tz);
	}
  
   public java.sql.Time get()
      throws CacheException
   {
      if (!isValidInCache) {
         needsFetching = true;
         theObj._loadData();
      }
      return theAttribute;
   }


   public void set(java.sql.Time time)
      throws CacheException
   {
      theAttribute = time;
      needsFetching = false;
      hasChanged = true;
      isValidInCache = true;
   }


   // The logical value is seconds since midnight
   public void setLogical(SysList val, int p)
      throws CacheException
   {
      if (val.getString(p).length() > 0) {
			// Example with a raw offset of one hour: 3600 gives 3,600,000 - 3,600,000 = 0 ms,
			// which is 01:00 in that zone on the base date.
			java.util.Date d = new java.util.Date((val.getInt(p) * 1000)
				- tzOffset);
			theCalendar.setTime(d);
			// The DST offset is taken for that base-date instant and subtracted only when it is
			// non-zero.
			int dst = theCalendar.get(Calendar.DST_OFFSET);
			if (0 != dst) {
				d = new java.util.Date(d.getTime() - dst);
			}
			theAttribute = new java.sql.Time(d.getTime());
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
			theCalendar.setTime(theAttribute);
			int dst = theCalendar.get(Calendar.DST_OFFSET);
         // Reverses setLogical: 0 + 3,600,000 + 0 divided by 1000 gives 3600; the long division
         // truncates any sub-second part.
         val.set((int) ((theAttribute.getTime() + tzOffset + dst) / 1000), p);
      }
      else {
         val.set("",p);
      }
   }
}
