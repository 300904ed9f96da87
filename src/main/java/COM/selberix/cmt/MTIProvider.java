package COM.selberix.cmt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Interface for connection providers.<br>
 * An implementation connects to a URL and supplies the streams used to
 * exchange data with the server.
 */
public interface MTIProvider {

	/**
	 * Connect to the given URL Protocol. It is expected that an implementation
	 * will keep an internal reference to the connected object and use it to
	 * implement getOutputStream() and getInputStream().
	 * 
	 * @param sURL
	 *            URL of the Provider
	 */
	void connect(String sURL) throws IOException;

	/**
	 * Close this provider, freeing up all related resources
	 */
	void close() throws IOException;

	/**
	 * Return a stream where data sent on this stream is delivered to the given
	 * provider.
	 * 
	 * @return provider's OutputStream
	 */
	OutputStream getOutputStream() throws IOException;

	/**
	 * Return a stream where data sent by this given provider is delivered here.
	 * 
	 * @return provider's InputStream
	 */
	InputStream getInputStream() throws IOException;

}
