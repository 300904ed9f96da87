package COM.selberix.cmt.msg;

import COM.selberix.util.SysList;

/*  CMTMsgObjOpen --------------------------------------------------------

    Here's what CMTMsgObjOpen does:
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Request from Client to
                                                open an object
    ObjReferenceArray          Binary String       ObjectReference
    List of initial properties  List              List of initial properties with initial values

    Here is the response to a CMTMsgObjOpen
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Response from Server indicate
                                                opened object
    ObjectReference         Binary String       ObjectReference
 */

public class CMTMsgObjOpen extends CMTMsgObj
{
    public static int
        MSG_PROTOCOL = 1,
        MSG_REQUEST  = 2,
        MSG_DISPATCH = 2 | 0x100;

// --------------------------------------------------------------------
// CMTMsgObjOpen()
//      CMTMsgObjOpen ( ObjRefArray )
//      CMTMsgObjOpen ( ORef )
// --------------------------------------------------------------------
    public CMTMsgObjOpen ( String csClassName, SysList oid )
    {
        super(  true,           // reponse expected
                MSG_PROTOCOL, MSG_REQUEST );

        SysList cInitialProp = new SysList();
        cInitialProp.set( oid, 0 );

        m_Data.set( csClassName, 0 );
        m_Data.set( cInitialProp, 1 );
    }
        
    // Support for opening an Oref where the client has the classname
    public CMTMsgObjOpen ( String ObjReference, String csClassName )
    {
        super(  true,           // response expected
                MSG_PROTOCOL, MSG_REQUEST );

        SysList pORef = new SysList();
        pORef.set( csClassName,  0  );
        pORef.set( ObjReference, 1  );
        
        SysList pInitialProp = new SysList();
        pInitialProp.set( pORef, 0 );

        m_Data.set( ObjReference, 0 );
        m_Data.set( pInitialProp, 1 );
    }

// --------------------------------------------------------------------
// CMTMsgObjOpen::getORef()
// --------------------------------------------------------------------
    public String  getORef()
      { return m_Data.getString(2); }
        
};
