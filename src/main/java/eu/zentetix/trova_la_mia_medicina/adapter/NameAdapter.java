/*
 * Subclasses supply getName for each row's label and onItemSelected for taps. Rows use the
 * platform's simple_list_item_1 layout, whose text1 TextView shows the name. The view holder is an
 * inner class, so it reads the adapter's list when a tap happens.
 */
package eu.zentetix.trova_la_mia_medicina.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A list of items shown by name; a tap reports the item and its position.
 */
public abstract class NameAdapter<T> extends RecyclerView.Adapter<NameAdapter<T>.NameViewHolder> {

    /**
     * Held by reference, so the rows reflect the caller's list rather than a snapshot of it.
     */
    private final List<T> items;

    protected NameAdapter(List<T> items) {
        this.items = items;
    }

    protected abstract String getName(T item);

    protected abstract void onItemSelected(T item, int position);

    @Override
    public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new NameViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NameViewHolder holder, int position) {
        holder.nameTextView.setText(getName(items.get(position)));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks to bind a position in it.
        return items != null ? items.size() : 0;
    }

    public class NameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameTextView;

        public NameViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(android.R.id.text1);
            // The holder listens for taps on the whole row, not just on the text.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the tap happens, not when the row was bound, so it follows
            // the row's current place in the list.
            int position = getAdapterPosition();
            onItemSelected(items.get(position), position);
        }
    }
}
