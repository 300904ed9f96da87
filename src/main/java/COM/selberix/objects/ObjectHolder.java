package COM.selberix.objects;

/**
 * Used to get OUT parameters when calling a procedure or method.
 */
public class ObjectHolder 
{
    public ObjectHolder(Object v)
    {
        value = v;
    }

    /**
     * Public field so the OUT value can be written back and read directly.
     */
    public Object value;
}
