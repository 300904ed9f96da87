package COM.selberix.cmt.msg;

import COM.selberix.cmt.CMTMsg;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Request for the negotiated locale information.
 * The response carries the locale and the character set.
 */

public class CMTMsgLocaleInfo extends CMTMsg
{
    public static int
        MSG_PROTOCOL = 0,
        MSG_REQUEST  = 10,   // This is what we submit
        MSG_DISPATCH = 10;   // This is what we receive


    public CMTMsgLocaleInfo()
    {
        super( true,           // response expected
                0, MSG_PROTOCOL, MSG_REQUEST, 0 );
    }

    /**
     * Return negotiated locale information
     * @return String locale information
     */
    public String getLocale() { 
    	return m_locale;
    }

    /**
     * Return negotiated character set information
     * 
     * @return String character set
     */
    public String getCharSet() { 
    	return m_charSet;
    }

    public boolean onDispatch( int iMsgType, byte[] header, DataInputStream in )
                throws IOException
    {
        switch ( iMsgType )
        {
            case 0x8A:
                decodeHeader(header);
                m_locale = getString(in);
                m_charSet = getString(in);
                Event.setEvent();
                return true;
        };
        return super.onDispatch(iMsgType, header, in);
    }
// --------------------------------------------------------------------
// Protected attributes
// --------------------------------------------------------------------
    protected String m_locale;
    protected String m_charSet;
};
