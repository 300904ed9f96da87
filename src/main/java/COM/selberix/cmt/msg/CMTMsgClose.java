package COM.selberix.cmt.msg;

import COM.selberix.cmt.CMTLink;
import COM.selberix.cmt.CMTMsg;

/**
 * Close message.
 *
 *<h3>Message format:</h3> 
 * <table BORDER CELLSPACING=0 CELLPADDING=1 COLS=3 WIDTH="80%" BGCOLOR="#CCFFCC" >
 *<tr>
 *<th> Data block </th>
 *<th> Data Type </th>
 *<th> Interpretation </th>
 *<th> Value</th>
 *<th> </th>
 *</tr>
  *<tr>
 *<td> Message header </td>
 *<td> Binary(32) </td>
 *<td> "Server need to close" message </td>
  *<td> Prot=0, Typ=2 </td>
  *<td> ServMsg('CloseCN') </td>
 *</tr>
   *</table>
 *<br>
 *<table BORDER CELLSPACING=0 CELLPADDING=1 COLS=5 WIDTH="80%" BGCOLOR="#CCFFCC" > 
*<tr><th colspan="5"> <hr> Response from server to this message. <hr></th></tr>
  *<tr>
 *<th> Block </th>
 *<th> Data Type </th>
 *<th> Interpretation </th>
  *<th> Value </th>
 *<th>  </th>
 *</tr>
 *<tr>
 *<td> Message header </td>
 *<td> Binary(32) </td>
 *<td> "Server is closing" message </td>
  *<td> Prot=0, Typ=2 </td>
 *<td> ServMsg('CntxAck')   </td>
 *</tr>
  *</table>
 *
 */

public class CMTMsgClose extends CMTMsg
{
    
    public static int
        MSG_PROTOCOL = 0,
        MSG_REQUEST  = 2,    // This is what we submit
        MSG_DISPATCH = 2;    // This is what we receive


    public CMTMsgClose()
    {
        super ( true,           // response expected
                0, MSG_PROTOCOL, MSG_REQUEST, 0 );
    }

    public boolean onSubmit(CMTLink link, int id)
    {
        MsgId   = id;
        ex      = null;
        Event.setEvent();
        return Urgent;
    }
};
