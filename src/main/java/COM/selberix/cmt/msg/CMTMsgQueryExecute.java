package COM.selberix.cmt.msg;

import COM.selberix.util.SysList;

/*  CMTMsgQueryExecute --------------------------------------------------------

    Here's what CMTMsgQueryExecute does:
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Request from Client to
                                                execute the query
    ClassName               Binary String       Name of class which has the query
    QueryName               Binary String       Name of query
    Handle                  Binary String       Handle returned from query to fetch more rows
    Args                    List                list of arguments for query
 */

public class CMTMsgQueryExecute extends CMTMsgObj
{
    public static int
        MSG_PROTOCOL = 1,
        MSG_REQUEST  = 8,
        MSG_DISPATCH = 8 | 0x100;

// --------------------------------------------------------------------
// CMTMsgQueryExecute()
// --------------------------------------------------------------------
    public CMTMsgQueryExecute ( String csClassName, String csQueryName, byte[] QueryHandle, SysList cArgs )
    {
        super(  true,           // response expected
                MSG_PROTOCOL, MSG_REQUEST );

        m_Data.set( csClassName, 0 );
        m_Data.set( csQueryName, 1 );
        m_Data.set( QueryHandle, 2 );
        m_Data.set( cArgs, 3 );
    }
// --------------------------------------------------------------------
// CMTMsgQueryExecute::getHandle()
// --------------------------------------------------------------------
    public byte[]  getHandle() { 
        return m_Data.getByte(2); 
    }
};
