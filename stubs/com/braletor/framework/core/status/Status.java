package com.braletor.framework.core.status;

/**
 * Stand-in for the maker's framework (not served): the status codes this project uses.
 */
public final class Status {

    public static final class BadReq {
        public static final StatusCode illParam = new StatusCode("BadReq.illParam");
    }

    public static final class Handle {
        public static final StatusCode def = new StatusCode("Handle.def");
    }

    public static final class Logic {
        public static final StatusCode def = new StatusCode("Logic.def");
    }
}
