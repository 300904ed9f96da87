package COM.selberix.cmt;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * CMTDispatch defines the interface used by any object that wants to be
 * on the dispatch lists in {@link CMTLink} to receive messages with that
 * dispatch id.
 */

public interface CMTDispatch
{
	/**
	 * onDispatch is called by {@link CMTLink}
	 * when a message to satisfy a given dispatch ID is received.  The
	 * dispatcher must consume the entire message if it returns <code>true</code>.
	 * @param	dispatch_id	The message's dispatch id
	 * @param	hdr	Pointer to the 12 byte CMT message header (encoded in
	 *					little-endian) as already read from the input stream.
	 * @param	inStream	the input stream
	 * @return	<code>true</code> if the message is for the dispatch object to
	 *				consume, <code>false</code> otherwise
	 * @exception	IOException I/O error processing the message.
	 */
	boolean onDispatch(int dispatch_id, byte[] hdr, DataInputStream inStream)
		throws IOException;
}
