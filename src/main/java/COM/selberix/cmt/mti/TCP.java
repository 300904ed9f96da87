package COM.selberix.cmt.mti;

import COM.selberix.cmt.MTIProvider;
import COM.selberix.cmt.UrlCracker;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * MTI provider for TCP/IP: connects a socket to the host and port
 * of a URL of the form TCP:host[port]:NAMESPACE.
 */
public class TCP implements MTIProvider
{
	/** The connected socket. */
	protected Socket m_socket;

	/**
	 * Connect a socket to the host and port of the URL.
	 * @param sURL the connection URL
	 */
	public void connect( String sURL ) throws IOException
	{
		UrlCracker url = new UrlCracker( sURL );
		m_socket = new Socket( url.getHost(), Integer.parseInt( url.getPort() ) );
	}
	/**
	 * Close the socket, if one was connected.
	 */
	public void close() throws IOException
	{
		if( null != m_socket ) {
			m_socket.close();
		}
	}
	/**
	 * @return the socket's output stream
	 */
	public OutputStream getOutputStream() throws IOException
	{
		return m_socket.getOutputStream();
	}
	/**
	 * @return the socket's input stream
	 */
	public InputStream getInputStream() throws IOException
	{
		return m_socket.getInputStream();
	}
};
