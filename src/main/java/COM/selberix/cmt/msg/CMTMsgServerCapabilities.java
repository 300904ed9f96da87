package COM.selberix.cmt.msg;

import COM.selberix.cmt.CMTMsg;

import java.io.DataInputStream;
import java.io.IOException;

/*  CMTMsgServerCapabilities --------------------------------------------------------

    Here's what the protocol looks like:

    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Request for the server's
                                                capabilities.

    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Capabilities response
    Capabilities            Binary(32)          bit 1 Unicode server
                                                bit 2 login required
                                                bit 4 logins disabled
 */

public class CMTMsgServerCapabilities extends CMTMsg
{
    public static int
        MSG_PROTOCOL = 0,
        MSG_REQUEST  = 7,   // This is what we submit
        MSG_DISPATCH = 7;   // This is what we receive

    public CMTMsgServerCapabilities()
    {
        super( true,           // response expected
                0, MSG_PROTOCOL, MSG_REQUEST, 0 );
    }

    /**
     * Return the capability bits of the server
     * @return int bit 1 Unicode, bit 2 login required, bit 4 logins disabled
     */
    public int getCapabilities() {
        return m_capabilities;
    }

    public boolean onDispatch( int iMsgType, byte[] header, DataInputStream in )
                throws IOException
    {
        switch ( iMsgType )
        {
            case 0x87:
                decodeHeader(header);
                m_capabilities = getInt(in);
                Event.setEvent();
                return true;
        };
        return super.onDispatch(iMsgType, header, in);
    }
// --------------------------------------------------------------------
// Protected attributes
// --------------------------------------------------------------------
    protected int m_capabilities;
};
