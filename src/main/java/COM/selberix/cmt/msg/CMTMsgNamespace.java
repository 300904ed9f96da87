package COM.selberix.cmt.msg;

import COM.selberix.cmt.CMTMsg;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*  CMTMsgNamespace --------------------------------------------------------

    Here's what the protocol looks like:
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Switch Namespaces.
    Namespace               Counted string      Namespace to switch to
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Namespace Response
    Response                Counted string      Namespace returned by the server
    
 */

public class CMTMsgNamespace extends CMTMsg
{
    public static int
        MSG_PROTOCOL = 0,
        MSG_REQUEST  = 3,
        MSG_DISPATCH = 3;

// --------------------------------------------------------------------
// CMTMsgNamespace()
// --------------------------------------------------------------------
    public CMTMsgNamespace( String sNamespace )
    {
        super(  true,           // response expected
                0, MSG_PROTOCOL, MSG_REQUEST, 0 );
        m_Namespace = sNamespace;
    }

    public String getNamespace() { return m_Namespace; }
// --------------------------------------------------------------------
// onDispatch()
// --------------------------------------------------------------------
    public boolean onDispatch( int iMsgType, byte[] header, DataInputStream in ) throws IOException
    {
        switch ( iMsgType )
        {
            case 0x83:
                decodeHeader(header);
                m_Namespace = getString(in);
                Event.setEvent();
                return true;
        };
        return super.onDispatch(iMsgType, header, in);
    }
// --------------------------------------------------------------------
// onExport()
// --------------------------------------------------------------------
    public void onExport(DataOutputStream out) throws IOException
    {
        Length = 0;
        Length += m_Namespace.length() + 1 + 4;    // Namespace string
        super.onExport(out);

        putString(out,m_Namespace);
    }
// --------------------------------------------------------------------
// Protected attributes
// --------------------------------------------------------------------
    protected String    m_Namespace;
};
