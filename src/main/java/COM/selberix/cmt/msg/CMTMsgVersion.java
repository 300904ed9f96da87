package COM.selberix.cmt.msg;

import COM.selberix.cmt.CMTMsg;

import java.io.DataInputStream;
import java.io.IOException;

/*  CMTMsgVersion --------------------------------------------------------

    Here's what the protocol looks like:

    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Request for the versions.

    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Version response
    CMT version             Counted string      Version of the protocol
    Server version          Counted string      Version of the server
 */

public class CMTMsgVersion extends CMTMsg
{
    public static int
        MSG_PROTOCOL = 0,
        MSG_REQUEST  = 8,   // This is what we submit
        MSG_DISPATCH = 8;   // This is what we receive

    public CMTMsgVersion()
    {
        super( true,           // response expected
                0, MSG_PROTOCOL, MSG_REQUEST, 0 );
    }

    /**
     * Return the CMT version of the server
     * @return String CMT version
     */
    public String getCMTVersion() {
        return m_CMTVersion;
    }

    /**
     * Return the version of the server
     * @return String server version
     */
    public String getCacheVersion() {
        return m_cacheVersion;
    }

    public boolean onDispatch( int iMsgType, byte[] header, DataInputStream in )
                throws IOException
    {
        switch ( iMsgType )
        {
            case 0x88:
                decodeHeader(header);
                m_CMTVersion = getString(in);
                m_cacheVersion = getString(in);
                Event.setEvent();
                return true;
        };
        return super.onDispatch(iMsgType, header, in);
    }
// --------------------------------------------------------------------
// Protected attributes
// --------------------------------------------------------------------
    protected String m_CMTVersion;
    protected String m_cacheVersion;
};
