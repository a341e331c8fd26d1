/*
 * Gives each Info its own row, inflated from the layout id the caller passes as
 * textViewResourceId.
 */
package eu.zentetix.trova_la_mia_medicina.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.model.Info;

import java.util.List;

/**
 * One row an Info: its title above its description.
 */
public class InfoListAdapter extends ArrayAdapter<Info> {

    private final int resource;

    public InfoListAdapter(Context context, int textViewResourceId, List<Info> objects) {
        super(context, textViewResourceId, objects);
        // Kept because getView inflates this layout itself instead of using ArrayAdapter's default
        // row building.
        resource = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row. The layout must hold TextViews with the ids info_title
        // and info_description, or the casts and setText calls below fail.
        View listItemView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        Info info = getItem(position);
        ((TextView) listItemView.findViewById(R.id.info_title)).setText(info.title);
        ((TextView) listItemView.findViewById(R.id.info_description)).setText(info.description);
        return listItemView;
    }
}
