package COM.selberix.objects;

/**
* <p>Holder object for JavaStubber.</p>
*/

public class StringHolder {

    /**
     * This field is public and mutable so that a called method can hand back a replacement String.
     */
    public String value;

    public StringHolder(String value)
    {
        this.value = value;
    }
}
