package COM.selberix.cmt.msg;

/*  CMTMsgObjClose --------------------------------------------------------

    Here's what CMTMsgObjClose does:
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Request from Client to
                                                close an object
    ObjectReference         Binary String       Object to close
 */

public class CMTMsgObjClose extends CMTMsgObj
{
    public static int
        MSG_PROTOCOL = 1,
        MSG_REQUEST  = 3,
        MSG_DISPATCH = 3 | 0x100;

// --------------------------------------------------------------------
// CMTMsgObjClose()
// --------------------------------------------------------------------
    public CMTMsgObjClose ( String csObjectReference )
    {
        super(  false,           // response not expected
                MSG_PROTOCOL, MSG_REQUEST );
        m_Data.set( csObjectReference, 0 );
    }
};
