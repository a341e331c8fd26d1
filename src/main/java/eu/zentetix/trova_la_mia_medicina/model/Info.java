/*
 * Plain row model pairing a label with its value, as built for the drug detail list.
 */
package eu.zentetix.trova_la_mia_medicina.model;

public class Info {
    public String title;
    public String description;

    public Info(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
