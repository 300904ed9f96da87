package COM.selberix.cmt;

import COM.selberix.util.CacheException;

/** Exceptions which can occur during use of a MTITransport interface */
public class MTITransportException extends CacheException {

	/** Construct a MTITransportException with null string */
	public MTITransportException() {
		super();
	}

	/** Construct a MTITransportException with error string */
	public MTITransportException(String s) {
		super(s);
	}

}
