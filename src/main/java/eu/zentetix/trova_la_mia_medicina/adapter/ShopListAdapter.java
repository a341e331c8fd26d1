/*
 * Array adapter for shop items. Each row shows the item's title, description, price and image. All
 * four views forward taps to the item's own click listener, so the whole visible row acts as one
 * purchase button. A new row view is inflated on each getView call rather than reusing
 * convertView.
 */
package eu.zentetix.trova_la_mia_medicina.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.model.ShopItem;

import java.util.List;

public class ShopListAdapter extends ArrayAdapter<ShopItem> {

    private final int resource;

    public ShopListAdapter(Context context, int textViewResourceId, List<ShopItem> objects) {
        super(context, textViewResourceId, objects);
        resource = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItemView;
        listItemView = LayoutInflater.from(getContext()).inflate(resource, null);

        ShopItem shopItem = getItem(position);

        // Logs the raw title, before any parenthesized text is removed.
        Log.i("mia", "SHOP TITLE: " + shopItem.title);
        // The non-greedy pattern removes each parenthesized group plus at most one space after it.
        // For example, "Pack (App) extra" becomes "Pack extra", and "Pack (App)" becomes "Pack "
        // with its space before the bracket kept.
        getShopItemTitle(listItemView).setText(shopItem.title.replaceAll("\\(.*?\\) ?", ""));
        getShopItemDescription(listItemView).setText(shopItem.description);
        getShopItemPrice(listItemView).setText(shopItem.price);
        // The image comes from the drawable resource id that the item carries, not from a value
        // fetched from the store.
        getShopItemImage(listItemView).setImageDrawable(getContext().getResources().getDrawable(shopItem.shopImageResourceId));

        getShopItemImage(listItemView).setOnClickListener(shopItem.onCLickListener);
        getShopItemTitle(listItemView).setOnClickListener(shopItem.onCLickListener);
        getShopItemDescription(listItemView).setOnClickListener(shopItem.onCLickListener);
        getShopItemPrice(listItemView).setOnClickListener(shopItem.onCLickListener);

        return listItemView;
    }

    private TextView getShopItemPrice(View listItemView) {
        return (TextView) listItemView.findViewById(R.id.shop_price);
    }

    private TextView getShopItemDescription(View listItemView) {
        return ((TextView) listItemView.findViewById(R.id.shop_description));
    }

    private TextView getShopItemTitle(View listItemView) {
        return ((TextView) listItemView.findViewById(R.id.shop_title));
    }

    private ImageView getShopItemImage(View listItemView) {
        return ((ImageView) listItemView.findViewById(R.id.shop_image));
    }

}
