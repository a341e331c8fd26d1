package eu.zentetix.mkbaas.core.exception;

/**
 * Base of the exceptions that a backend call throws; MKAppInstance's error handler builds them.
 */
public class MKException extends Exception {

    public MKException(String message) { super(message); }
}
