package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.Status;

/**
 * Stand-in for the maker's framework (not served): a failed read or write.
 */
public class HandleIOException extends HandleException {

    public HandleIOException(Throwable cause, String message, Object... msgParams) {
        super(cause, Status.Handle.def, message, msgParams);
    }

    public HandleIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
