/*
 * Keeps a java.sql.Timestamp attribute and stores it in a SysList slot as its JDBC escape text,
 * yyyy-mm-dd hh:mm:ss.fffffffff, with an empty slot meaning null.
 */
package COM.selberix.objects.attribute;

import COM.selberix.objects.Transient;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;

public class TimestampAttr extends Attribute
{
   private java.sql.Timestamp theAttribute;

   public TimestampAttr(Transient obj, String name)
   {
      super(obj, name);
   }
   
   public java.sql.Timestamp get()
      throws CacheException
   {
      if (!isValidInCache) {
         needsFetching = true;
         theObj._loadData();
      }
      return theAttribute;
   }

   public void set(java.sql.Timestamp time)
      throws CacheException
   {
      theAttribute = time;
      needsFetching = false;
      hasChanged = true;
      isValidInCache = true;
   }

   public void setLogical(SysList val, int p)
      throws CacheException
   {
      String s = val.getString(p);
      if (s.length() > 0) {
      // Timestamp.valueOf reads the text in the JVM's default time zone, not the object server's,
      // and throws IllegalArgumentException for text outside that format.
      theAttribute = java.sql.Timestamp.valueOf(s);
      }
      else {
      theAttribute = null;
      }
      hasChanged = false;
   }

   public void getLogical(SysList val, int p)
      throws CacheException
   {
      if (null != theAttribute) {
         // toString yields the same text form that valueOf accepts, so values round-trip through
         // the slot.
         val.set(theAttribute.toString(), p);
      }
      else {
         val.set("",p);
      }
   }
}
