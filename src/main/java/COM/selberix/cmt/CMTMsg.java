package COM.selberix.cmt;

import COM.selberix.util.CacheException;
import COM.selberix.util.SignalEvent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Base class for sending and receiving Multi-Threaded Interface messages.
 * It contains link and header information for outbound messages and decoded header
 * information for incoming messages.
 */
public class CMTMsg implements CMTDispatch
{
	// -- static definitions --

	/** The number of bytes in the CMT message header. */
	public static final int HEADERSIZE = 12;
	/** Dispatch ID for a Protocol message. */
	public static int MSG_PROTOCOL;
	/** Dispatch ID for a Request message. */
	public static int MSG_REQUEST;
	/** Dispatch ID for a Dispatch message. */
	public static int MSG_DISPATCH;

	// -- Message Variables --

	/** Message is urgent (flush the rest of the queue). */
	public boolean Urgent;
	/** Length of the message.  MUST designate the length of all fields.(Doesn't include 12 byte header). */
	public int Length;
	/** Protocol of the message. */
	public int Protocol;
	/** The Message Request Type. */
	public int Request;
	/** Reserved for future use. */
	public int Rq1;
	/** Reserved for future use. */
	public int Rq2;
	/** The Message ID uniquely identifies this message while it is in flight. */
	public int MsgId;
	/** The Message synchronized access object for waiting for a message to be completed. */
	public SignalEvent Event;
	/** The next message on the queue in a linked list. */
	public CMTMsg next;
	/** Exception, if any, of the message */
	protected CacheException ex;

	// -- Method Definitions --

	/**
	 * Default constructor for messages.  Leaves all members uninitialized.
	 */
	public CMTMsg()
	{
	}
	/**
	 * Constructor for messages.
	 * @param _urgent sets the 'urgent' flag of the message.
	 * @param _length sets the length of the message.
	 * @param _protocol sets the protocol ID of the message.
	 * @param _request sets the request ID of the message.
	 * @param _msgid sets the msg id of the message.
	 */
	public CMTMsg( boolean _urgent, int _length, int _protocol, int _request, int _msgid )
	{
		Urgent = _urgent;
		Length = _length;
		Protocol = _protocol;
		Request = _request;
		MsgId = _msgid;
		ex = null;
		Event = new SignalEvent();
	}
	/**
	 * submitAndWait submits a Message for export and then waits for it to be fully received.
	 * @param handler the handler that will receive this message
	 * @exception Exception  If for some reason the current message generated an
	 *			   exception (or multiplexer detected broken connection).
	 * @return bool true if the message completes without erroring and unblocks the current thread.
	 */
	public boolean submitAndWait( CMTLink handler ) throws Exception
	{
		return submitAndWait( handler, -1 );
	}
	
	/** 
	 * submitAndWait submits a Message for export and then waits for it to be fully received.
	 * If a specific wait period is specified, then the function returns false if it's timed out.
	 * @param handler the handler that will receive this message.
	 * @param millis the minimum number of milliseconds to wait, or -1 to wait forever.
	 * @exception Exception  If for some reason the current message generated an
	 *			   exception (or multiplexer detected broken connection).
	 * @return bool true if the message completes without erroring and unblocks the current thread.
	 */
	public boolean submitAndWait( CMTLink handler, long millis ) throws Exception
	{
		long start = 0;
		long now;
		if( millis != -1 )
		{
			start = new Date().getTime();
		}
		// Signal that we're waiting
		Event.resetEvent();
		ex = null;
		// Send the message
		if(handler.m_isMultiThreaded) {
			handler.submit(this);
			return waitForMsg( millis );
		} else {
			handler.submitAndExport(this);
			do {
				// Poll the input until the message has been answered
				if(Event.m_bSignalled == true) {
					return true;
				}
				handler.importNow(millis);
				if( null != ex )
				{
					 throw ex;
				}
				if( millis != -1 )
				{
					now = new Date().getTime();
					if( now > start + millis )
					{ break; }
				}
			} while( true );
		}
		return false;
	}
	
	public boolean waitForMsg() throws Exception
	{
		return waitForMsg(-1);
	}
	
	public boolean waitForMsg( long millis ) throws Exception
	{
		if(Event.waitForEvent(millis) == false) {
			return false;
		}
		if( null != ex )
		{
			throw ex;
		}
		return true;
	}
	/**
	 * Get the exception that this packet has cached as a result of an error.
	 * @return            Null if no error has occurred (or the message hasn't finished)
	 */
	public CacheException getException()
	{
		return ex;
	}
	/**
	 * Returns the dispatch ID (Protocol << 8 | Request).
	 */
	public int getDispatch()
	{
		return Protocol << 8 | Request & 0xFF;
	}
	/**
	 * Allow this object to be used as a hashtable key.
	 * @return            the object's message id.
	 */
	public int hashCode()
	{
		return MsgId;
	}
	/**
	 * @param o           the objec that we're comparing ourselves with
	 * @return            Are we equal to another CMTMessage message(based on the msgid member)
	 */
	public boolean equals( Object o )
	{
		return ((CMTMsg)o).MsgId == this.MsgId;
	}
	
	/**
	 * Decode the bytes in the header (little-endian 32 bit values).  Set the values of the CMTMsg member vars.
	 * @param header 12-byte array holding encoded message header information.
	 */
	protected void decodeHeader( byte[] header )
	{
		Length = (header[0] & 0xFF) | (header[1] & 0xFF) << 8 
			| (header[2] & 0xFF) << 16 | (header[3] & 0xFF) << 24;
		Protocol = header[4] & 0xFF;
		Request = header[5] & 0xFF;
		Rq1 = header[6] & 0xFF;
		Rq2 = header[7] & 0xFF;
		MsgId = (header[8] & 0xFF) | (header[9] & 0xFF) << 8 
			| (header[10] & 0xFF) << 16 | (header[11] & 0xFF) << 24;	
	}
	/**
	 * Encode the member variables into a 12 byte array (little-endian 32 bit values).
	 * @return the byte-encoded array
	 */
	protected byte[] encodeHeader()
	{
		byte[]	header = new byte[HEADERSIZE];
    header[0] = (byte)(Length & 0xFF);
    header[1] = (byte)((Length >> 8) & 0xFF);
    header[2] = (byte)((Length >> 16) & 0xFF);
    header[3] = (byte)((Length >> 24) & 0xFF);
		header[4] = (byte)Protocol;
		header[5] = (byte)Request;
		header[6] = (byte)Rq1;
		header[7] = (byte)Rq2;
		header[8] = (byte)(MsgId & 0xFF);
    header[9] = (byte)((MsgId >> 8) & 0xFF);
    header[10] = (byte)((MsgId >> 16) & 0xFF);
    header[11] = (byte)((MsgId >> 24) & 0xFF);
		return header;
	}
	/**
	 * This is a utility function that reads in a 4-byte quantity from the stream and returns it
	 * as an integer.  It is set up to read 4 bytes and swap them to convert from big endian32 to
	 * little endian32.
	 * @param p_ids The input stream
	 * @return integer containing the translated bytes read from the stream
	 * @exception IOException When read doesn't get all 4 bytes.
	 */
	protected int getInt( DataInputStream p_ids ) throws java.io.IOException
	{
		// Convert big endian to little endian
    int nVal = p_ids.readInt();
    return ((nVal & 0xFF) << 24) | ((nVal & 0xFF00) << 8) | ((nVal & 0xFF0000) >> 8) 
      | ((nVal >> 24) & 0xFF);
	}
	/**
	 * This is a utility function that writes a 4-byte quantity from the stream.
	 * It is set up to swap bytes to convert from little endian32 to big endian32.
	 * @param p_ods The output stream
	 * @exception IOException When write can't finish
	 */
	protected void putInt( DataOutputStream p_ods, int n ) throws java.io.IOException
	{
		p_ods.writeInt(((n & 0xFF) << 24) | ((n & 0xFF00) << 8) | ((n & 0xFF0000) >> 8) 
	      | ((n >> 24) & 0xFF));
	}
	/**
	 * Retrieve a string from a data input stream.  This understands Unicode support, and expects
	 * the string to be preceded by a 4 byte byte count.
	 * @param p_ids  the input stream
	 * @return            the translated string, or null for a negative count
	 */	
	protected String getString( DataInputStream p_ids ) throws java.io.IOException
	{
		// Get the character count and the 'extended' character flag
		int charCount = getInt(p_ids);
		if( charCount > 0 ) {
			// Get the long character flag
			int flags = p_ids.readByte() & 0xFF;
			charCount = charCount - 1; // Account for the long character flag byte
			// Construct a byte array from the character information
			byte[] buffer = new byte[charCount];
			p_ids.readFully( buffer );
			char[] string;
			if( 0x80 == (flags & 0x80)) {
				// Long characters
				string = new char[charCount/2];	
				int n = 0;
				while( n < charCount/2 ) {
					string[n] = (char)((buffer[n*2] & 0xFF) | ((buffer[(n*2)+1] & 0xFF) << 8));
					n++;
				}
			} else {
				// One byte characters
				string = new char[charCount];
				for( int n = 0; n < charCount; n++) {
					string[n] = (char)(buffer[n] & 0xFF);
				}
				
			}
			return new String( string );
		} else if( charCount < 0 ) {
			return null;
		}
		return new String();
	}
	/**
	 * Writes a string to a data output stream as one byte characters.
	 * @param p_ods  the output stream
	 * @param s the string that we're writing
	 */
	protected void putString( DataOutputStream p_ods, String s ) throws java.io.IOException
	{
		// Get the character count and the 'extended' character flag
		int nCount = s.length();
		char[] chars = s.toCharArray();
		// Construct a byte array from the character information
		byte[] buffer = new byte[nCount+1];
		buffer[0] = 0; // ANSI string
		for( int n = 0; n < nCount; n++)
		{
			buffer[n+1] = (byte)(chars[n] & 0xFF);
		}
		putInt( p_ods, nCount+1 );
		p_ods.write( buffer );
	}
	/**
	 * Construct an exception from CMT ERROR message, including the
	 *	exception information into CacheException object.
	 * @param hdr			The 12 byte header
	 * @param p_ids   the input stream
	 * @return            the properly structured exception
	 */
	protected CacheException decodeException( byte[] hdr, DataInputStream p_ids ) throws IOException
	{
		int	nCode;
		int nInfoLength;
		String sMsg; // get the message
		String sContext;
		
		// Read the error code, message, and context
		nCode = getInt( p_ids );
		sMsg = getString( p_ids );
		sContext = getString( p_ids );

		// Read the 'ExceptionInfo' field and discard it
		nInfoLength = getInt( p_ids );
		if( nInfoLength > 0 ) {
			p_ids.skipBytes( nInfoLength );
		}
		// Store the exception
		if( null == sMsg || 0 == sMsg.length() ) {
			sMsg = "Error " + Integer.toString( nCode );
		}
		if( null != sContext && sContext.length() > 0 ) {
			sMsg = sMsg + " while " + sContext;
		}

		return new CacheException( nCode, sMsg );
	}

	/**
	 * onDispatch is called when a message for this object is received.
	 * The message object consumes the
	 * entire message if it returns true.
	 * @param dispatch_id The message's dispatch id
	 * @param hdr           Pointer to the 12 byte CMT message header (encoded in
	 *                      little-endian) as already read from the input stream.
	 * @param ids     the input stream
	 * @return           true if the message is for the dispatcher to consume, false
	 *                   otherwise
	 */
	public boolean onDispatch( int dispatch_id, byte[] hdr, DataInputStream ids )
		throws IOException
	{
	  switch( dispatch_id )
	  {
		case 0:
		{
			decodeHeader( hdr );
			Event.setEvent();
			break;
		}
    case 4:
    {
		decodeHeader( hdr );
		ex = decodeException(hdr, ids);
		Event.setEvent();
		break;
    }
		default:
			return false;
	  }

	return true;
	}
	/**
	 * Lays out the message header in the output stream.
	 * onExport must serialize the entire message,
	 * including the header, to the output stream.
	 * @param ods  the output stream
	 */
	public void onExport( DataOutputStream ods ) throws java.io.IOException
	{
		ods.write( encodeHeader() );
	}
	/**
	 * We've been flagged to be sent out.  The message takes the given id and is
	 * registered with the link as pending.
	 * @return whether the message is urgent
	 */
	public boolean onSubmit( CMTLink handler, int msgId )
	{
		MsgId = msgId;
		ex = null;
		Event.resetEvent();
		handler.addMsgId( msgId, this );
		return Urgent;
	}
};
