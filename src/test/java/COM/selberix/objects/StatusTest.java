/*
 * Checks that a Status rebuilt from its own bytes keeps its code, data and failure flag. It also
 * checks that success comes back as a plain non-failure and that malformed byte arrays are
 * refused.
 */
package COM.selberix.objects;

import static org.junit.Assert.*;

import org.junit.Test;

public class StatusTest {

    @Test
    public void aFailedStatusSurvivesItsBytes() throws Exception {
        // ISO-8859-1 maps each of these characters to one byte, so "Name" is 4 bytes both ways.
        Status s = new Status(Status.PropertyRequired, "Name".getBytes("ISO-8859-1"));
        Status r = new Status(s.getStatus());
        assertTrue(r.failed());
        assertEquals(Status.PropertyRequired, r.getCode());
        assertEquals("Name", new String(r.getData(), "ISO-8859-1"));
        assertArrayEquals(s.getStatus(), r.getStatus());
        // A PropertyRequired status turns into a ValidationFailedException.
        assertTrue(r.toException() instanceof ValidationFailedException);
    }

    @Test
    public void successIsTheSingleMarker() throws Exception {
        Status ok = new Status(new Status(0).getStatus());
        assertFalse(ok.failed());
        assertEquals(0, ok.getCode());
        assertNull(ok.toException());
        // Null bytes count as success, not as an error.
        assertFalse(new Status((byte[]) null).failed());
    }

    @Test
    public void bytesThatAreNoStatusAreRejected() {
        // Each of the three arrays must throw InvalidStatusException, the empty one included.
        for (byte[] bad : new byte[][] {{'X'}, {}, {'0', ' ', (byte) 200}}) {
            try {
                new Status(bad);
                fail("accepted " + new String(bad));
            } catch (InvalidStatusException expected) {
            }
        }
    }
}
