/*
 * Builds a request carrying a URL string and parses the server's reply, which holds a one-byte
 * flag followed by text. onExport sends the URL as one byte per char. onDispatch turns the reply
 * into either a new m_URL or a ConnectException in ex, then sets Event.
 */
package COM.selberix.cmt.msg;

import COM.selberix.cmt.CMTMsg;
import COM.selberix.cmt.ConnectException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CMTMsgGetSlave extends CMTMsg
{
    public static int
        MSG_PROTOCOL = 0,
        MSG_REQUEST  = 5,   // This is what we submit
        MSG_DISPATCH = 5;   // This is what we receive

    public CMTMsgGetSlave(String sUrl)
    {
        super(  true,           // response expected
                0, MSG_PROTOCOL, MSG_REQUEST, 0 );

        m_URL = sUrl;
    }

	public String getURL() {
		return m_URL;
	}

	public int getFlag() { 
		return m_Flag; 
	} 
	
    public boolean onDispatch(int iMsgType, byte[] header, DataInputStream in) throws IOException
    {
        switch ( iMsgType )
        {
            // 0x85 is 0x80 | MSG_REQUEST (5), the reply form of this request's type; any other
            // type goes to the superclass.
            case 0x85:
            {
                decodeHeader(header);
                
                m_Flag = in.readByte() & 0xFF;
                // Length counted the flag byte too, so after this it is the number of text bytes
                // left; a Length of 6 means one flag byte and five chars.
                --Length;
                
                int i;
                String str;
                if ( Length > 0 )
                {
                    byte[] bBuf = new byte[Length];
                    in.readFully(bBuf);
                    
                    char[] cChar = new char[Length];
                    // Each byte becomes the char with the same value, 0..255, with no charset
                    // applied.
                    for ( i=0; i<Length; ++i ) cChar[i] = (char)(bBuf[i] & 0xFF);
                    str = new String(cChar);
                }
                else
                    str = new String();
                
                switch ( m_Flag )
                {
                    // Flags 0, 1 and 2 all count as success and replace m_URL with the returned
                    // text; 0xFF carries the server's error text, and any other flag gets a fixed
                    // message.
                    case 0x0:   // OK
                    case 0x1:
                    case 0x2:
                        m_URL = str;
                        break;
                    case 0xFF:  // Error
                        ex = new ConnectException(str);
                        break;
                    default:
                        ex = new ConnectException("Invalid response while starting slave");
                        break;
                };
                
                Event.setEvent();
                return true;
            }
        };

        return super.onDispatch(iMsgType, header, in);
    }

    public void onExport( DataOutputStream out ) throws IOException
    {
        int i;
        Length = 0;
        // One byte is written per char below, so the char count is the body length.
        Length += m_URL.length();
        
        super.onExport(out);
        
        {
            char[] cChar = m_URL.toCharArray();
            byte[] bBytes = new byte[cChar.length];
            
            // The cast keeps the low 8 bits of each char, which matches the decode in onDispatch
            // for chars 0..255.
            for ( i=0; i<cChar.length; ++i ) bBytes[i] = (byte)cChar[i];
            out.write(bBytes);
        }
    }
    
    /// URL sent with the request; replaced by the server's URL in a successful response
    protected String m_URL;

    /// Flag of URL
    protected int m_Flag;
};
