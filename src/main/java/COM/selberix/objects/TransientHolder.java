/*
 * Holds one Transient reference in a public, reassignable field, null included.
 */
package COM.selberix.objects;

public class TransientHolder {
    public Transient value;
    public TransientHolder(Transient value) {
        this.value = value;
    }
}
