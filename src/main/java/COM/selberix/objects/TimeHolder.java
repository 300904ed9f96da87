/*
 * Boxes a java.sql.Time in a public, reassignable field.
 */
package COM.selberix.objects;

/**
* <p>Holder object for JavaStubber.</p>
*/

public class TimeHolder {

    public java.sql.Time value;

    public TimeHolder(java.sql.Time value)
    {
        this.value = value;
    }
}
