package COM.selberix.cmt.msg;

/*  CMTMsgObjClassName --------------------------------------------------------

    Here's what CMTMsgObjClassName does:
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Request from Client to
                                                get a class name
    ClassName               Binary String       Name of the class
    Package                 Binary String       Package name ("java" if none given)
 */

public class CMTMsgObjClassName extends CMTMsgObj
{
    public static int
        MSG_PROTOCOL = 1,
        MSG_REQUEST  = 13,
        MSG_DISPATCH = 13 | 0x100;

// --------------------------------------------------------------------
// CMTMsgObjClassName()
// --------------------------------------------------------------------
    public CMTMsgObjClassName ( String csClassName, String csPackage )
    {
        super(  true,           // response expected
                MSG_PROTOCOL, MSG_REQUEST );
        
        m_Data.set( csClassName, 0 );
        
        // this could be null or 0 length
        if ( (null == csPackage) || (0 == csPackage.length()) )
            csPackage = "java";
        m_Data.set( csPackage, 1 );
    }
// --------------------------------------------------------------------
// CMTMsgObjClassName::getClassName()
// --------------------------------------------------------------------
    public String  getClassName() { return m_Data.getString(2); }
    public String  getPackage()   { return m_Data.getString(3); }
};
