package com.braletor.framework.core.code.standard.style01.flag;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Stand-in for the maker's framework (not served): a marker on fields, with no behaviour.
 */
@Target(ElementType.FIELD)
public @interface CodeStandardVariableDeclareWordOrigin {
}
