package eu.zentetix.mkbaas.core.exception;

/**
 * The call failed on the network while the device reports no connection; status is 0 when there
 * was no response.
 */
public class MKNetworkException extends MKException {

    private final int status;

    public MKNetworkException(String message, int status) {
        super(message);
        this.status = status;
    }

    public int getStatus() { return status; }
}
