package COM.selberix.cmt.msg;

/*  CMTMsgObjErrorMsg --------------------------------------------------------

    Here's what CMTMsgObjErrorMsg does:
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Request from Client to
                                                get an error message
    Local errror code       Binary String       (error string localized to client)
 */

public class CMTMsgObjErrorMsg extends CMTMsgObj
{
    public static int
        MSG_PROTOCOL = 1,
        MSG_REQUEST  = 14,
        MSG_DISPATCH = 14 | 0x100;

// --------------------------------------------------------------------
// CMTMsgObjErrorMsg()
// --------------------------------------------------------------------
    public CMTMsgObjErrorMsg ( byte[] csLocalErrorCode )
    {
        super(  true,           // response expected
                MSG_PROTOCOL, MSG_REQUEST );
        
        m_Data.set( csLocalErrorCode, 0 );
    }
// --------------------------------------------------------------------
// CMTMsgObjErrorMsg::getErrorMsg()
// --------------------------------------------------------------------
    public String  getErrorMsg()
   {
      return m_Data.getString(1);
   }
        
};
