/*
 * Drawer entry that, when tapped, records an analytics event tagged with its drawer origin and
 * then opens the contact screen. The activity passed in both records the event and is the context
 * the screen is launched from.
 */
package eu.zentetix.trova_la_mia_medicina.model.drawer_items;

import android.content.Intent;
import android.view.View;

import eu.zentetix.trova_la_mia_medicina.gui.activity.ContactActivity;
import eu.zentetix.trova_la_mia_medicina.gui.activity.DrawerActivity;

import java.util.HashMap;

public class ContactDrawerItem extends DrawerItem {

    /**
     * Stores the activity in the inherited field, which the click listener and the launch method
     * read later.
     */
    public ContactDrawerItem(DrawerActivity activity, String name, int drawable) {
        super(name, drawable);

        this.activity = activity;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> parameters = new HashMap();
                parameters.put("from", "drawer");
                activity.recordEvent("tap on \"Contattaci\"", parameters);

                goToContactActivity();
            }
        };
    }

    private void goToContactActivity() {
        Intent i = new Intent(activity, ContactActivity.class);
        activity.startActivity(i);
    }
}
