/*
 * Boxes a java.sql.Timestamp in a public, reassignable field.
 */
package COM.selberix.objects;

/**
* <p>Holder object for JavaStubber.</p>
*/

public class TimestampHolder {

    public java.sql.Timestamp value;

    public TimestampHolder(java.sql.Timestamp value)
    {
        this.value = value;
    }
}
