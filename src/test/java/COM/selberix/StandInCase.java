package COM.selberix;

import COM.selberix.objects.Dynamic;
import COM.selberix.objects.ObjectFactory;
import COM.selberix.objects.Oref;
import COM.selberix.util.SysList;
import java.util.Properties;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import standin.StandIn;

/** Runs the stand-in server of stubs/ on a free port of 127.0.0.1 for the tests of a class. */
public abstract class StandInCase {

    protected static StandIn server;

    /** A factory connected to the stand-in for each test, closed after it. */
    protected ObjectFactory f;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = start();
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    @Before
    public void connectFactory() throws Exception {
        f = connect();
    }

    @After
    public void closeFactory() throws Exception {
        if (f.isConnected()) f.close(true);
    }

    /** Starts a stand-in on a free port, the given key/value settings over the defaults. */
    public static StandIn start(String... settings) throws Exception {
        Properties p = new Properties();
        p.setProperty("standin.port", "0");
        for (int i = 0; i < settings.length; i += 2) p.setProperty(settings[i], settings[i + 1]);
        return StandIn.start(p);
    }

    public static String url(StandIn s) {
        return "TCP:127.0.0.1[" + s.port() + "]:SAMPLE";
    }

    protected static ObjectFactory connect() throws Exception {
        return new ObjectFactory(url(server), "demo", "demo");
    }

    /** A new Sample.Person on the server, bound as Dynamic, with its Name and Age set. */
    protected static Dynamic newPerson(ObjectFactory f, String name, int age) throws Exception {
        Oref oref = f.newInstance("Sample.Person", new SysList());
        Dynamic p = (Dynamic) f.getObjectClassFromOref(oref, true, "COM.selberix.objects.Dynamic");
        p._set("Name", name);
        p._set("Age", age);
        return p;
    }

    /** Saves a person and answers its id. */
    protected static String save(Dynamic p) throws Exception {
        assertSucceeded(p._method("%Save", null));
        return (String) p._method("%Id", null);
    }

    protected static void assertSucceeded(Object status) {
        org.junit.Assert.assertFalse("status failed", ((COM.selberix.objects.Status) status).failed());
    }
}
