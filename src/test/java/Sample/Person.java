/*
 * Proxy for Sample.Person. _initClass registers one attribute object per server property under its
 * property name and returns the server class name. Each accessor looks up its attribute in
 * m_attrMap by that name and casts it to the registered type. Only Name has a setter here.
 */
package Sample;

import COM.selberix.objects.ObjectServer;
import COM.selberix.objects.Oref;
import COM.selberix.objects.Persistent;
import COM.selberix.objects.attribute.DateAttr;
import COM.selberix.objects.attribute.IntAttr;
import COM.selberix.objects.attribute.StringAttr;
import COM.selberix.objects.attribute.TransientAttr;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;
import java.util.Date;
import java.util.Hashtable;

/** A caller's proxy of the server class Sample.Person, as a generated one would be. */
public class Person extends Persistent {

    public Person(ObjectServer server, Oref oref) throws CacheException {
        super(server, oref);
    }

    public Person(ObjectServer server) throws CacheException {
        super(server, new SysList());
    }

    /**
     * The keys must match those the accessors use, and the casts there must match the attribute
     * types put here; otherwise a lookup gives null or a ClassCastException.
     */
    @Override
    protected String _initClass(Hashtable map) {
        map.put("Name", new StringAttr(this, "Name"));
        map.put("Age", new IntAttr(this, "Age"));
        map.put("DOB", new DateAttr(this, "DOB"));
        map.put("Spouse", new TransientAttr(this, "Spouse"));
        return "Sample.Person";
    }

    public String getName() throws CacheException {
        return ((StringAttr) m_attrMap.get("Name")).get();
    }

    public void setName(String name) throws CacheException {
        ((StringAttr) m_attrMap.get("Name")).set(name);
    }

    public int getAge() throws CacheException {
        return ((IntAttr) m_attrMap.get("Age")).get();
    }

    public Date getDOB() throws CacheException {
        return ((DateAttr) m_attrMap.get("DOB")).get();
    }

    public Person getSpouse() throws CacheException {
        // The Spouse attribute's value is cast to Person, so it must be an instance of this proxy.
        return (Person) ((TransientAttr) m_attrMap.get("Spouse")).get();
    }
}
