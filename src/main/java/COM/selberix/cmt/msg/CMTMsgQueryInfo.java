package COM.selberix.cmt.msg;

import COM.selberix.util.SysList;

/*  CMTMsgQueryInfo --------------------------------------------------------

    Here's what CMTMsgQueryInfo does:
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Request from Client to
                                                describe a class query
    ClassName               Binary String       Name of class which has the query
    QueryName               Binary String       Name of query
    Binding                 Binary String       Binding type of the client

    Here is the response to a CMTMsgQueryInfo
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Response from Server
    (the three request fields, as sent)
    ColumnInfo              List                [name, type, header] a column
    ParamInfo               List                [name, type] a parameter
    RowIDInfo               List                [index of the ID column]
 */

public class CMTMsgQueryInfo extends CMTMsgObj
{
    public static int
        MSG_PROTOCOL = 1,
        MSG_REQUEST  = 10,
        MSG_DISPATCH = 10 | 0x100;

// --------------------------------------------------------------------
// CMTMsgQueryInfo()
// --------------------------------------------------------------------
    public CMTMsgQueryInfo ( String csClassName, String csQueryName, String csBinding )
    {
        super(  true,           // response expected
                MSG_PROTOCOL, MSG_REQUEST );

        m_Data.set( csClassName, 0 );
        m_Data.set( csQueryName, 1 );
        m_Data.set( csBinding, 2 );
    }

// --------------------------------------------------------------------
// CMTMsgQueryInfo query information
// --------------------------------------------------------------------
    public SysList getColumnInfo()  { return m_Data.getList(3); }
    public SysList getParamInfo()   { return m_Data.getList(4); }
    public SysList getRowIDInfo()   { return m_Data.getList(5); }
};
