package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * Stand-in for the maker's framework (not served): an unchecked exception whose message is
 * String.format(message, msgParams), shown behind its status code.
 */
public class HandleException extends RuntimeException {

    private final StatusCode statusCode;

    public HandleException(StatusCode statusCode, String message, Object... msgParams) {
        this(null, statusCode, message, msgParams);
    }

    public HandleException(Throwable cause, StatusCode statusCode, String message, Object... msgParams) {
        super(String.format("[%s] %s", statusCode, String.format(message, msgParams)), cause);
        this.statusCode = statusCode;
    }

    public HandleException(String message, Throwable cause) {
        this(cause, Status.Handle.def, "%s", message);
    }
}
