package com.braletor.framework.core.status;

/**
 * Stand-in for the maker's framework (not served): a named status code that an exception keeps
 * and shows in its text.
 */
public class StatusCode {

    private final String name;

    public StatusCode(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
