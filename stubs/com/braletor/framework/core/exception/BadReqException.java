package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.StatusCode;

/**
 * Stand-in for the maker's framework (not served): a request the program refuses.
 */
public class BadReqException extends HandleException {

    public BadReqException(StatusCode statusCode, String message, Object... msgParams) {
        super(statusCode, message, msgParams);
    }
}
