package COM.selberix.cmt;

import java.net.ProtocolException;
import java.util.StringTokenizer;

/** This class is used to crack a connection URL into its component parts */
public class UrlCracker {

    public UrlCracker(String url) throws ProtocolException {
        crackUrl(url);
    }

	public String getProtocol() {
		return m_Protocol;
	}

	public String getHost() {
		return m_Host;
	}

	public String getPort() {
		return m_Port;
	}

	public String getNamespace() {
		return m_Namespace;
	}
	
	protected void crackUrl(String url) throws ProtocolException {
		StringTokenizer uri = new StringTokenizer(url,":[]");

		m_Protocol = uri.nextToken();
		if ( 0 == m_Protocol.length() )
			throw new ProtocolException("Invalid protocol");

		m_Host = uri.hasMoreTokens() ? uri.nextToken() : "";
		if ( 0 == m_Host.length() )
			throw new ProtocolException("Invalid hostname");

		m_Port = uri.hasMoreTokens() ? uri.nextToken() : "";
		if ( 0 == m_Port.length() )
			throw new ProtocolException("Invalid port");

		if ( uri.hasMoreTokens() )
			m_Namespace = uri.nextToken();
		else 
			m_Namespace = "";	

	}

	/// The protocol specified in the URL
    String   m_Protocol;

    /// Host part of the URL
    String   m_Host;

    /// TCP/IP port
    String  m_Port;

	/// The namespace specified in the connect string
	String   m_Namespace;
}
