package eu.zentetix.mkbaas.core.helper;

/**
 * The backend's upload calls; this app makes none.
 */
public interface MKUploadRestInterface {
}
