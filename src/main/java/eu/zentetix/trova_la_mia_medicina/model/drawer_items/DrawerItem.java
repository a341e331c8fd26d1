/*
 * Base for navigation drawer entries: holds a title, a drawable resource id and the host activity,
 * and leaves the tap behavior to subclasses.
 */
package eu.zentetix.trova_la_mia_medicina.model.drawer_items;

import android.view.View;

import eu.zentetix.trova_la_mia_medicina.gui.activity.DrawerActivity;

public abstract class DrawerItem {
    public DrawerActivity activity;

    public String title;
    public int drawableId;

    public DrawerItem(String name, int drawable) {
        this.title = name;
        this.drawableId = drawable;
    }

    public abstract View.OnClickListener getOnClickListener();

}
