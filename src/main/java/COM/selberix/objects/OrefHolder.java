package COM.selberix.objects;

/**
 * Used to get OUT parameters when calling a procedure or method.
 */
public class OrefHolder 
{
    public OrefHolder(Oref v)
    {
        value = v;
    }

    /**
     * Public field so the OUT reference can be written back.
     */
    public Oref value;
}
