package COM.selberix.cmt.msg;

import COM.selberix.cmt.CMTMsg;

import java.io.DataInputStream;
import java.io.IOException;

/*  CMTMsgPing --------------------------------------------------------

    Ping message.

    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Ping msg.
 */

public class CMTMsgPing extends CMTMsg
{
    public static int
        MSG_PROTOCOL = 0,
        MSG_REQUEST  = 1,   // This is what we submit
        MSG_DISPATCH = 1;   // This is what we receive

    public CMTMsgPing()
    {
        super ( true,           // response expected
                0, MSG_PROTOCOL, MSG_REQUEST, 0 );
    }

    public boolean onDispatch(int iMsgType, byte[] header, DataInputStream in)
                throws IOException
    {
        switch ( iMsgType ) {
            case 0:
                decodeHeader(header);
                Event.setEvent();
                return true;
        };
        return super.onDispatch(iMsgType,header,in);
    }
};
