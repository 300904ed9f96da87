/*
 * Round-trips Sample.Person objects through the server: each property type, Java-typed binding,
 * instance and class methods, access by name, Oref equality, reference counts, flush and
 * invalidate, forced close, mapping statuses to exceptions, time zones and an 8-bit Latin2 server.
 * The Latin2 test starts its own server and factory; the others use f.
 */
package COM.selberix.objects;

import static org.junit.Assert.*;

import COM.selberix.StandInCase;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;
import org.junit.Test;
import standin.StandIn;

public class ObjectsTest extends StandInCase {

    private static Date midnight(TimeZone tz, int year, int month, int day) {
        Calendar c = Calendar.getInstance(tz);
        c.clear();
        // Calendar months count from 0, so month 12 becomes DECEMBER; clear() has zeroed the time
        // fields, giving midnight in tz.
        c.set(year, month - 1, day);
        return c.getTime();
    }

    /** Opens a stored person as a fresh Dynamic, so every value comes from the server. */
    private Dynamic open(ObjectFactory factory, String id) throws Exception {
        Oref oref = factory.openInstance("Sample.Person", new Oid(id));
        return (Dynamic) factory.getObjectClassFromOref(oref, true, "COM.selberix.objects.Dynamic");
    }

    @Test
    public void everyPropertyTypeIsSentAndReadBack() throws Exception {
        Dynamic spouse = newPerson(f, "Grace", 40);
        save(spouse);
        Dynamic p = newPerson(f, "Ada", 36);
        Date dob = midnight(TimeZone.getDefault(), 1990, 12, 10);
        SysList tags = new SysList();
        tags.set("math", 0);
        tags.set("poet", 1);
        // The .25 seconds check that the Timestamp keeps its fraction through the round trip.
        Timestamp created = Timestamp.valueOf("2024-01-02 03:04:05.25");
        p._set("DOB", dob);
        p._set("Score", 9.5);
        p._set("Active", true);
        p._set("Salary", new BigDecimal("1234.50"));
        p._set("Created", created);
        p._set("Tags", tags);
        p._set("Spouse", spouse);
        String id = save(p);

        Dynamic q = open(f, id);
        assertNotSame(p, q);
        assertEquals("Ada", q._get("Name"));
        assertEquals(36, q._get("Age"));
        assertEquals(dob, q._get("DOB"));
        // 9.5 is exact in binary, so a delta of 0 is fair.
        assertEquals(9.5, (Double) q._get("Score"), 0);
        assertEquals(true, q._get("Active"));
        // compareTo ignores scale, so 1234.50 sent and 1234.5 read back still match, which equals
        // would reject.
        assertEquals(0, new BigDecimal("1234.5").compareTo((BigDecimal) q._get("Salary")));
        assertEquals(created, q._get("Created"));
        assertEquals("poet", ((SysList) q._get("Tags")).getString(1));
        assertEquals("Grace", ((Dynamic) q._get("Spouse"))._get("Name"));

        try {
            // A non-numeric string for the int Age property is refused.
            q._set("Age", "old");
            fail();
        } catch (ClassMemberAccessException expected) {
        }
    }

    @Test
    public void aStoredObjectBindsToTheCallersProxy() throws Exception {
        Dynamic d = newPerson(f, "Linus", 54);
        String id = save(d);
        // With Java binding, getObjectFromOref hands back a Sample.Person instead of a Dynamic, so
        // the typed getters work.
        f.setBindingType(ObjectFactory.BINDING_JAVA);
        Oref oref = f.openInstance("Sample.Person", new Oid(id));
        Sample.Person p = (Sample.Person) f.getObjectFromOref(oref, true);
        assertEquals("Linus", p.getName());
        assertEquals(54, p.getAge());
        Oid oid = p._getOid();
        assertEquals(id, oid.getIdString());
        assertEquals("Sample.Person", oid.getClassName());

        try {
            // An id that nothing was saved under fails with LoadObjectNotFound, while an unknown
            // class name fails as ClassAccessException.
            f.openInstance("Sample.Person", new Oid("987654"));
            fail();
        } catch (CacheException e) {
            assertEquals(Status.LoadObjectNotFound, e.getCode());
        }
        try {
            f.openInstance("Sample.Nobody", new Oid(id));
            fail();
        } catch (ClassAccessException expected) {
        }
    }

    @Test
    public void instanceMethodsAnswerFromTheObjectsState() throws Exception {
        Dynamic p = newPerson(f, "Alan", 41);
        assertEquals("Hi Alan", p._method("Greet", new Object[] {"Hi"}));
        // Birthday writes its output argument back into args, turning the 0 passed in into the new
        // age 42.
        Object[] args = {Integer.valueOf(0)};
        assertSucceeded(p._method("Birthday", args));
        assertEquals(42, args[0]);
        assertEquals(42, p._get("Age"));
        try {
            // An unknown method raises NoSuchMethodError, an Error rather than a CacheException.
            p._method("Fly", null);
            fail();
        } catch (NoSuchMethodError expected) {
        }
    }

    @Test
    public void aClassMethodReturnsItsStatus() throws Exception {
        String id = save(newPerson(f, "Edsger", 72));
        SysList args = new SysList();
        args.set(id, 0);
        // Element 0 goes in as the id and comes back as the status bytes, which is why it is set
        // again before the second call.
        f.invokeClassMethod("Sample.Person", "%DeleteId", args, true);
        assertFalse(new Status(args.getByte(0)).failed());

        args.set(id, 0);
        // Deleting the same id a second time yields DeleteObjectNotFound as a returned status, not
        // a thrown exception.
        f.invokeClassMethod("Sample.Person", "%DeleteId", args, true);
        Status st = new Status(args.getByte(0));
        assertEquals(Status.DeleteObjectNotFound, st.getCode());
        CacheException e = f.statusToException(st);
        assertEquals(Status.DeleteObjectNotFound, e.getCode());
        assertTrue(e.getMessage(), e.getMessage().startsWith("ERROR #810"));
    }

    @Test
    public void propertiesAreReachedByName() throws Exception {
        Dynamic p = newPerson(f, "Barbara", 80);
        HashSet<Object> names = new HashSet<>(Collections.list(p._properties()));
        assertEquals(new HashSet<Object>(java.util.Arrays.asList(
            "Name", "DOB", "Age", "Score", "Active", "Salary", "Created", "Tags", "Spouse")), names);
        assertEquals(int.class, p._type("Age"));
        assertEquals(BigDecimal.class, p._type("Salary"));
        // A property holding another object reports Transient as its type instead of a Java class.
        assertEquals(Transient.class, p._type("Spouse"));
        p._set("Score", 1.25);
        assertEquals(1.25, (Double) p._get("Score"), 0);
        p._set("Name", null);
        assertNull(p._get("Name"));
        try {
            p._get("Height");
            fail();
        } catch (ClassMemberAccessException expected) {
        }
    }

    @Test
    public void orefsAreEqualOnlyForTheSameText() {
        // "Aa" and "BB" both hash to 2112 (65·31+97 and 66·31+66), so Oref equality must compare
        // the text and not just hash codes.
        assertEquals("Aa".hashCode(), "BB".hashCode());
        assertNotEquals(new Oref("Aa"), new Oref("BB"));
        assertEquals(new Oref("Aa"), new Oref("Aa"));
        assertEquals(new Oref(), new Oref(""));
    }

    @Test
    public void anObjectClosesAtItsLastReference() throws Exception {
        Dynamic p = newPerson(f, "Niklaus", 50);
        // Two extra references need two closes: after the first the object is still among the
        // factory's objects, after the second it is gone and reading its Oref throws.
        p._incrementReference();
        p._incrementReference();
        p._close();
        assertTrue(Collections.list(f.getAllObjects()).contains(p));
        p._close();
        assertFalse(Collections.list(f.getAllObjects()).contains(p));
        try {
            p._getOref();
            fail();
        } catch (NullOrefException expected) {
        }
    }

    @Test
    public void changesReachTheServerOnFlush() throws Exception {
        Dynamic p = newPerson(f, "Tony", 60);
        p._method("%Id", null);
        p._set("Name", "Sir Tony");
        // flushAll sends the pending Name; invalidateAll drops the cached values, so the next _get
        // reads from the server.
        f.flushAll();
        f.invalidateAll();
        assertEquals("Sir Tony", p._get("Name"));
        p._set("Name", "Lost");
        // The unflushed "Lost" is discarded by invalidateAll, so the stored name comes back.
        f.invalidateAll();
        assertEquals("Sir Tony", p._get("Name"));
    }

    @Test
    public void closeRefusesWhileObjectsAreBoundUnlessForced() throws Exception {
        newPerson(f, "John", 70);
        try {
            // Without force, close refuses while one object is bound and reports the count; the
            // factory stays connected until close(true) drops the objects.
            f.close();
            fail();
        } catch (ObjectServerException e) {
            assertEquals("Objects still active: 1", e.getMessage());
        }
        assertTrue(f.isConnected());
        f.close(true);
        assertFalse(f.isConnected());
        assertFalse(f.getAllObjects().hasMoreElements());
    }

    @Test
    public void aFailedStatusMapsToItsException() throws Exception {
        // An empty Name makes %Save return a failed status with code PropertyRequired instead of
        // throwing.
        Dynamic p = newPerson(f, "", 1);
        Status st = (Status) p._method("%Save", null);
        assertEquals(Status.PropertyRequired, st.getCode());
        CacheException e = f.statusToException(st);
        assertTrue(e instanceof ValidationFailedException);
        assertTrue(e.getMessage(), e.getMessage().startsWith("ERROR #659"));
        assertTrue(ObjectException.getExceptionFromCode(Status.ClassDoesNotExist, "x") instanceof ClassAccessException);
        assertTrue(ObjectException.getExceptionFromCode(Status.PropertyDoesNotExist, "x") instanceof ClassMemberAccessException);
        // LoadObjectNotFound maps to the base CacheException itself, not to a subclass.
        assertEquals(CacheException.class, ObjectException.getExceptionFromCode(Status.LoadObjectNotFound, "x").getClass());
    }

    @Test
    public void datesFollowTheFactorysTimeZone() throws Exception {
        // The chosen zone lies on the far side of UTC from the default (UTC−11 or UTC+14), so its
        // midnight falls on another calendar day in the default zone and any mix-up of zones
        // shows.
        TimeZone far = TimeZone.getTimeZone(TimeZone.getDefault().getRawOffset() > 0 ? "Pacific/Pago_Pago" : "Pacific/Kiritimati");
        f.setTimeZone(far);
        // Passing null leaves the zone set before unchanged.
        f.setTimeZone(null);
        assertEquals(far, f.getTimeZone());
        Dynamic p = newPerson(f, "Hedy", 40);
        Date dob = midnight(far, 2000, 2, 29);
        p._set("DOB", dob);
        String id = save(p);
        assertEquals(dob, open(f, id)._get("DOB"));

        // The date read through SQL must match the one read through the object.
        ResultSet rs = new ResultSet(f, "SELECT DOB FROM Sample.Person WHERE ID = ?", 0);
        rs.setString(1, id);
        rs.execute();
        assertTrue(rs.next());
        assertEquals(dob, rs.getDate(1));
        rs.close();

        TimeZone west = TimeZone.getTimeZone("GMT-05:00");
        f.setTimeZone(west);
        Date before1970 = midnight(west, 1960, 6, 15);
        // 15:00 on 1960-06-15 in GMT−5 is still that day; before 1970 the milliseconds are
        // negative, so the day count must round down, not toward zero, for this to read back as
        // midnight of 15 June.
        Date afternoon = new Date(before1970.getTime() + 15 * 3600 * 1000);
        Dynamic old = newPerson(f, "Grace", 50);
        old._set("DOB", afternoon);
        String oldId = save(old);
        assertEquals(before1970, open(f, oldId)._get("DOB"));
        rs = new ResultSet(f, "SELECT ID FROM Sample.Person WHERE DOB = ?", 0);
        // A parameter at 15:00 matches the stored date, so query parameters are cut to their day
        // as well.
        rs.setDate(1, afternoon);
        rs.execute();
        assertTrue(rs.next());
        assertEquals(oldId, rs.getString(1));
        rs.close();
    }

    @Test
    public void anEightBitServerKeepsLatin2Names() throws Exception {
        // A separate 8-bit server with the Latin2 charset, which the factory's char converter must
        // pick up.
        StandIn latin2 = start("standin.unicode", "false", "standin.charset", "Latin2");
        ObjectFactory g = new ObjectFactory(url(latin2), "demo", "demo");
        try {
            assertEquals("Latin2", g.getCharConverter().getCharSet());
            String id = save(newPerson(g, "Łukasz Źdźbło", 20));
            assertEquals("Łukasz Źdźbło", open(g, id)._get("Name"));

            Dynamic p = open(g, id);
            // These CJK characters have no Latin2 byte, so saving must fail, while a Latin2 name
            // afterwards saves normally.
            p._set("Name", "日本");
            try {
                p._saveData();
                fail();
            } catch (CacheException expected) {
            }
            p._set("Name", "Łucja");
            save(p);
            assertEquals("Łucja", open(g, id)._get("Name"));
        } finally {
            g.close(true);
            latin2.stop();
        }
    }
}
