package COM.selberix.cmt.msg;

import COM.selberix.util.SysList;

/*  CMTMsgQueryFetchRows --------------------------------------------------------

    Here's what CMTMsgQueryFetchRows does:
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Request from Client to
                                                fetch the next rows
    ClassName               Binary String       Name of class which has the query
    QueryName               Binary String       Name of query
    Handle                  Binary String       Handle returned by QueryExecute

    Here is the response to a CMTMsgQueryFetchRows
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Response from Server
    (the three request fields; the handle may be new)
    RowCount                Integer             Number of rows fetched
    AtEnd                   Integer             1 when no rows remain
    Rows                    List                The rows, one after another
 */

public class CMTMsgQueryFetchRows extends CMTMsgObj
{
    public static int
        MSG_PROTOCOL = 1,
        MSG_REQUEST  = 9,
        MSG_DISPATCH = 9 | 0x100;

// --------------------------------------------------------------------
// CMTMsgQueryFetchRows()
// --------------------------------------------------------------------
    public CMTMsgQueryFetchRows ( String csClassName, String csQueryName, byte[] QueryHandle )
    {
        super(  true,           // response expected
                MSG_PROTOCOL, MSG_REQUEST );

        m_Data.set( csClassName, 0 );
        m_Data.set( csQueryName, 1 );
        m_Data.set( QueryHandle, 2 );
    }

// --------------------------------------------------------------------
// CMTMsgQueryFetchRows::getHandle() and the fetched rows
// --------------------------------------------------------------------
    public byte[]  getHandle()   { return m_Data.getByte(2); }
    public int     getRowCount() { return m_Data.getInt(3); }
    public boolean getAtEnd()    { return m_Data.getBoolean(4); }
    public SysList getRows()     { return m_Data.getList(5); }
};
