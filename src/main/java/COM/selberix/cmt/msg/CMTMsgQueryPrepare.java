package COM.selberix.cmt.msg;

import COM.selberix.util.SysList;

/*  CMTMsgQueryPrepare --------------------------------------------------------

    Here's what CMTMsgQueryPrepare does:
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Request from Client to
                                                prepare an SQL query
    SQL                     Binary String       Text of the query
    RowIDIncluded           Integer             1 to mark the ID column
    RowIDMode               Binary String       Form of the values
    Binding                 Binary String       Binding type of the client

    Here is the response to a CMTMsgQueryPrepare
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Response from Server
    (the four request fields, as sent)
    Handle                  Binary String       Handle of the prepared query
    ColumnInfo              List                [name, type, header] a column
    ParamInfo               List                [name, type] a parameter
    RowIDInfo               List                [index of the ID column]
 */

public class CMTMsgQueryPrepare extends CMTMsgObj
{
    public static int
        MSG_PROTOCOL = 1,
        MSG_REQUEST  = 12,
        MSG_DISPATCH = 12 | 0x100;

// --------------------------------------------------------------------
// CMTMsgQueryPrepare()
// --------------------------------------------------------------------
    public CMTMsgQueryPrepare ( String csSQL, int iRowIDIncluded, String csRowIDMode, String csBinding )
    {
        super(  true,           // response expected
                MSG_PROTOCOL, MSG_REQUEST );

        m_Data.set( csSQL, 0 );
        m_Data.set( iRowIDIncluded, 1 );
        m_Data.set( csRowIDMode, 2 );
        m_Data.set( csBinding, 3 );
    }

// --------------------------------------------------------------------
// CMTMsgQueryPrepare::getHandle() and the query information
// --------------------------------------------------------------------
    public byte[]  getHandle()      { return m_Data.getByte(4); }
    public SysList getColumnInfo()  { return m_Data.getList(5); }
    public SysList getParamInfo()   { return m_Data.getList(6); }
    public SysList getRowIDInfo()   { return m_Data.getList(7); }
};
