/*
 * AppException subtype declared final, so it cannot be subclassed further.
 */
package com.cyvotia.app509797.error;

public final class FinalAppException extends AppException {
    public FinalAppException(Throwable cause) {
        super(cause);
    }

    public FinalAppException(){
        super();
    }
}
