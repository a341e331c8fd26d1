/*
 * Callback contract for reacting when the user picks a category at a list position.
 */
package eu.zentetix.trova_la_mia_medicina.adapter.listener;

import eu.zentetix.trova_la_mia_medicina.model.baas.Category;

public interface CategoryClickListener {
	public void onCategorySelected(Category category, int position);
}
