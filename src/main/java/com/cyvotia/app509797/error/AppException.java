/*
 * Checked exception that either wraps a cause or carries none.
 */
package com.cyvotia.app509797.error;

public class AppException extends Exception {
    public AppException(Throwable cause) {
        super(cause);
    }

    public AppException(){
        super();
    }
}
