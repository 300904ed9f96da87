package COM.selberix.cmt.msg;

import COM.selberix.util.SysList;

/*  CMTMsgObjInvokeClassMethod --------------------------------------------------------

    Here's what CMTMsgObjInvokeClassMethod does:
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Request from Client to
                                                invoke Class Method
    ClassName               Binary String       Name of the class
    MethodName              Binary String       Name of the method
    Extrinsic               Integer             1 if extrinsic, else 0
    Args                    List                Optional arguments
 */

public class CMTMsgObjInvokeClassMethod extends CMTMsgObj
{
    public static int
        MSG_PROTOCOL = 1,
        MSG_REQUEST  = 7,
        MSG_DISPATCH = 7 | 0x100;

// --------------------------------------------------------------------
// CMTMsgObjInvokeClassMethod()
// --------------------------------------------------------------------
    public CMTMsgObjInvokeClassMethod ( String csClassName, String csMethodName, boolean bExtrinsic, SysList cArgs )
    {
        super(  true,           // response expected
                MSG_PROTOCOL, MSG_REQUEST );

        m_extrinsic = bExtrinsic;

        m_Data.set( csClassName, 0 );
        m_Data.set( csMethodName, 1 );
        m_Data.set( m_extrinsic ? 1 : 0, 2 );
        if ( null != cArgs )
            m_Data.set( cArgs, 3 );
            
    }

// --------------------------------------------------------------------
// CMTMsgObjInvokeClassMethod::getArgs()
// --------------------------------------------------------------------
    public SysList   getArgs() { return m_Data.getList(3); }
    public boolean      isExtrinsic() { return m_extrinsic; }
    
    protected boolean m_extrinsic;
};
