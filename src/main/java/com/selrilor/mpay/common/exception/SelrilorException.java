/*
 * Checked exception with the four standard Exception constructors, carrying a message, a cause or
 * both.
 */
package com.selrilor.mpay.common.exception;

/**
 * Checked exception of the app's services.
 */
public class SelrilorException extends Exception {

	/**
	 * Fixed serial version for the serializable Exception type.
	 */
	private static final long serialVersionUID = 1L;

	public SelrilorException() {
		super();
	}

	public SelrilorException(String message) {
		super(message);
	}

	public SelrilorException(String message, Throwable cause) {
		super(message, cause);
	}

	public SelrilorException(Throwable cause) {
		super(cause);
	}
}
