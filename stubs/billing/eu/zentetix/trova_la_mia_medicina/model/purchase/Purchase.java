package eu.zentetix.trova_la_mia_medicina.model.purchase;

/**
 * STAND-IN for the Play billing helper's purchase; the stand-in never completes one.
 */
public class Purchase {
}
