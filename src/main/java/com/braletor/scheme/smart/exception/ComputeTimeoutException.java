/*
 * Subtype of OptimizeException with the same two constructor shapes, forwarding status code,
 * message, format parameters and an optional cause unchanged.
 */
package com.braletor.scheme.smart.exception;

import com.braletor.framework.core.status.StatusCode;

public class ComputeTimeoutException extends OptimizeException{
    public ComputeTimeoutException(StatusCode statusCode, String message, Object... msgParams) {
        super(statusCode, message, msgParams);
    }

    public ComputeTimeoutException(Throwable cause, StatusCode statusCode, String message, Object... msgParams) {
        super(cause, statusCode, message, msgParams);
    }
}
