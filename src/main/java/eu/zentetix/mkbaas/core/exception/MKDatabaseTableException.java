/*
 * Checked exception carrying only a message, thrown when a class has no annotated table name.
 */
package eu.zentetix.mkbaas.core.exception;

public class MKDatabaseTableException extends Exception {

    public MKDatabaseTableException(String message) { super(message); }
}
