package COM.selberix.cmt.msg;

import COM.selberix.cmt.CMTLink;
import COM.selberix.util.SysList;

/*  CMTMsgObjSetProperties --------------------------------------------------------

    Here's what CMTMsgObjSetProperties does:
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Request from Client to
                                                set Properties
    List of properties      List String         Properties to set
    List of values          List                Values of properties to set
 */

public class CMTMsgObjSetProperties extends CMTMsgObj
{
    public static int
        MSG_PROTOCOL = 1,
        MSG_REQUEST  = 5,
        MSG_DISPATCH = 5 | 0x100;

// --------------------------------------------------------------------
// CMTMsgObjSetProperties()
// --------------------------------------------------------------------
    public CMTMsgObjSetProperties ( String csObjectReference, SysList cPropertiesToSet, SysList cPropertiesValuesToSet )
    {
        super(  false,           // response not expected
                MSG_PROTOCOL, MSG_REQUEST );
        m_Data.set( csObjectReference, 0 );
        m_Data.set( cPropertiesToSet, 1 );
        m_Data.set( cPropertiesValuesToSet, 2 );
    }

// --------------------------------------------------------------------
// CMTMsgObjSetProperties::onSubmit()
//        
//  Notes: The server does not return a response to setting a property.
// --------------------------------------------------------------------

    public boolean onSubmit(CMTLink link, int id) {
        MsgId = id;
        return Urgent;
    }
};
