/*
 * Shows ingredients by name, reading each name through getName. A tapped ingredient and its
 * position go to the IngredientClickListener given at construction.
 */
package eu.zentetix.trova_la_mia_medicina.adapter;

import eu.zentetix.trova_la_mia_medicina.adapter.listener.IngredientClickListener;
import eu.zentetix.trova_la_mia_medicina.model.baas.Ingredient;

import java.util.List;

public class IngredientAdapter extends NameAdapter<Ingredient> {

    /**
     * Called with no null check on every tap, so it must not be null.
     */
    private final IngredientClickListener listener;

    public IngredientAdapter(List<Ingredient> items, IngredientClickListener listener) {
        super(items);
        this.listener = listener;
    }

    @Override
    protected String getName(Ingredient item) {
        return item.getName();
    }

    @Override
    protected void onItemSelected(Ingredient item, int position) {
        listener.onIngredientSelected(item, position);
    }
}
