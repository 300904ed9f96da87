package COM.selberix.cmt.msg;

import COM.selberix.cmt.CMTMsg;
import COM.selberix.cmt.MTITransportException;
import COM.selberix.util.SysList;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*  CMTMsgObjClassInfo ------------------------------------------------------

    Compressed list (passed to client to store a cache of class information)

    Block                   Data Type   Interpretation
    -----------------       ----------- ----------------------------
    Message header          Binary(32)  Request from Client to
                                            get ObjectscriptClass
    Name of class           Binary(32)  Length of class strings
    
    Block                   Data Type   Interpretation
    -----------------       ----------- ----------------------------
    Message header                      Response from Server
      ReturnCode >= 0       Binary(32)  Msg sent Length
      ClassInfo               Binary String          1 or more struct
      InternalId              Binary(8)
      IsDrvClass              Binary(1)
      IsMVClass               Binary(1)
      IsSPClass               Binary(1)
      IsPClass                Binary(1)
      HasConstructor          Binary(1)
      HasDestructor           Binary(1)
      IsPrivate               Binary(1)
      IsDrvModel              Binary(1)
    ReturnCode < 0 (Error)
      -ReturnCode             Binary(32)  Msg sent Length
      ErrorCode (GlobalCode)  Binary(32) (Should be length of following string?)
      ErrorMsg                Binary String
      
      Type                    Binary(8)
      Parameters              ...
 */

public class CMTMsgObjClassInfo extends CMTMsg
{
  public static int
    MSG_PROTOCOL = 1,
    MSG_REQUEST  = 17,
    MSG_DISPATCH = 17 | 0x100;

// --------------------------------------------------------------------
// CMTMsgObjClassInfo()
// --------------------------------------------------------------------
    public CMTMsgObjClassInfo ( String csClass )
    {
        super(  true,           // response expected
                0, MSG_PROTOCOL, MSG_REQUEST, 0 );
        m_Class = csClass;
    }
        
// --------------------------------------------------------------------
// CMTMsgObjClassInfo::getClassInfo()
// --------------------------------------------------------------------
    public SysList getClassInfo() { return m_ClassInfo; }
// --------------------------------------------------------------------
// CMTMsgObjClassInfo::onDispatch()
// --------------------------------------------------------------------
    public boolean onDispatch( int iMsgType, byte[] header, DataInputStream in )
                        throws IOException
    {
        switch ( iMsgType )
        {
            case 0x191:
                decodeHeader(header);
                
                byte[] buf = new byte[Length];
                int off = 0;
                
                // The response may arrive in several parts, so keep
                // reading until the whole length has been received.
                while ( off < Length ) {
                    int count = in.read( buf, off, Length-off );
                    if ( -1 != count )
                        off += count;
                    else {
                        ex = new MTITransportException("No more data");
                        break;
                    }
                }
                
                m_ClassInfo = new SysList(buf);
                Event.setEvent();
                return true;
        };
        return super.onDispatch(iMsgType, header, in);
    }
    
// --------------------------------------------------------------------
// CMTMsgObjClassInfo::onExport()
// --------------------------------------------------------------------
    public void onExport( DataOutputStream out ) throws IOException
    {
        Length = m_Class.length() + 1 + 4;
        super.onExport(out);

        putString(out,m_Class);
    }
// --------------------------------------------------------------------
// Protected attributes
// --------------------------------------------------------------------
    protected SysList   m_ClassInfo;
    protected String    m_Class;
};
