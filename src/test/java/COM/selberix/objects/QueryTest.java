/*
 * Runs queries and transactions as a client would. A class query's metadata is checked first, then
 * its misuse before and during execution, then its rows are read with next until the end. An SQL
 * query with two positional parameters decodes date, decimal and timestamp columns, and an unknown
 * table fails at construction. The last test saves one person in a rolled-back transaction and one
 * in a committed transaction, then looks both up from a second connection.
 */
package COM.selberix.objects;

import static org.junit.Assert.*;

import COM.selberix.StandInCase;
import COM.selberix.util.CacheException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.junit.Test;

public class QueryTest extends StandInCase {

    /**
     * Saves a new person with this name and age, closes its proxy and returns the id string that
     * save gives, for later lookups through an Oid.
     */
    private String savePerson(String name, int age) throws Exception {
        Dynamic p = newPerson(f, name, age);
        String id = save(p);
        p._close();
        return id;
    }

    @Test
    public void aClassQueryReturnsTheMatchingRowsOverSeveralFetches() throws Exception {
        // The names are saved out of order so that the result's order shows sorting, and "xKq Not"
        // lacks the prefix and must not appear.
        for (String name : new String[] {"Kq Eve", "Kq Ann", "xKq Not", "Kq Dan", "Kq Bob", "Kq Cid"}) {
            savePerson(name, 30);
        }
        ResultSet rs = new ResultSet(f, "ByName", "Sample.Person");
        ResultSetColumn[] cols = rs.getColumns();
        // Three columns: ID, Name, DOB. The column array is 0-based while getIDColumn is 1-based,
        // so the ID at cols[0] is reported as 1.
        assertEquals(3, cols.length);
        assertEquals("Name", cols[1].name);
        assertEquals(1, rs.getIDColumn());
        assertTrue(cols[0].isId);
        // One parameter, the name prefix.
        assertEquals(1, rs.getParameters().length);
        // Reading before execute must throw ResultSetNotOpenException.
        try {
            rs.next();
            fail();
        } catch (ResultSetNotOpenException expected) {
        }
        // Parameters are 1-based and there is only one, so index 2 is rejected.
        try {
            rs.setString(2, "x");
            fail();
        } catch (IllegalArgumentException expected) {
        }

        // The trailing space keeps "xKq Not" out, since it does not start with "Kq ".
        rs.setString(1, "Kq ");
        rs.execute();
        // Executing again while the result is open must throw.
        try {
            rs.execute();
            fail();
        } catch (ResultSetAlreadyOpenException expected) {
        }
        List<String> names = new ArrayList<>();
        while (rs.next()) {
            // Column 2 by position and "Name" by label must be the same column.
            assertEquals(rs.getString(2), rs.getString("Name"));
            assertTrue(rs.getInt("ID") > 0);
            names.add(rs.getString("Name"));
        }
        // Five matches in name order; the sixth saved name is absent.
        assertEquals(Arrays.asList("Kq Ann", "Kq Bob", "Kq Cid", "Kq Dan", "Kq Eve"), names);
        rs.close();
        assertFalse(rs.isOpen());
    }

    @Test
    public void anSqlQueryDecodesDatesTimesAndNumbers() throws Exception {
        // clear() zeroes the time fields, so DOB is midnight of 1985-03-03 and equals the date
        // read back.
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(1985, Calendar.MARCH, 3);
        // Six people, ages 50 to 55. Age 52 gets salary 52.5 and Created 2020-05-03, since age -
        // 49 is the day and is one digit for every age here.
        for (int age = 50; age < 56; age++) {
            Dynamic p = newPerson(f, "Sq " + age, age);
            p._set("DOB", day.getTime());
            p._set("Salary", new BigDecimal(age + ".5"));
            p._set("Created", Timestamp.valueOf("2020-05-0" + (age - 49) + " 10:00:00.0"));
            save(p);
        }
        // One day later, so "DOB < ?" holds for every stored DOB.
        Calendar before = (Calendar) day.clone();
        before.add(Calendar.DATE, 1);

        ResultSet rs = new ResultSet(f,
            "SELECT ID, Name, DOB, Age, Salary, Created FROM Sample.Person "
                + "WHERE Age > ? AND DOB < ? AND Name LIKE 'Sq %' ORDER BY Age;", 1);
        // Only the two ? markers count; the 'Sq %' literal is not a parameter.
        assertEquals(2, rs.getParamCount());
        assertEquals(1, rs.getIDColumn());
        // Age > 52 keeps 53, 54 and 55.
        rs.setInt(1, 52);
        rs.setDate(2, before.getTime());
        rs.execute();
        List<Integer> ages = new ArrayList<>();
        while (rs.next()) {
            int age = rs.getInt("Age");
            ages.add(age);
            assertEquals(day.getTime(), rs.getDate("DOB"));
            // BigDecimal.equals compares scale too, so the value is brought to one decimal place
            // before comparing with, say, 53.5.
            assertEquals(new BigDecimal(age + ".5"), rs.getBigDecimal("Salary").setScale(1));
            assertEquals(Timestamp.valueOf("2020-05-0" + (age - 49) + " 10:00:00.0"), rs.getTimestamp("Created"));
        }
        assertEquals(Arrays.asList(53, 54, 55), ages);
        rs.close();

        // An unknown table fails when the ResultSet is built, before any execute. The message is
        // passed as the assertion text so it shows on failure.
        try {
            new ResultSet(f, "SELECT Nothing FROM Nowhere", 0);
            fail();
        } catch (CacheException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Nowhere"));
        }
    }

    @Test
    public void aRolledBackSaveIsGoneAndACommittedOneStays() throws Exception {
        // No transaction is open at the start.
        assertEquals(0, f.transactionLevel());
        f.transactionStart();
        assertEquals(1, f.transactionLevel());
        String gone = savePerson("Tx Gone", 1);
        // Rollback drops the level straight back to 0 and undoes the save made inside it.
        f.transactionRollback();
        assertEquals(0, f.transactionLevel());

        f.transactionStart();
        String kept = savePerson("Tx Kept", 2);
        f.transactionCommit();
        assertEquals(0, f.transactionLevel());

        // A second connection sees only what was committed.
        ObjectFactory other = connect();
        try {
            // No assertion is needed here: a missing row would throw and fail the test.
            other.openInstance("Sample.Person", new Oid(kept));
            try {
                other.openInstance("Sample.Person", new Oid(gone));
                fail();
            } catch (CacheException e) {
                assertEquals(Status.LoadObjectNotFound, e.getCode());
            }
        } finally {
            // Closed in finally so the second connection is released even when an assertion fails.
            other.close(true);
        }
    }
}
