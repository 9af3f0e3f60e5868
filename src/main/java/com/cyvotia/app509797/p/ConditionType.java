/*
 * Condition names, matched case-sensitively; which ones are allowed depends on the return type.
 */
package com.cyvotia.app509797.p;

public enum ConditionType {
    equal,
    greaterthan,
    greaterthanequal,
    lessthanequal,
    lessthan,
    notequal,
    exists,
    column_exists
}
