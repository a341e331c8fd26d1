package eu.zentetix.mkbaas.core;

/**
 * An error reported to an MKDatabaseSyncListener.
 */
public class MKError {

    private final String message;

    public MKError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
