package eu.zentetix.mkbaas.core.exception;

/**
 * The backend answered with an error; status is 0 when there was no response.
 */
public class MKHttpException extends MKException {

    private final int status;

    public MKHttpException(String message) { this(message, 0); }

    public MKHttpException(String message, int status) {
        super(message);
        this.status = status;
    }

    public int getStatus() { return status; }
}
