/*
 * Sends a login request with a user name and a 32-bit password CRC, and stores the one-byte result
 * from the server's reply. The caller builds the message with the credentials, onExport writes it,
 * and onDispatch fills m_Result, which getResult returns once Event has been set.
 */
package COM.selberix.cmt.msg;

import COM.selberix.cmt.CMTMsg;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*  CMTMsgLogin --------------------------------------------------------

    Here's what the protocol looks like:
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Request from Client to
                                                    authenticate.
    Username                Counted string      Username credentials
    Password CRC            Binary(32)          Hash of the password
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Authentication completed.
    Authentication result   Binary(8)           AUTH_OK  =   0
                                                AUTH_UNK =   1
                                                AUTH_EXP =   2
                                                AUTH_LOC =   3
 */

public class CMTMsgLogin extends CMTMsg
{
    /**
     * The reply is matched in onDispatch as 0x80 | MSG_REQUEST, that is 0x89.
     */
    public static int
        MSG_PROTOCOL = 0,
        MSG_REQUEST  = 9,
        MSG_DISPATCH = 9;

// --------------------------------------------------------------------
// CMTMsgLogin()
// --------------------------------------------------------------------
    public CMTMsgLogin( String sUsername, long crcPassword )
    {
        super(  true,           // response expected
                0, MSG_PROTOCOL, MSG_REQUEST, 0 );
        m_Username = sUsername;
        m_PasswordCRC = crcPassword;
    }

    /**
     * Holds 0 until onDispatch has read a reply.
     */
    public int getResult() { return m_Result; }
// --------------------------------------------------------------------
// onDispatch()
// --------------------------------------------------------------------
    public boolean onDispatch( int iMsgType, byte[] header, DataInputStream in ) throws IOException
    {
        switch ( iMsgType )
        {
            case 0x89:
                decodeHeader(header);
                // The mask reads the byte as unsigned, so the result is 0..255.
                m_Result = in.readByte() & 0xFF;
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
        // A counted string takes its length plus 5 bytes of framing and the CRC adds 4, so user
        // "admin" gives 5 + 5 + 4 = 14.
        Length += m_Username.length() + 1 + 4;    // Username string
        Length += 4 * 1;                      // PasswordCRC
        super.onExport(out);

        putString(out,m_Username);
        // The CRC goes out least significant byte first and only its low 32 bits are sent, so
        // 0x12345678 is written as 78 56 34 12. DataOutputStream.writeInt would write big-endian,
        // which is why the bytes are written one by one.
        out.writeByte((int)(m_PasswordCRC) & 0xFF);
        out.writeByte((int)(m_PasswordCRC >> 8) & 0xFF);
        out.writeByte((int)(m_PasswordCRC >> 16) & 0xFF);
        out.writeByte((int)(m_PasswordCRC >> 24) & 0xFF);
    }
// --------------------------------------------------------------------
// Protected attributes
// --------------------------------------------------------------------
    protected String        m_Username;
    /**
     * Only the low 32 bits reach the wire.
     */
    protected long          m_PasswordCRC;
    protected int           m_Result;
};
