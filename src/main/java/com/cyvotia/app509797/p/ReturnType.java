/*
 * Names accepted for a statement's type attribute, matched case-sensitively.
 */
package com.cyvotia.app509797.p;

public enum ReturnType {
    string,
    integer,
    bool
}
