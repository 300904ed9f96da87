/*
 * Holds a reference to another Transient object and keeps that object's reference count in step as
 * the reference changes. Loading turns an Oref string from the SysList slot into an object through
 * the object server and stores it via set; saving writes the held object's Oref string back.
 */
package COM.selberix.objects.attribute;

import COM.selberix.objects.NullOrefException;
import COM.selberix.objects.Oref;
import COM.selberix.objects.Transient;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;

public class TransientAttr extends Attribute
{
   private Transient theAttribute;
   public boolean isDynamic;

   public TransientAttr(Transient obj, String name)
   {
      super(obj, name);
      // Starts without needing a fetch, unlike the base default, and resolves plain objects until
      // isDynamic is set.
      needsFetching = false;
		isDynamic = false;
   }

   public Transient get() 
      throws CacheException
   {
      if (!isValidInCache) {
         needsFetching = true;
         theObj._loadData();
      }
      return theAttribute;
   }

   // Keeps the server-side reference counts in step when the referenced object changes
   public void set(Transient n)
      throws CacheException
   {
      isValidInCache = true;
		if (null != n) {
			if (theObj.getLog() != null) theObj.getLog().log(2,
			"set to non-null attribute: " + theName 
			   + " in " + theObj.getClass().toString());

         if (null != theAttribute) {
				if (theObj.getLog() != null) theObj.getLog().log(2,
				"theAttribute was non-null: " + theName 
				   + " in " + theObj.getClass().toString());
				// Replacing the object with one that has a different Oref closes the old object
				// and adds one reference to the new one; the same Oref changes no counts.
				if (!n._getOref().equals(theAttribute._getOref())) {
					theAttribute._close();
					n._incrementReference();
				}
			}
			else {
			if (theObj.getLog() != null) theObj.getLog().log(2,
				"first time set: theAttribute was null: " + theName 
				   + " in " + theObj.getClass().toString());
				// The first assignment adds a reference to the new object, with nothing to close.
				n._incrementReference();
				}
		}
		else {
		if (theObj.getLog() != null) theObj.getLog().log(2,
		"set to null attribute: " + theName 
		   + " in " + theObj.getClass().toString());

         if (null != theAttribute) {
				if (theObj.getLog() != null) theObj.getLog().log(2,
				"theAttribute was non-null " + theName 
				   + " in " + theObj.getClass().toString());
				theAttribute._close();
				hasChanged = false;
			}
		else {
			if (theObj.getLog() != null) theObj.getLog().log(2,
			"theAttribute was null: " + theName 
			   + " in " + theObj.getClass().toString());
		}
	}
	hasChanged = true;
	theAttribute = n;

	needsFetching = false;
   }

   public void setLogical(SysList val, int p) 
      throws CacheException
   {
	Oref oref = new Oref(val.getString(p));
	Transient t = null;

	// isDynamic picks the lookup: a plain lookup by Oref, or one that resolves the object as the
	// Dynamic class named in the call.
	if (!isDynamic) {
	t = theObj._getObjectServer().getObjectFromOref(oref, true);
	}
	else {
	t = theObj._getObjectServer().getObjectClassFromOref(oref, true,
	"COM.selberix.objects.Dynamic");
	}

	set(t);
	// Cleared after set, which marks the value changed, so a loaded reference does not count as a
	// local edit.
	hasChanged = false;
   }

   public void getLogical(SysList val, int p) 
      throws CacheException
   {
      if (null != theAttribute) {
         val.set(theAttribute._getOref().toString(), p);
      }
      else {
         val.set("", p);
      }
   }
	
		
	public void flushData()
		throws CacheException
	{
		if (null != theAttribute) {
			try {
			// A NullOrefException from the referenced object is swallowed, so flushing this
			// attribute does not fail on its account.
			theAttribute._flushData();
			}
			catch (NullOrefException e) { }
		}
	}
}
