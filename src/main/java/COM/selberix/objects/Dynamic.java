package COM.selberix.objects;

import COM.selberix.objects.attribute.Attribute;
import COM.selberix.objects.attribute.TransientAttr;
import COM.selberix.util.CacheException;

/**
 * Binds to any server class without a generated proxy.  The class name
 * is looked up on the server and the attributes are built from the
 * server's class information, so _get, _set and _method reach every
 * property and method of the class.
 * @see COM.selberix.objects.Transient
 */
public class Dynamic extends Transient
{
    /**
     * Binds a new Dynamic to an available OREF.
     * @param objectServer ObjectServer that connects to the CacheServer
     * @param oref the Oref that the object will be responsible for
     * @exception CacheException If the class or its information cannot be had
     */
    public Dynamic(ObjectServer objectServer, Oref oref) throws CacheException
    {
        super(objectServer, oref);

        m_className = m_objectServer.getClassNameFromOref(oref, true);
        PropertyInfo[] props = m_objectServer.getClassInfo(m_className).properties;
        for (int i = 0; i < props.length; i++)
        {
            // A type with no attribute class has no constructor and is left out.
            if (null == props[i].cons)
                continue;
            Attribute attr;
            try
            {
                attr = (Attribute) props[i].cons.newInstance(new Object[] {this, props[i].name});
            }
            catch (Exception e)
            {
                throw new ClassMemberAccessException(
                    "Cannot create attribute for property " + props[i].name + ": " + e.toString());
            }
            // Object-valued properties bind their values as Dynamic too.
            if (attr instanceof TransientAttr)
                ((TransientAttr) attr).isDynamic = true;
            m_attrMap.put(props[i].name, attr);
        }
    }
}
