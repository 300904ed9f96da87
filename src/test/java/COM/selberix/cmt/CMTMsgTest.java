/*
 * Checks how CMTMsg reads replies: strings and a slave reply that arrive one byte per read, and an
 * error body with only a code, which a plain message and an object message must report the same
 * way.
 */
package COM.selberix.cmt;

import static org.junit.Assert.*;

import COM.selberix.cmt.msg.CMTMsgGetSlave;
import COM.selberix.cmt.msg.CMTMsgObjGetProperties;
import COM.selberix.util.SysList;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import org.junit.Test;

public class CMTMsgTest {

    /** A stream that hands over one byte per read, as a slow network can. */
    private static DataInputStream trickle(byte[] data) {
        return new DataInputStream(new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Capping len at 1 makes every bulk read return a single byte, so a reader that
                // expects one read to fill its buffer would come up short.
                return super.read(b, off, Math.min(len, 1));
            }
        });
    }

    @Test
    public void aReplyThatArrivesInPiecesIsReadWhole() throws Exception {
        DataInputStream in = trickle(new byte[] {5, 0, 0, 0, 0, 'a', 'b', 'c', 'd', 2, 0, 0, 0, 0, 'z'});
        CMTMsg m = new CMTMsg();
        // Two strings read in turn from one stream show that each read takes exactly its own bytes
        // and leaves the next string intact.
        assertEquals("abcd", m.getString(in));
        assertEquals("z", m.getString(in));

        byte[] header = {6, 0, 0, 0, 0, (byte) 0x85, 0, 0, 0, 0, 0, 0};
        CMTMsgGetSlave gs = new CMTMsgGetSlave("TCP:127.0.0.1[1972]:SAMPLE");
        // The reply body also arrives a byte at a time and must still yield the whole host name.
        assertTrue(gs.onDispatch(0x85, header, trickle(new byte[] {0, 'h', 'o', 's', 't', '2'})));
        assertEquals("host2", gs.getURL());
    }

    @Test
    public void anErrorWithoutMessageOrContextNamesItsCode() throws Exception {
        byte[] header = new byte[CMTMsg.HEADERSIZE];
        byte[] body = {5, 0, 0, 0, -1, -1, -1, -1, -1, -1, -1, -1, 0, 0, 0, 0};
        CMTMsg m = new CMTMsg(true, 0, 0, 1, 0);
        assertTrue(m.onDispatch(4, header, new DataInputStream(new ByteArrayInputStream(body))));
        assertEquals("Error 5", m.getException().getMessage());
        // The object message gets the same header and body and must produce the same message text.
        CMTMsg obj = new CMTMsgObjGetProperties("1@Sample.Person", new SysList());
        assertTrue(obj.onDispatch(4, header, new DataInputStream(new ByteArrayInputStream(body))));
        assertEquals("Error 5", obj.getException().getMessage());
    }
}
