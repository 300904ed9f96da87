package COM.selberix.objects;

import COM.selberix.util.CacheException;

/**
 * Thrown when rows are requested from a ResultSet that is not open.
 */
public class ResultSetNotOpenException extends CacheException {

	/**
	 * These constructors only pass their arguments on to CacheException, and this type adds no
	 * state.
	 */
	public ResultSetNotOpenException() {
	    super();
	}

	public ResultSetNotOpenException(int code) {
		super(code);
	}

	public ResultSetNotOpenException(String message) {
		super(message);
	}

	public ResultSetNotOpenException(int code, String message) {
		super(code, message);
	}
}
