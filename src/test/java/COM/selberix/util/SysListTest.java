/*
 * Exercises SysList encoding, mostly through a round trip of getData and the byte-array
 * constructor. It covers every supported value type, dates stored as day counts, padding and
 * replacement by slot, and conversion between numbers and numeric strings. It also covers writing
 * to and reading from a stream, and reading from an offset within a larger array.
 */
package COM.selberix.util;

import static org.junit.Assert.*;

import COM.selberix.objects.Oref;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import org.junit.Test;

public class SysListTest {

    /** Encodes and decodes the list, as every message does on the wire. */
    private static SysList wire(SysList l) {
        return new SysList(l.getData());
    }

    @Test
    public void everyValueTypeSurvivesTheWire() {
        // A nested list, checked after the round trip both as raw bytes and as a readable list.
        SysList inner = new SysList();
        inner.set("x", 0);
        inner.set(7, 1);
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(1999, Calendar.DECEMBER, 31);
        // A leap day with half a second checks that both the date and the fraction survive.
        Timestamp ts = Timestamp.valueOf("2024-02-29 13:45:01.5");

        // Thirteen slots, 0 to 12, each of a different kind; false at 12 checks that a false
        // boolean survives as well as a true one.
        SysList l = new SysList();
        l.set("text", 0);
        l.set(-42, 1);
        l.set(1L << 40, 2);
        l.set(2.5, 3);
        l.set(true, 4);
        l.set(new byte[] {0, (byte) 0xFF, 10}, 5);
        l.set(inner, 6);
        // Thirty digits, beyond the range of a long.
        l.set(new BigInteger("123456789012345678901234567890"), 7);
        // The scale of 4 must be kept, because BigDecimal.equals compares scale: -1234.56 would
        // not match.
        l.set(new BigDecimal("-1234.5600"), 8);
        l.set(ts, 9);
        l.set(day.getTime(), 10);
        l.set(new Oref("5@Sample.Person"), 11);
        l.set(false, 12);

        SysList r = wire(l);
        assertEquals(13, r.getCount());
        assertEquals("text", r.getString(0));
        assertEquals(-42, r.getInt(1));
        assertEquals(1L << 40, r.getLong(2));
        assertEquals(2.5, r.getDouble(3), 0);
        assertTrue(r.getBoolean(4));
        assertArrayEquals(new byte[] {0, (byte) 0xFF, 10}, r.getByte(5));
        assertArrayEquals(inner.getData(), r.getList(6).getData());
        assertEquals(7, r.getSysList(6).getInt(1));
        assertEquals(new BigInteger("123456789012345678901234567890"), r.getBigInteger(7));
        assertEquals(new BigDecimal("-1234.5600"), r.getBigDecimal(8));
        assertEquals(ts, r.getTimestamp(9));
        assertEquals(day.getTime(), r.getDate(10));
        assertEquals(new Oref("5@Sample.Person"), r.getOref(11));
        assertFalse(r.getBoolean(12));
    }

    @Test
    public void datesTravelAsTheDayCount() {
        Calendar epoch = Calendar.getInstance();
        epoch.clear();
        epoch.set(1970, Calendar.JANUARY, 1, 23, 59);
        SysList l = new SysList();
        l.set(epoch.getTime(), 0);
        assertEquals(47117, l.getInt(0));
        // Setting hour and minute to 0 here also drops the 23:59 set before.
        epoch.set(1969, Calendar.DECEMBER, 31, 0, 0);
        l.set(epoch.getTime(), 0);
        assertEquals(47116, l.getInt(0));
    }

    @Test
    public void setPastTheEndPadsAndSetReplaces() {
        SysList l = new SysList();
        l.set("a", 0);
        // Setting slot 3 on a one-element list pads slots 1 and 2, which read as "" and 0.
        l.set("d", 3);
        assertEquals(4, l.getCount());
        assertEquals("", l.getString(1));
        assertEquals(0, l.getInt(2));
        l.set("b", 1);
        // A null string is stored as empty. After the round trip it reads as "" and as a
        // zero-length byte array, and the count stays 4.
        l.set((String) null, 3);
        SysList r = wire(l);
        assertEquals(4, r.getCount());
        assertEquals("b", r.getString(1));
        assertEquals("", r.getString(3));
        assertEquals(0, r.getByte(3).length);
    }

    @Test
    public void numbersAndNumericStringsAreInterchangeable() {
        SysList l = new SysList();
        l.set(12, 0);
        l.set(3.0, 1);
        l.set("17", 2);
        l.set("4.75", 3);
        l.set(0.1, 4);
        assertEquals("12", l.getString(0));
        // A whole double reads without a fraction: 3.0 gives "3", not "3.0".
        assertEquals("3", l.getString(1));
        assertEquals(17, l.getInt(2));
        // getInt drops the fraction of "4.75", giving 4, while getDouble keeps it.
        assertEquals(4, l.getInt(3));
        assertEquals(4.75, l.getDouble(3), 0);
        assertEquals("0.1", l.getString(4));
    }

    @Test
    public void unicodeAndLongElementsSurviveAStream() throws Exception {
        StringBuilder big = new StringBuilder();
        // 300 letters cycling a to z, alongside text in slot 0 that goes beyond ISO-8859-1 (the
        // euro sign).
        for (int i = 0; i < 300; i++) big.append((char) ('a' + i % 26));
        SysList l = new SysList();
        l.set("Łódź ünï €", 0);
        l.set(big.toString(), 1);
        l.set("after", 2);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        l.writeData(new DataOutputStream(bytes));
        // writeData writes exactly getLength bytes.
        assertEquals(l.getLength(), bytes.size());
        SysList r = new SysList();
        // readData replaces the whole content, so this stale element at slot 5 must be gone and
        // the count becomes 3.
        r.set("old", 5);
        r.readData(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), bytes.size());
        assertEquals(3, r.getCount());
        assertEquals("Łódź ünï €", r.getString(0));
        assertEquals(big.toString(), r.getString(1));
        assertEquals("after", r.getString(2));
    }

    @Test
    public void aListReadsFromPartOfAnArray() {
        SysList l = new SysList();
        l.set("x", 0);
        l.set(9, 1);
        byte[] data = l.getData();
        // The encoded list sits at index 2, with two bytes before it and one after.
        byte[] framed = new byte[data.length + 3];
        System.arraycopy(data, 0, framed, 2, data.length);
        // Reads data.length bytes starting at index 2, so the padding on either side is ignored.
        SysList r = new SysList(framed, data.length, 2);
        assertEquals(2, r.getCount());
        assertEquals(9, r.getInt(1));
        r.resetList();
        // resetList empties the list.
        assertEquals(0, r.getCount());
    }
}
