/*
 * Base for messages whose body is a single SysList. Subclasses put the request fields in m_Data,
 * onExport writes the header and then the list, and onDispatch reads the reply back into the same
 * list. decodeException turns an error block into a CacheException built from its code, message
 * and action.
 */
package COM.selberix.cmt.msg;

import COM.selberix.cmt.CMTMsg;
import COM.selberix.objects.ObjectException;
import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Base class for CMTMsg derivatives which use SysLists */
public abstract class CMTMsgObj extends CMTMsg
{
// --------------------------------------------------------------------
// CMTMsgObj()  - base class for all CMTMsg derivatives which use a SysList
// --------------------------------------------------------------------
    public CMTMsgObj ( boolean bAckRequired, int iProtocol, int iRequest ) {
        // Passes 0 for the two other header arguments of CMTMsg.
        super(  bAckRequired,
                0, iProtocol, iRequest, 0 );
    }
// --------------------------------------------------------------------
// getData()
// --------------------------------------------------------------------
    public void setData( SysList c ) { m_Data = c; }
    public SysList getData() { return m_Data; }
// --------------------------------------------------------------------
// onExport()
// --------------------------------------------------------------------
    public void onExport( DataOutputStream out ) throws IOException
    {
        // Set before encodeHeader() so that the header it builds uses the list's byte count.
        Length = m_Data.getLength();
        out.write(encodeHeader());
        
        m_Data.writeData(out);
    }
// --------------------------------------------------------------------
// onDispatch()
// --------------------------------------------------------------------
    public boolean onDispatch( int iMsgType, byte[] header, DataInputStream in )
                                       throws IOException
    {
        // The reply type puts Protocol in the high byte and sets bit 0x80 on Request; protocol 1
        // with request 2 gives 0x182.
        if (iMsgType == ((Protocol << 8) | (0x80 | Request))) {
            decodeHeader(header);
            // Reads Length bytes of reply into the same list that held the request.
            m_Data.readData(in, Length);
            Event.setEvent();
            return true;
        }
        return super.onDispatch(iMsgType, header, in);
    }
    
    protected CacheException decodeException( byte[] header, DataInputStream in ) throws IOException
    {
        int     iCode;
        String  sMsg;
        String  sAction;
        int     xLen;
        
        // Fields are read in wire order, and the trailing block of xLen bytes is skipped so the
        // stream stays aligned for the next message.
        iCode = getInt(in);
        sMsg = getString (in);
        sAction = getString(in);
        xLen = getInt(in);
        if ( xLen > 0 )
            in.skipBytes( xLen );
        
        // A missing message falls back to one built from the code, and any action is appended;
        // code 5 with no text and action "opening" gives "Error 5 while opening".
        if ( null == sMsg || 0 == sMsg.length() )
        {
            sMsg = "Error " + Integer.toString(iCode);
        }
        if ( null != sAction && sAction.length() > 0 )
            sMsg = sMsg + " while " + sAction;
        
        return ObjectException.getExceptionFromCode(iCode, sMsg);
    }
    
    
// --------------------------------------------------------------------
// Protected attributes
// --------------------------------------------------------------------
    protected SysList                      m_Data = new SysList();
};
