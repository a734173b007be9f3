package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.StatusCode;

/**
 * Stand-in for the maker's framework (not served): a state the program's own logic should not
 * reach.
 */
public class LogicException extends HandleException {

    public LogicException(StatusCode statusCode, String message, Object... msgParams) {
        super(statusCode, message, msgParams);
    }
}
