package eu.zentetix.mkbaas.core.exception;

/**
 * The backend host name could not be resolved.
 */
public class MKUnknownHostException extends MKException {

    public MKUnknownHostException(String message) { super(message); }
}
