/*
 * Exercises connecting: both link kinds, a bare link answering a ping, refused logins, a port with
 * nothing listening, a server that stops mid-session, and what the factory log writes to a file
 * and to standard error. Each test builds its own factory or link beside the per-test one from
 * StandInCase and closes it itself.
 */
package COM.selberix.cmt;

import static org.junit.Assert.*;

import COM.selberix.StandInCase;
import COM.selberix.cmt.msg.CMTMsgPing;
import COM.selberix.objects.Dynamic;
import COM.selberix.objects.ObjectFactory;
import COM.selberix.objects.ObjectServerInfo;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import standin.StandIn;

public class ConnectTest extends StandInCase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void connectsOverTheSingleThreadedLink() throws Exception {
        ObjectFactory factory = new ObjectFactory(url(server), "demo", "demo");
        assertTrue(factory.isConnected());
        ObjectServerInfo info = factory.getServerInfo();
        assertEquals(url(server), info.connectionInfo);
        assertTrue(info.serverVersion.length() > 0);
        assertTrue(info.objectsVersion.length() > 0);
        factory.close();
        assertFalse(factory.isConnected());
    }

    @Test
    public void theMultiThreadedLinkCarriesObjectCalls() throws Exception {
        // Log level 0, no log file and true as the last argument; the log test below passes false
        // in that place.
        ObjectFactory factory = new ObjectFactory(url(server), "demo", "demo", 0, null, true);
        assertTrue(factory.getServerInfo().serverVersion.length() > 0);
        Dynamic p = newPerson(factory, "Ada", 36);
        assertEquals("Hello Ada", p._method("Greet", new Object[] {"Hello"}));
        assertEquals(36, p._get("Age"));
        factory.close(true);
        assertFalse(factory.isConnected());
    }

    @Test
    public void aBareLinkAnswersAPing() throws Exception {
        CMTLink link = new CMTLink(false);
        link.connect(url(server), "demo", "demo");
        assertTrue(new CMTMsgPing().submitAndWait(link, 10000));
        assertTrue(link.getCMTServerVersion().length() > 0);
        link.close();
    }

    @Test
    public void aWrongPasswordOrNoUserIsRefused() throws Exception {
        try {
            new ObjectFactory(url(server), "demo", "wrong");
            fail();
        } catch (ConnectException e) {
            assertEquals("Invalid Username/Password", e.getMessage());
        }
        try {
            new ObjectFactory(url(server));
            fail();
        } catch (ConnectException e) {
            assertEquals("Server Login Required", e.getMessage());
        }
    }

    @Test
    public void aPortWithNothingListeningThrows() throws Exception {
        int port;
        // Binding port 0 and then closing the socket yields a free port with nothing listening on
        // it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        for (boolean multiThreaded : new boolean[] {false, true}) {
            try {
                // Both link modes must let the socket refusal out as java.net.ConnectException, or
                // the catch below would not match.
                new CMTLink(multiThreaded).connect("TCP:127.0.0.1[" + port + "]:SAMPLE", "demo", "demo");
                fail();
            } catch (java.net.ConnectException expected) {
            }
        }
    }

    @Test(timeout = 20000)
    public void aDroppedConnectionFailsTheCallInsteadOfHanging() throws Exception {
        // This test stops a server of its own so the shared one stays up for the other tests; the
        // timeout turns a hang into a failure.
        StandIn dropping = start();
        ObjectFactory factory = new ObjectFactory(url(dropping), "demo", "demo");
        dropping.stop();
        try {
            factory.newInstance("Sample.Person", new SysList());
            fail();
        } catch (CacheException expected) {
        }
    }

    @Test
    public void theLogHoldsTheLinesAtOrBelowItsLevel() throws Exception {
        File log = tmp.newFile();
        ObjectFactory factory = new ObjectFactory(url(server), "demo", "demo", 1, log.getPath(), false);
        // Calling %Id makes an invokeMethod round trip, so the file gains a line for it at level
        // 1.
        newPerson(factory, "Bo", 3)._method("%Id", null);
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text.contains("Connect, target = " + url(server) + ", user = demo"));
        assertTrue(text.contains("invokeMethod: OREF = "));
        assertFalse(text.contains("Password = ********"));

        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // The error stream is swapped only around enableLog, yet the later calls must still reach
        // captured; this relies on the log keeping the stream that was standard error when it was
        // made, as CacheLog's no-file constructor wraps System.err at that moment.
        System.setErr(new PrintStream(captured, true));
        try {
            factory.enableLog(2);
        } finally {
            System.setErr(err);
        }
        factory.getServerInfo();
        factory.newInstance("Sample.Person", new SysList());
        assertTrue(captured.toString().contains("Factory is connected to " + url(server)));
        assertTrue(captured.toString().contains("getServerInfo() called"));
        assertTrue(captured.toString().contains("newInstance: class = Sample.Person"));
        // An empty byte array dumped by CacheLog reads "0 byte(s): ", then no hex, then "| " and
        // no text; at level 2 the empty argument list of newInstance produces exactly that.
        assertTrue(captured.toString().contains("0 byte(s): | "));
        factory.close(true);
    }
}
