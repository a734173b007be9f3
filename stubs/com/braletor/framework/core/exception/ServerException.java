package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.Status;

/**
 * Stand-in for the maker's framework (not served): a failure on the serving side.
 */
public class ServerException extends HandleException {

    public ServerException(String message, Object... msgParams) {
        super(Status.Handle.def, message, msgParams);
    }
}
