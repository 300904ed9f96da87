package COM.selberix.objects;

import COM.selberix.util.CacheException;

/**
 * Thrown when Persistent object validation fails.
 */
public class ValidationFailedException extends CacheException {
	/**
	 * Default constructor.
	 */
	public ValidationFailedException() {
		super();
	}
	/**
	 * Constructs an exception with the specified status code.
	 * @param code	Status code of the exception.
	 */
	public ValidationFailedException(int code) {
		// The code goes straight to CacheException. This class adds no state of its own, so
		// callers can tell it apart only by its type.
		super(code);
	}
	/**
	 * Constructs an exception with the specified detailed message.
	 * @param detail	A detailed description of the exception.
	 */
	public ValidationFailedException(String detail) {
		super(detail);
	}
	/**
	 * Constructs an exception with the specified status code and detailed message.
	 * @param code	Status code of the exception.
	 * @param detail	A detailed description of the exception.
	 */
	public ValidationFailedException(int code, String detail) {
		super(code, detail);
	}
}
