package eu.zentetix.mkbaas.core.exception;

/**
 * The device is online but the backend host could not be reached.
 */
public class MKHostException extends MKException {

    public MKHostException(String message) { super(message); }
}
