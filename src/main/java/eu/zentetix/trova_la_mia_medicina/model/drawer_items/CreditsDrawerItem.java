/*
 * Drawer entry whose click listener opens the credits screen, launched from the activity stored at
 * construction; it records no event.
 */
package eu.zentetix.trova_la_mia_medicina.model.drawer_items;

import android.content.Intent;
import android.view.View;

import eu.zentetix.trova_la_mia_medicina.gui.activity.CreditsActivity;
import eu.zentetix.trova_la_mia_medicina.gui.activity.DrawerActivity;

public class CreditsDrawerItem extends DrawerItem {

    public CreditsDrawerItem(DrawerActivity activity, String name, int drawable) {
        super(name, drawable);

        this.activity = activity;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCreditsActivity();
            }
        };
    }

    /**
     * Builds an explicit intent targeting the credits screen and starts it from the stored
     * activity.
     */
    private void goToCreditsActivity() {
        Intent i = new Intent(activity, CreditsActivity.class);
        activity.startActivity(i);
    }
}
