/*
 * Mode names. Update and insert write data; select runs a dependency query.
 */
package com.cyvotia.app509797.p;

public enum StatementMode {
    select,
    update,
    insert
}
