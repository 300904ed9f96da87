package COM.selberix.cmt.msg;

/*  CMTMsgTransaction --------------------------------------------------------

    Here's what CMTMsgTransaction does:
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Request from Client to
                                                act on the transaction
    Action                  Integer             0 read the level, 1 start,
                                                2 commit, 3 roll back

    Here is the response to a CMTMsgTransaction
    
    Block                   Data Type           Interpretation
    -----------------       ------------------  ----------------------------
    Message header          Binary(32)          Response from Server
    Action                  Integer             As sent
    Level                   Integer             Transaction level after
                                                the action
 */

public class CMTMsgTransaction extends CMTMsgObj
{
    public static int
        MSG_PROTOCOL = 1,
        MSG_REQUEST  = 15,
        MSG_DISPATCH = 15 | 0x100;

// --------------------------------------------------------------------
// CMTMsgTransaction()
// --------------------------------------------------------------------
    public CMTMsgTransaction ( int iAction )
    {
        super(  true,           // response expected
                MSG_PROTOCOL, MSG_REQUEST );

        m_Data.set( iAction, 0 );
    }

// --------------------------------------------------------------------
// CMTMsgTransaction::getLevel()
// --------------------------------------------------------------------
    public int  getLevel()
      { return m_Data.getInt(1); }
        
};
