package com.fendasz.moku.planet.exception;

/** Stand-in for the Moku task-wall SDK's exception. */
public class MokuException extends Exception {
    public MokuException(String message) {
        super(message);
    }
}
