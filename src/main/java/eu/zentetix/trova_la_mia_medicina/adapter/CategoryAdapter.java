/*
 * Shows categories by name, reading each name through getName. A tapped category and its position
 * go to the CategoryClickListener given at construction.
 */
package eu.zentetix.trova_la_mia_medicina.adapter;

import eu.zentetix.trova_la_mia_medicina.adapter.listener.CategoryClickListener;
import eu.zentetix.trova_la_mia_medicina.model.baas.Category;

import java.util.List;

public class CategoryAdapter extends NameAdapter<Category> {

    /**
     * Called with no null check on every tap, so it must not be null.
     */
    private final CategoryClickListener listener;

    public CategoryAdapter(List<Category> items, CategoryClickListener listener) {
        super(items);
        this.listener = listener;
    }

    @Override
    protected String getName(Category item) {
        return item.getName();
    }

    @Override
    protected void onItemSelected(Category item, int position) {
        listener.onCategorySelected(item, position);
    }
}
