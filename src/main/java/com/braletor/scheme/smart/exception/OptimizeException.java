/*
 * Exception carrying a StatusCode, a message and its varargs parameters, optionally with a cause;
 * both constructors only forward to HandleException, and ComputeTimeoutException extends it.
 */
package com.braletor.scheme.smart.exception;

import com.braletor.framework.core.exception.HandleException;
import com.braletor.framework.core.status.StatusCode;

public class OptimizeException extends HandleException {
    public OptimizeException(StatusCode statusCode, String message, Object... msgParams) {
        super(statusCode, message, msgParams);
    }

    public OptimizeException(Throwable cause, StatusCode statusCode, String message, Object... msgParams) {
        super(cause, statusCode, message, msgParams);
    }
}
