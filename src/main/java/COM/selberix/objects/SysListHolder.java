/*
 * Boxes a SysList in a public, non-final field that any code holding the holder can reassign.
 */
package COM.selberix.objects;

import COM.selberix.util.SysList;

/**
* <p>Holder object for JavaStubber.</p>
*/

public class SysListHolder {

    public SysList value;

    public SysListHolder(SysList value)
    {
        this.value = value;
    }
}
