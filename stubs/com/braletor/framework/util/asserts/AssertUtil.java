package com.braletor.framework.util.asserts;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.exception.LogicException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * Stand-in for the maker's framework (not served): the assertions this project calls.
 */
public class AssertUtil {

    public static void assertNoBadReq(boolean expression, StatusCode statusCode, String message, Object... msgParams) {
        if (!expression) {
            throw new BadReqException(statusCode, message, msgParams);
        }
    }

    public static void assertMethodRequire(Object value, String name) {
        if (value == null) {
            throw new LogicException(Status.Logic.def, "参数[%s]不能为空", name);
        }
    }
}
