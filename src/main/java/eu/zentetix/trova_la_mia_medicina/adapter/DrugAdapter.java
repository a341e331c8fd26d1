/*
 * RecyclerView adapter that lists drugs by name and producer and routes taps to a
 * DrugClickListener. Each holder keeps the Drug it was last bound to, so a click can report that
 * drug together with the current adapter position. A tap on the info icon goes to onInfoSelected,
 * and a tap elsewhere on the row goes to onDrugSelected.
 */
package eu.zentetix.trova_la_mia_medicina.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.adapter.listener.DrugClickListener;
import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;

import java.util.List;

public class DrugAdapter extends RecyclerView.Adapter<DrugAdapter.DrugViewHolder> {

    private final List<Drug> items;
    private final DrugClickListener listener;

    public DrugAdapter(List<Drug> items, DrugClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public DrugViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item__drug_list, parent, false);
        return new DrugViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DrugViewHolder holder, int position) {
        Drug drug = items.get(position);

        // Holders are recycled, so the drug must be reassigned on every bind. Otherwise onClick
        // would report the drug from an earlier position.
        holder.drug = drug;
        holder.nameTextView.setText(drug.getName());
        holder.companyTextView.setText(drug.getProducer());
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are shown.
        return items != null ? items.size() : 0;
    }


    public class DrugViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public Drug drug;
        public TextView nameTextView;
        public TextView companyTextView;
        public ImageView infoImageView;

        public DrugViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.list_medicine_text);
            companyTextView = (TextView) itemView.findViewById(R.id.list_company_text);
            infoImageView = (ImageView) itemView.findViewById(R.id.list_info_image);
            itemView.setOnClickListener(this);

            // The icon has its own listener, so its taps can be told apart from row taps by view
            // id in onClick.
            infoImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With a null listener, both branches are skipped and the tap does nothing.
            if (v.getId() == infoImageView.getId() && listener != null) {
                listener.onInfoSelected(drug, getAdapterPosition());
            } else if (v.getId() == itemView.getId() && listener != null) {
                listener.onDrugSelected(drug, getAdapterPosition());
            }
        }
    }

}
