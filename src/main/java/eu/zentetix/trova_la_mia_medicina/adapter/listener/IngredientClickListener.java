/*
 * Callback contract for reacting when the user picks an ingredient at a list position.
 */
package eu.zentetix.trova_la_mia_medicina.adapter.listener;

import eu.zentetix.trova_la_mia_medicina.model.baas.Ingredient;

public interface IngredientClickListener {
	public void onIngredientSelected(Ingredient ingredient, int position);
}
