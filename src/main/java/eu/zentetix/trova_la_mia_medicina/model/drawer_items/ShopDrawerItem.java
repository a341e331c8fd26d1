/*
 * Drawer entry that, when tapped, records a shop tap event tagged with its drawer origin, then
 * starts the shop screen from the stored activity.
 */
package eu.zentetix.trova_la_mia_medicina.model.drawer_items;

import android.content.Intent;
import android.view.View;

import eu.zentetix.trova_la_mia_medicina.gui.activity.DrawerActivity;
import eu.zentetix.trova_la_mia_medicina.gui.activity.ShopActivity;

import java.util.HashMap;

public class ShopDrawerItem extends DrawerItem {

    public ShopDrawerItem(DrawerActivity activity, String name, int drawable) {
        super(name, drawable);

        this.activity = activity;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map holds the single entry from=drawer, so the recorded event names where
                // the tap came from.
                HashMap<String, String> parameters = new HashMap();
                parameters.put("from", "drawer");
                activity.recordEvent("tap on \"Negozio\"", parameters);

                goToShop();
            }
        };
    }

    private void goToShop() {
        Intent i = new Intent(activity, ShopActivity.class);
        activity.startActivity(i);
    }
}
