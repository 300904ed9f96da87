package COM.selberix.objects;

/**
 * Used to get OUT parameters when calling a procedure or method.
 */
public class LongHolder
{
    /**
     * Public field so the callee can write the OUT value back.
     */
    public LongHolder(long v)
    {
        value = v;
    }

    public long value;
}
