package com.evrovan.plus.model;

/**
 * Thrown when an id, channel or other SDK input has the wrong form.
 */
public class InvalidFormatException extends RuntimeException {

    /**
     * Unchecked, so TaskExecutor.Task catches it and logs only its message.
     */
    public InvalidFormatException(String message) {
        super(message);
    }
}
