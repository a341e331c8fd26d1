/*
 * Checked exception whose message is always the fixed text "Flag not found".
 */
package eu.zentetix.trova_la_mia_medicina;

public class FlagNotFoundException extends Exception {

    @Override
    public String getMessage() {
        return "Flag not found";
    }
}
