package COM.selberix.cmt.msg;

/*  CMTMsgQueryClose --------------------------------------------------------

    Here's what CMTMsgQueryClose does:
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Request from Client to
                                                close the query
    ClassName               Binary String       Name of class which has the query
    QueryName               Binary String       Name of query
    Handle                  Binary String       Handle returned by QueryExecute
 */

public class CMTMsgQueryClose extends CMTMsgObj
{
    public static int
        MSG_PROTOCOL = 1,
        MSG_REQUEST  = 11,
        MSG_DISPATCH = 11 | 0x100;

// --------------------------------------------------------------------
// CMTMsgQueryClose()
// --------------------------------------------------------------------
    public CMTMsgQueryClose ( String csClassName, String csQueryName, byte[] QueryHandle )
    {
        super(  false,           // response not expected
                MSG_PROTOCOL, MSG_REQUEST );

        m_Data.set( csClassName, 0 );
        m_Data.set( csQueryName, 1 );
        m_Data.set( QueryHandle, 2 );
    }
};
