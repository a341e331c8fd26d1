/*
 * Subclass of InfoActivity that adds no members of its own.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

public class SearchInfoActivity extends InfoActivity {
}
