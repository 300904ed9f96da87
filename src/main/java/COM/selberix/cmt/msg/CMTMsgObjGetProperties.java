package COM.selberix.cmt.msg;

import COM.selberix.util.SysList;

import java.io.DataInputStream;
import java.io.IOException;

/*  CMTMsgObjGetProperties --------------------------------------------------------

    Here's what CMTMsgObjGetProperties does:
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Request from Client to
                                                get Properties
    List of properties      List String         Properties to return
    List of values          List                Values of property
 */

public class CMTMsgObjGetProperties extends CMTMsgObj
{
    public static int
        MSG_PROTOCOL = 1,
        MSG_REQUEST  = 4,
        MSG_DISPATCH = 4 | 0x100;

// --------------------------------------------------------------------
// CMTMsgObjGetProperties()
// --------------------------------------------------------------------
    public CMTMsgObjGetProperties ( String csObjectReference, SysList cPropertiesToGet )
    {
        super(  true,           // response expected
                MSG_PROTOCOL, MSG_REQUEST );
        m_Data.set( csObjectReference, 0 );
        m_Data.set( cPropertiesToGet, 1 );
    }
// --------------------------------------------------------------------
// CMTMsgObjGetProperties::getProperties()
// --------------------------------------------------------------------
    public SysList getProperties() {
        return m_Data.getList(1);
    }
    
    public SysList getValues() {
        return m_Data.getList(2);
    }

    public boolean onDispatch(int iMsgType, byte[] header, DataInputStream in)
                    throws IOException
    {
        if ( 261 == iMsgType ) {
            decodeHeader(header);
            m_Data.readData( in, Length );
            Event.setEvent();
            return true;
        }
        return super.onDispatch(iMsgType, header, in);
    }
};
