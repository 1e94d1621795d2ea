package cn.zendenor.car.soap;

/**
 * Error raised when loading users.
 */
public class UserLoadException extends Exception {

	/**
	 * A fixed id keeps serialized instances readable while the class shape is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new instance.
	 */
	public UserLoadException() {
		super();
	}

	/**
	 * Creates a new instance.
	 *
	 * @param message The exception's detail message.
	 */
	public UserLoadException(String message) {
		super(message);
	}

	/**
	 * Creates a new instance.
	 *
	 * @param message The exception's detail message.
	 * @param throwable The exception's root cause.
	 */
	public UserLoadException(String message, Throwable throwable) {
		super(message, throwable);
	}

	/**
	 * Creates a new instance.
	 *
	 * @param throwable The exception's root cause.
	 */
	public UserLoadException(Throwable throwable) {
		super(throwable);
	}
}
