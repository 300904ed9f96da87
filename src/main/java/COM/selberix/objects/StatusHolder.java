package COM.selberix.objects;

/**
* <p>Holder object for JavaStubber.</p>
*/

public class StatusHolder {

    /**
     * This field is public and mutable so that a called method can hand back a replacement Status.
     */
    public Status value;

    public StatusHolder(Status value)
    {
        this.value = value;
    }
}
