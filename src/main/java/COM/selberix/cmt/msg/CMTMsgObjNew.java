package COM.selberix.cmt.msg;

import COM.selberix.util.SysList;

/*  CMTMsgObjNew --------------------------------------------------------

    Here's what CMTMsgObjNew does:
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Request from Client to
                                                create new object
    ObjectScriptClass       Binary String       Class of the object
    ObjectReference         Binary String       Optional ref to an object

    Here is the response to a CMTMsgObjNew
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Response from Server indicate
                                                opened new object
    ObjReferenceArray          Binary String       ObjectReference
 */

public class CMTMsgObjNew extends CMTMsgObj
{
    public static int
        MSG_PROTOCOL = 1,
        MSG_REQUEST  = 1,
        MSG_DISPATCH = 1 | 0x100;

// --------------------------------------------------------------------
// CMTMsgObjNew()
//      CMTMsgObjNew (  className )
//      CMTMsgObjNew (  className, args )
// --------------------------------------------------------------------
    public CMTMsgObjNew ( String csClassName )
    {
        super(  true,           // response expected
                MSG_PROTOCOL, MSG_REQUEST );
        
        m_Data.set( csClassName, 0 );
        m_Data.set( "", 1 );
    }
    public CMTMsgObjNew ( String csClassName, SysList args )
    {
        super(  true,           // response expected
                MSG_PROTOCOL, MSG_REQUEST );
        
        m_Data.set( csClassName, 0 );
        m_Data.set( args, 1 );
    }

// --------------------------------------------------------------------
// CMTMsgObjNew::getORef()
// --------------------------------------------------------------------
    public String  getORef()
      { return m_Data.getString(2); }
        
};
