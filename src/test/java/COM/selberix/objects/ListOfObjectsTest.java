/*
 * Drives ListOfObjects through inserts, finds, replacements, unswizzling and removal at 1-based
 * positions, with objects entering either as bound proxies or as Oids.
 */
package COM.selberix.objects;

import static org.junit.Assert.*;

import COM.selberix.StandInCase;
import org.junit.Test;

public class ListOfObjectsTest extends StandInCase {

    /** A saved person that the test holds a reference to. */
    private Dynamic person(String name) throws Exception {
        // Saving first gives each person an id for oid(); the extra reference is the one the test
        // holds.
        Dynamic p = newPerson(f, name, 20);
        save(p);
        p._incrementReference();
        return p;
    }

    private static Oid oid(Dynamic p) throws Exception {
        return new Oid((String) p._method("%Id", null), "Sample.Person");
    }

    @Test
    public void aListHoldsObjectsByReferenceAndById() throws Exception {
        Dynamic ann = person("Ann"), bob = person("Bob"), cid = person("Cid"), dan = person("Dan");
        Oid cidOid = oid(cid);
        ListOfObjects list = new ListOfObjects(f);

        list._insert(ann);
        list._insertAt(1, bob);
        list._insertObject(cidOid);
        // After inserting Bob at position 1 the order is Bob, Ann, and the Oid adds Cid as the
        // third.
        assertEquals(3, list._count());
        assertEquals(1, list._find(bob, 1));
        assertEquals(2, list._find(ann, 1));
        // A find that starts at position 3 misses Ann, who sits at 2.
        assertEquals(-1, list._find(ann, 3));
        assertEquals(-1, list._find(dan, 1));
        assertSame(bob, list._getAt(1));
        assertEquals("Cid", ((Sample.Person) list._getAt(3)).getName());
        assertEquals(cidOid.getIdString(), list._getObjectAt(3).getIdString());

        list._setAt(2, dan);
        assertSame(dan, list._getAt(2));
        // Bob, Dan, Cid becomes Ann, Bob, Dan, Cid; then position 2 is overwritten with Cid's Oid,
        // giving Ann, Cid, Dan, Cid.
        list._insertObjectAt(1, oid(ann));
        list._setObjectAt(2, cidOid);
        assertEquals(4, list._count());
        assertEquals("Ann", ((Sample.Person) list._getAt(1)).getName());
        assertEquals(cidOid.getIdString(), list._getObjectAt(2).getIdString());

        // Unswizzling Dan at 3 leaves his Oid in place, and removing position 2 moves Dan down to
        // 2.
        list._unswizzleAt(3, true);
        assertEquals(oid(dan).getIdString(), list._getObjectAt(3).getIdString());
        list._removeAt(2);
        assertEquals(3, list._count());
        assertEquals(oid(dan).getIdString(), list._getObjectAt(2).getIdString());

        try {
            // Position 9 is past the count of 3, so setting it fails instead of growing the list.
            list._setAt(9, ann);
            fail();
        } catch (ValidationFailedException e) {
            assertEquals(Status.CollectionKeyInvalid, e.getCode());
        }
        list._clear();
        assertEquals(0, list._count());
    }
}
