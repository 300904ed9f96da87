package COM.selberix.cmt;

import COM.selberix.cmt.msg.CMTMsgClose;
import COM.selberix.cmt.msg.CMTMsgGetSlave;
import COM.selberix.cmt.msg.CMTMsgIdentification;
import COM.selberix.cmt.msg.CMTMsgLogin;
import COM.selberix.cmt.msg.CMTMsgNamespace;
import COM.selberix.cmt.msg.CMTMsgServerCapabilities;
import COM.selberix.cmt.msg.CMTMsgVersion;
import COM.selberix.util.IntHashtable;
import COM.selberix.util.SignalEvent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.SocketException;

/**
 * Represents the CMT layer of communications.
 * CMTLink creates an MTI (Multi-Threaded Interface) connection
 * from a URL connect string.  The part of the URL before the first ':'
 * selects the MTI provider class.
 * Can either use a single thread for both input and output or use separate
 * threads for each.
 */
public class CMTLink extends MTIFactory implements Runnable, CMTDispatch
{
    // -- Static Definitions --

	/** The maximum time the export thread will sleep between sending
	 * any messages on its queue.
	 */
	public static long EXPORTDELAY = 10000;
	/** The time a caller of connect() will wait for the server capabilities
	 * or the Slave Server.
	 */
	public static long CONNECTWAIT = 30000;
	/** Default size of the output buffer in bytes. */
	public static int EXPORTBUFFERSIZE = 8192;
	/** Default size of the input buffer in bytes. */
	public static int IMPORTBUFFERSIZE = 8192;
	/** Character set to use when talking to server. */
	public static final String NEUTRAL_CHARSET = "Latin1";

	// -- CacheTalk State Variables --

	/** Pointer to the communications interface. */
	protected MTIProvider	m_Provider;
	/** Is CacheTalk connected to some pipe? */
	protected boolean		m_bConnected = false;
	/** Pending message queue. Contains all messages that have been submitted
	 *	but not actually responded to.
	 */
	protected IntHashtable	m_xPending;
	/** "Permanently" registered dispatch handlers. */
	protected IntHashtable	m_xMessage;
	/** The message used to decode link-level protocol and exception messages. */
	protected CMTMsg m_msg;
	/** Signalled when a link-level protocol or exception message
	 *	has been received.
	 */
	protected SignalEvent m_linkWait;
	/** The queue of messages waiting to be exported. */
	protected CMTMsgFIFO m_xQueue;
	/** Signals the export thread that the queue has messages to send. */
	protected SignalEvent m_xQueueEvent;
	/** The worker thread that exports messages to the Server. */
	protected Thread m_xExportWorker;
	/** The worker thread that imports messages from the server.
	 *	Used solely to allow async operations when the internal
	 *	IO is done via blocking operations
	 */
	protected Thread m_xImportWorker;
	/** The ID of the next message that will be exported. */
	protected int m_MsgId = 0;
	/** The CMT Version number of the server that we're talking to. */
	protected String m_sCMTServerVersion;
	/** The Cache Version number of the server that we're talking to. */
	protected String m_sCacheVersion;
	/** flag set if talking to a UNICODE server */
	protected boolean m_bUnicode;
	/** The last successful target of a connect. */
	protected String m_target;
	/** A reference to the exception as seen by the import thread */
	protected Exception m_exException;
	/** CRC Generator object for login passwords */
	protected java.util.zip.CRC32 m_theCRC;

	// -- SINGLE THREAD VARIABLES --
	/** The Data Output Stream */
	protected DataOutputStream m_ods;
	/** The Data Input Stream */
	protected DataInputStream m_ids;
	/** The inCMT Header Buffer */
	protected byte[] m_baHdr;
	
	// -- External settings --
	/** Are we doing multi threaded connections? */
	public boolean m_isMultiThreaded;
	
	/**
	 * Constructs a new CMTLink object that is ready to have connect called.
	 * The MTI Provider will be created by the CMTLink::connect() method.
	 * @param multiThreaded whether separate import and export threads are used
	 */
	public CMTLink(boolean multiThreaded)
	{
		m_xQueue        = new CMTMsgFIFO();
		m_xQueueEvent   = new SignalEvent();
		m_xPending      = new IntHashtable();
		m_xMessage      = new IntHashtable();
		m_msg           = new CMTMsg();
		m_linkWait      = new SignalEvent();
		m_sCMTServerVersion = "";
		m_sCacheVersion = "";
		m_exException	= null;

		// Are we doing multi threaded connections?
		m_isMultiThreaded = multiThreaded;
	}
	/**
	 * Destructor object for CacheTalk
	 */
	public void finalize()
	{
		if( m_bConnected ) {
			shutdown();
		}
	}
	/**
	 * Perform the listener setup for CMTLink.
	 * addMsgId inserts 'object' into the pending message hashtable so that
	 * any incoming message that matches 'msgid' will have the 'object'.onDispatch
	 * method be called.
	 * @param msgid the message's id
	 * @param object the object to listen for the msgID message
	 */
	public void addMsgId( int msgid, CMTDispatch object )
	{
		m_xPending.put( new Integer(msgid), object );
	}
	/**
	 * Remove the registration that links a given message id to an object.
	 * @param msgid the message's id
	 */
	public void removeMsgId( int msgid )
	{
		m_xPending.remove( new Integer(msgid) );
	}
	/**
	 * This method is called by the start() method of the object under which
	 * the CMTLink creates threads.
	 * It determines if it should use the importWorker() or the exportWorker() on
	 * the basis of the current thread.
	 */
	public void run()
	{
		// Determine if it's the importWorker or the exportWorker that called this
		if( Thread.currentThread() == m_xExportWorker ) {
			exportWorker();
		} else {
			importWorker();
		}
	}
	/**
	 * Process outgoing messages.  Empties the queue and sends any messages.
	 * If the message queue is empty, the thread will wait
	 * for a signal to indicate that things have changed.  If for some reason that
	 * signal is missed, the thread will wake up after a specified period of time has elapsed.
	 */
	protected void exportWorker()
	{
		CMTMsg pmsg;
		DataOutputStream ods;

		try
		{
			ods = new DataOutputStream(new BufferedOutputStream(m_Provider.getOutputStream(), EXPORTBUFFERSIZE));
		}
		catch( IOException e )
		{
			raiseException(e);
			return;
		}
		while( m_bConnected ) {
			try {
				while( null != (pmsg = m_xQueue.get()) ) {
					pmsg.onExport( ods );
				}
				ods.flush();
			}
			catch( IOException ioe )
			{
				if( raiseException(ioe) )
				{
					break;
				}
			}
			// Wait for a signal or a timeout
			try {
				m_xQueueEvent.waitForEvent( EXPORTDELAY );
			} catch (InterruptedException ie) {}
		}
		try {
			ods.close();
		} catch(IOException ioe2) {};
		return;
	}
	/**
	 * Process incoming messages.  Reads from the pipe and dispatches incoming messages
	 * based on what's in the message header.  It determines which CacheTalk class takes
	 * care of the message (e.g. which object is registered to handle messagens with
	 * dispatch id 0x0201), and then starts the handling.  It is possible that a fatal
	 * exception will break the loop, in which case the input stream is closed.
	 */
	protected void importWorker()
	{
		byte[] pHdr = new byte[ CMTMsg.HEADERSIZE ];
		int	length;
		int dispatch_id;
		int msgid;
		CMTMsg pmsg;
		DataInputStream ids;

		try
		{
			ids = new DataInputStream(new BufferedInputStream(m_Provider.getInputStream(), IMPORTBUFFERSIZE));
		}
		catch( IOException e )
		{
			raiseException(e);
			return;
		}
		while( m_bConnected ) {
			try {
				while( m_bConnected ) {
					// Read the Message Header
					ids.readFully( pHdr, 0, CMTMsg.HEADERSIZE );
					// Extract Message info from header
					msgid = (pHdr[8] & 0xFF)
						| ((pHdr[9] & 0xFF) << 8)
						| ((pHdr[10] & 0xFF) << 16)
						| ((pHdr[11] & 0xFF) << 24);

					dispatch_id = ((pHdr[4]& 0xFF) << 8) | (pHdr[5] & 0xFF);

					// Attempt to consume or skip the message
					// based on the transaction id
					if (((null != (pmsg = (CMTMsg) m_xPending.remove(msgid))) && pmsg.onDispatch(dispatch_id, pHdr, ids)) ||
						((null != (pmsg = (CMTMsg) m_xMessage.get(dispatch_id))) && pmsg.onDispatch(dispatch_id, pHdr, ids)) ||
						(onDispatch(dispatch_id, pHdr, ids)) ) {
						continue;
					}
					// Calculate how many characters to skip over
					length = (pHdr[0]& 0xFF)
						| ((pHdr[1]& 0xFF) << 8)
						| ((pHdr[2]& 0xFF) << 16)
						| ((pHdr[3]& 0xFF) << 24);
					ids.skipBytes( length );
				}
			}
			catch (Exception e) {
				if( raiseException(e) ) {
					break; // Close the link
				}
			}
		}
		try {
			ids.close();
		} catch (IOException ioe2) {};
		return;
	}
	/**
	 * This method is called in single threaded mode to export outgoing messages.
	 * It empties the queue and sends any messages, then flushes the stream.
	 * @param flush not used; the stream is always flushed
	 * @exception IOException when the write fails; the link is then shut down
	 */
	public void exportNow( boolean flush ) throws IOException	// Export outbound Buffers now (flush them)
	{
		CMTMsg pmsg;

		try
		{
			// Empty the queue
			while( null != (pmsg = m_xQueue.get()) ) {
				pmsg.onExport( m_ods );
			}
			m_ods.flush();
		}
		catch( IOException ioe )
		{
			raiseException(ioe);
			shutdown();
			throw ioe;
		}
	}
	/**
	 * This method is called in single threaded mode to import one incoming message.
	 * It reads from the pipe and dispatches the incoming message
	 * based on what's in the message header.  It determines which CacheTalk class takes
	 * care of the message (e.g. which object is registered to handle messagens with
	 * dispatch id 0x0201), and then starts the handling.  Exceptions are reported
	 * through raiseException; the link is then shut down and the exception thrown.
	 * @param p_millis if not -1, return at once when no input is available
	 */
	protected void importNow( long p_millis ) throws Exception
	{
		int		nLength;
		int		Dispatch;
		int		msgid;
		CMTMsg pmsg;

		try
		{
			// If there's nothing to read, then return
			if (p_millis == -1 || m_ids.available() != 0)
			{
				// Read the Message Header
				m_ids.readFully( m_baHdr, 0, CMTMsg.HEADERSIZE );
				// Extract Message info from header
				msgid = (m_baHdr[8]& 0xFF)
					  | ((m_baHdr[9]& 0xFF) << 8)
					  | ((m_baHdr[10]& 0xFF) << 16)
					  | ((m_baHdr[11]& 0xFF) << 24);

				Dispatch = ((m_baHdr[4]& 0xFF) << 8) | (m_baHdr[5]& 0xFF);

				// Attempt to consume or skip the message
				// based on the msgid or Dispatch
				if (((null != (pmsg = (CMTMsg) m_xPending.remove(msgid))) && pmsg.onDispatch (Dispatch, m_baHdr, m_ids) ) ||
					((null != (pmsg = (CMTMsg) m_xMessage.get(Dispatch))) && pmsg.onDispatch (Dispatch, m_baHdr, m_ids) ) ||
					(onDispatch(Dispatch, m_baHdr, m_ids)) ) {
					return; // The message has been consumed
				}
				// Calculate how many characters to skip over
				nLength = (m_baHdr[0]& 0xFF)
                        | ((m_baHdr[1]& 0xFF) << 8)
                        | ((m_baHdr[2]& 0xFF) << 16)
                        | ((m_baHdr[3]& 0xFF) << 24);
                m_ids.skipBytes( nLength );
			}
		}
		catch( java.io.IOException ioe )
		{
            if("Read timed out".equals(ioe.getMessage())) {
                System.out.println("Read time out");
            } else {
                raiseException(ioe);
                shutdown();
                throw ioe;
            }
		}
		catch( Exception e )
		{
			raiseException(e);
			shutdown();
			throw e;
		}
	}
	/**
	 * Prints out exception info unless it is a dropped connection exception.
	 * @param e the exception that was caught.
	 * @return            true if the caller should stop working on the link
	 */
	protected boolean raiseException( Exception e )
	{
		// Handle Dropped Connetion Errors
		if( e instanceof java.net.SocketException ) {
			return true;
		} else if( e instanceof java.io.EOFException ) {
			return true;
		}
	  else // Some other problem
	  {
		System.err.println("CMTLink: Exception "+e.getClass().getName());
		System.err.println("         Message:  "+e.getMessage());
		e.printStackTrace( System.err );
		return true;
	  }
	}
	/**
	 * A message is submitted to the queue.
	 * If the message is urgent, the export thread is signalled
	 * so that it wakes up and sends it.
	 * @param msg the message being submitted
	 */
	public void submit( CMTMsg msg )
	{
		boolean bFlush = msg.onSubmit( this, m_MsgId++ );
		m_xQueue.put( msg );

		// If the message is urgent, then signal the export thread
		if( bFlush ) {
			m_xQueueEvent.setEvent();
		}
	}
	/**
	 * A message is submitted to the queue.
	 * If the message is urgent, the queue is exported at once
	 * and the export thread is signalled.
	 * @param msg the message being submitted
	 * @exception IOException when the export fails
	 */
	public void submitAndExport( CMTMsg msg ) throws IOException
	{
		boolean bFlush = msg.onSubmit( this, m_MsgId++ );
		m_xQueue.put( msg );

		if( bFlush )
		{
			// Export the waiting message batch
			exportNow( true );
			// Signal the export thread
			m_xQueueEvent.setEvent();
		}
	}
	/**
	 * Get the CMT version of the server that
	 * we're connected to.
	 * @return the CMT version String that's been set by connect
	 */
	public String getCMTServerVersion()
	{
		return m_sCMTServerVersion;
	}
	/**
	 * Get the CACHE version of the server that
	 * we're connected to.
	 * @return the Cache version that's been set by connect
	 */
	public String getCacheVersion()
	{
		return m_sCacheVersion;
	}
	/**
	 * Check to see if the server we're talking to is unicode.
	 * @return true if we're talking to a Unicode server.
	 */
	public boolean isUnicodeServer() {
		return m_bUnicode;
	}
	/**
	 * onDispatch is called for messages that neither a pending message nor a
	 * registered handler consumed.  It handles the link-level dispatch IDs and
	 * consumes the entire message if it returns true.
	 * @param dispatch_id The message's dispatch id
	 * @param hdr           Pointer to the 12 byte CMT message header (encoded in
	 *                      little-endian) as already read from the input stream.
	 * @param ids     the input stream
	 * @return           true if the message is for the dispatcher to consume, false
	 *                   otherwise
	 */
	public boolean onDispatch( int dispatch_id, byte[] hdr, DataInputStream ids ) throws IOException
	{
		switch( dispatch_id )
		{
		  case 0:
		  {
			m_msg.onDispatch( dispatch_id, hdr, ids );
			m_exException = null;
			m_linkWait.setEvent();
			break;
		  }
		  case 1:
		  {
			// Consumed without further processing
			break;
		  }
		  case 4:
		  {
		    // Get the Exception..
		    m_msg.onDispatch( dispatch_id, hdr, ids );
		    m_exException = m_msg.getException();
		    m_linkWait.setEvent();
		    break;
		  }
		  default:
			return false;
		}

		return true;
	}
	/**
	 * Connects the CacheTalk object to a remote server and initializes communications
	 * with that server.  After the connect method succeeds, you may submit XDBC messages
	 * to the server.  If it fails for some reason, then it will throw an exception.
	 * @param p_target    The URL of the server to which to connect.  Its meaning depends
	 *					  on the MTIProvider type.
	 * @param who         The username to send to the server for authentication.  It is
	 *					  used if the server requires a login; if it is null then, the
	 *					  connect fails.
	 * @param password    The password to send if we're sending in the login.
	 */
	public void connect( String p_target, String who, String password )  throws Exception
	{
		if(m_isMultiThreaded) {
			connectMultiThreaded(p_target, who, password);
		} else {
			connectSingleThreaded(p_target, who, password);
		}
	}

	/**
	 * Server connect function:  This is the multi-threaded connect method of CMTLink
	 * @param p_target    The URL of the server to which to connect.  Its meaning depends
	 *            on the MTIProvider type.
	 * @param who         The username to send to the server for authentication.  It is
	 *            used if the server requires a login; if it is null then, the
	 *            connect fails.
	 * @param password    The password to send if we're sending in the login.
	 */
	public void connectMultiThreaded( String p_target, String who, String password )  throws Exception
	{
		UrlCracker urlDecoder;

		if( m_bConnected ) {
			// Close any connections
			close();
		}
		try
		{
			// Instantiate an MTI Provider
			m_Provider = MTIFactory.createProvider( p_target );
			// Set the Link Wait Event to "not signalled" state
			m_linkWait.resetEvent();
			// Connect with the MTI Provider to a server
			m_Provider.connect( p_target );
			m_bConnected = true;

			// spawn reader and writer here
			m_xExportWorker = new Thread( this );
			m_xExportWorker.start();
			m_xImportWorker = new Thread( this );
			m_xImportWorker.start();

			// Read the Protocol Capabilities
			CMTMsgServerCapabilities cap = new CMTMsgServerCapabilities();
			if (!cap.submitAndWait(this, CONNECTWAIT)) {
				throw new ConnectException("Timed out waiting for connect");
			}

			// set the unicode remote flag (bit 1)
			m_bUnicode = 0 != (cap.getCapabilities() & 1);

			// If logins are disabled (bit 4)
			if( 0 != (cap.getCapabilities() & 4 )) {
				throw new ConnectSecurityException("Server Logins disabled");
			}
			// Otherwise if logins are required (bit 2) then send a login message
			if( 0 != (cap.getCapabilities() & 2 )) {
				if( null == who )
				{
					throw new ConnectSecurityException("Server Login Required");
				} else {
					doLogin(who, password);
				}
			}
			// Lookup the slave server
			CMTMsgGetSlave gs = new CMTMsgGetSlave( p_target );
			if( !gs.submitAndWait( this, CONNECTWAIT ) ) {
				throw new ConnectException( "Timed out waiting for slave server" );
			}

			urlDecoder = new UrlCracker(p_target);
			// Send the Client Identification Message
			CMTMsgIdentification ci = new CMTMsgIdentification();
			ci.submitAndWait( this );

			// send a Namespace context message through...
			String namespace = urlDecoder.getNamespace();
			CMTMsgNamespace ns = new CMTMsgNamespace(namespace);
			ns.submitAndWait(this);

			// Request the Server version
			CMTMsgVersion vr = new CMTMsgVersion();
			vr.submitAndWait( this );
			this.m_sCMTServerVersion = vr.getCMTVersion();
			this.m_sCacheVersion = vr.getCacheVersion();

			m_target = p_target;
		} catch(Exception e) {
			if (null == e) {
				System.err.println("Cache: Caught exception on connect: (null)");
			} else {
				System.err.println("Cache: Caught exception on connect: " + e.getMessage());
			}
			System.err.println("       *** Shutting down connection ***");
			shutdown();
			throw e;
		}
	}

	/**
	 * Server connect function:  This is the single-threaded connect method of CMTLink
	 * @param p_target    The URL of the server to which to connect.  Its meaning depends
	 *            on the MTIProvider type.
	 * @param who         The username to send to the server for authentication.  It is
	 *            used if the server requires a login; if it is null then, the
	 *            connect fails.
	 * @param password    The password to send if we're sending in the login.
	 */
	public void connectSingleThreaded( String p_target, String who, String password )  throws Exception
	{
		UrlCracker urlDecoder;

		if( m_bConnected ) {
			// Close any connections
			close();
		}
		try
		{
			// Instantiate an MTI Provider
			m_Provider = MTIFactory.createProvider( p_target );
			// Set the Link Wait Event to "not signalled" state
			m_linkWait.resetEvent();
			// Connect with the MTI Provider to a server
			m_Provider.connect( p_target );
			m_bConnected = true;

			// set up the IO streams here
			m_ods = new DataOutputStream(new BufferedOutputStream(m_Provider.getOutputStream(), EXPORTBUFFERSIZE));
			m_ids = new DataInputStream(new BufferedInputStream(m_Provider.getInputStream(), IMPORTBUFFERSIZE));
			m_baHdr = new byte[CMTMsg.HEADERSIZE];
			
			// Read the Protocol Capabilities
			CMTMsgServerCapabilities cap = new CMTMsgServerCapabilities();
			if (!cap.submitAndWait(this, CONNECTWAIT)) {
				throw new ConnectException("Timed out waiting for connect");
			}

			// set the unicode remote flag (bit 1)
			m_bUnicode = 0 != (cap.getCapabilities() & 1);

			// If logins are disabled (bit 4)
			if( 0 != (cap.getCapabilities() & 4 )) {
				throw new ConnectSecurityException("Server Logins disabled");
			}
			// Otherwise if logins are required (bit 2) then send a login message
			if( 0 != (cap.getCapabilities() & 2 )) {
				if( null == who )
				{
					throw new ConnectSecurityException("Server Login Required");
				} else {
					doLogin(who, password);
				}
			}
			// Lookup the slave server
			CMTMsgGetSlave gs = new CMTMsgGetSlave( p_target );
			if( !gs.submitAndWait( this, CONNECTWAIT ) ) {
				throw new ConnectException( "Timed out waiting for slave server" );
			}

			urlDecoder = new UrlCracker(p_target);
			// Send the Client Identification Message
			CMTMsgIdentification ci = new CMTMsgIdentification();
			ci.submitAndWait( this );

			// send a Namespace context message through...
			String namespace = urlDecoder.getNamespace();
			CMTMsgNamespace ns = new CMTMsgNamespace(namespace);
			ns.submitAndWait(this);

			// Request the Server version
			CMTMsgVersion vr = new CMTMsgVersion();
			vr.submitAndWait( this );
			this.m_sCMTServerVersion = vr.getCMTVersion();
			this.m_sCacheVersion = vr.getCacheVersion();

			m_target = p_target;
		} catch(Exception e) {
			if (null == e) {
				System.err.println("Cache: Caught exception on connect: (null)");
			} else {
				System.err.println("Cache: Caught exception on connect: " + e.getMessage());
			}
			System.err.println("       *** Shutting down connection ***");
			shutdown();
			throw e;
		}
	}
	
	/**
	 * Close a remote connection.  This submits a close message, and then kills our connection.
	 */
	public void close() throws IOException
	{
		if( m_bConnected ) {
			// Send a close
			submit( new CMTMsgClose() );
			// Break the connection
			shutdown();
			m_target = "";
		}
	}
	/**
	 * Our last successful connection target.
	 * @return            the target
	 */
	public String getTarget()
	{
		return m_target;
	}
	/**
	 * Shutdown the CacheTalk common class in the event of exceptions
	 */
	protected void shutdown()
	{
		m_bConnected = false;
		// Kill the worker threads
		if(m_isMultiThreaded && null != m_xImportWorker) {
			m_xExportWorker.interrupt();
			m_xImportWorker.interrupt();
		}
		if( null != m_Provider ) {
			try { m_Provider.close(); } catch( IOException ioe ) {
				raiseException(ioe);
			}
		}
		m_Provider = null;
	}
	/**
	 * Perform the password Encryption and Login
	 * @param who Server username
	 * @param password Server password
	 */
	protected void doLogin(String who, String password) throws ConnectSecurityException
	{
		int result = 0;
		// encrypt the password, and then
		// perform a CRC32 on it
		String pass = vism_encrypt(password);

		if( null == m_theCRC )
		{
			m_theCRC = new java.util.zip.CRC32();
		}
		else
		{
			m_theCRC.reset();
		}

		// Feed the encrypted password into the CRC one character at a time.
		try {
			int n;
			for( n=0; n<pass.length(); n++ ) {
				m_theCRC.update( pass.charAt(n) );
			}
			long crc = m_theCRC.getValue();

			CMTMsgLogin login = new CMTMsgLogin( who, crc );
			login.submitAndWait( this );
			result = login.getResult();
		} catch(Exception e) {
			throw new ConnectSecurityException( "Bad password: " + e.getClass().getName() + " - " + e.getMessage() );
		}
		// Check for login failure
		switch( result ) {
			case 1:
				throw new ConnectSecurityException("Invalid Username/Password");
			case 2:
				throw new ConnectSecurityException("User has been disabled");
			default: break;
		};
	}
	
	/**
	 * Encrypt the passed in string according to the encryption parameters
	 * established for cache.
	 * @param   uppmtPass initial password
	 * @return            encrypted passwork
	 */
	static String vism_encrypt( String uppmtPass )
	{
		// Convert to an array so we can use it
		char[] pmt = uppmtPass.toCharArray();

		//
		// Get a number from the password
		//
		int n = vism_encryptl( pmt );

		String us = new String();

		// VisM$encrypt
		for( int i=0; i<6; i++,n/=37 )
		{
			int nRemainder = n%37;
			if( nRemainder < 26 )
			{
				us = us+(char)('A' + nRemainder);
			} else if( nRemainder < 36) {
				us = us+(char)('0'+nRemainder-26);
			} else {
				us = us+'_';
			}
		}

		return us;
	}
	
	/**
	 * Convert the passed in character array to an int by summing then mixing.
	 * @param   pmt password in character array form
	 * @return            password in int form
	 */
	static int vism_encryptl( char[] pmt )
	{
		int nTot = 0;
		// Summ the string
		for( int i=0; i<pmt.length; i++ )
		{
			nTot = nTot + pmt[i];
		}

		// "Shuffle" it
		int n = 0;
		for( int i=pmt.length-1; i>=0; i-- )
		{
			n=pmt[i]%(i+1);
			char c = pmt[n];
			pmt[n] = pmt[i];
			nTot = ((nTot & 0x07ffffff)*11 ^ c);
		}
		return nTot;
	}
};
