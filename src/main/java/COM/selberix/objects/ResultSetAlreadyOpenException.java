package COM.selberix.objects;

import COM.selberix.util.CacheException;

/**
 * Thrown when a ResultSet is executed while it is already open.
 */
public class ResultSetAlreadyOpenException extends CacheException {

	/**
	 * These constructors only pass their arguments on to CacheException, and this type adds no
	 * state.
	 */
	public ResultSetAlreadyOpenException() {
	    super();
	}

	public ResultSetAlreadyOpenException(int code) {
		super(code);
	}

	public ResultSetAlreadyOpenException(String message) {
		super(message);
	}

	public ResultSetAlreadyOpenException(int code, String message) {
		super(code, message);
	}
}
