/*
 * The launcher screen's setup runs in a fixed order in onCreate. It may first start
 * UpdateActivity, which opens on top while this screen finishes building its own views. It then
 * wires the three search buttons, which route through the country choice, and builds the
 * navigation drawer, whose rows call the click listener carried by each DrawerItem. Last it
 * creates the interstitial ad; onCreate loads it and onResume shows it, both only while
 * isAdvToShow holds. The drawer toggle created in configureDrawer is shared with onPostCreate and
 * onOptionsItemSelected.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.model.DateMatch;
import eu.zentetix.trova_la_mia_medicina.model.InterstitialADV;
import eu.zentetix.trova_la_mia_medicina.model.Preferences;
import eu.zentetix.trova_la_mia_medicina.model.drawer_items.ContactDrawerItem;
import eu.zentetix.trova_la_mia_medicina.model.drawer_items.CreditsDrawerItem;
import eu.zentetix.trova_la_mia_medicina.model.drawer_items.DrawerItem;
import eu.zentetix.trova_la_mia_medicina.model.drawer_items.LegalDrawerItem;
import eu.zentetix.trova_la_mia_medicina.model.drawer_items.SelectCountryDrawerItem;
import eu.zentetix.trova_la_mia_medicina.model.drawer_items.ShopDrawerItem;

import java.util.Arrays;
import java.util.List;

/**
 * The launcher: the three searches, and the drawer with the other screens.
 */
public class DrawerActivity extends FindMyMedicineActivity {

	/**
	 * Set in configureDrawer; onPostCreate and onOptionsItemSelected use it, so configureDrawer
	 * has to run during onCreate.
	 */
	private ActionBarDrawerToggle drawerToggle;
	/**
	 * Created on every onCreate, even when no ad is loaded, because onResume refers to it.
	 */
	private InterstitialADV interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawer);
		// The first run, and any run three days after the last update, updates the database.
		long lastUpdate = Preferences.getPreferenceLong(this, getString(R.string.preference_lastopenday));
		// The stored value is passed as a decimal string; a value never stored reads as 0 and
		// arrives as "0".
		if (DateMatch.areThreeDaysPassed(String.valueOf(lastUpdate))) {
			// startActivity only queues the update screen, so the rest of this method still runs
			// and the home screen sits beneath it.
			startActivity(new Intent(this, UpdateActivity.class));
		}
		configureSearch(R.id.home_search_by_name, SearchByNameActivity.class);
		configureSearch(R.id.home_search_by_principle, SearchByActivePrincipleActivity.class);
		configureSearch(R.id.home_search_by_category, SearchByCategoryActivity.class);
		configureDrawer();
		interstitial = new InterstitialADV(this);
		// The load happens once per creation, while the display happens on each resume.
		if (isAdvToShow()) {
			interstitial.loadInterstitialAdv();
		}
	}

	/**
	 * The target class is final so that the anonymous listener can capture it. The country check
	 * runs at each tap, so a country chosen later applies from the next tap on.
	 */
	private void configureSearch(int buttonId, final Class<?> search) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The searches index the country list with the home country, so it is chosen first.
				startActivity(new Intent(DrawerActivity.this, isCountrySelected() ? search : YourCountryActivity.class));
			}
		});
	}

	private void configureDrawer() {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.open_drawer, R.string.close_drawer);
		// Registering the toggle as a drawer listener lets it follow opening and closing and
		// update the home indicator.
		drawer.addDrawerListener(drawerToggle);
		// The order of this list is the order of the drawer rows, and the click handler looks
		// items up by row position.
		final List<DrawerItem> items = Arrays.asList(
				new SelectCountryDrawerItem(this, getString(R.string.your_country), android.R.drawable.ic_menu_mapmode),
				new ShopDrawerItem(this, getString(R.string.shop), android.R.drawable.ic_menu_agenda),
				new ContactDrawerItem(this, getString(R.string.contact), android.R.drawable.ic_dialog_email),
				new LegalDrawerItem(this, getString(R.string.legal), android.R.drawable.ic_menu_info_details),
				new CreditsDrawerItem(this, getString(R.string.credits), android.R.drawable.ic_menu_help));
		ListView list = (ListView) findViewById(R.id.drawer_list);
		// The row layout is simple_list_item_1, so the base ArrayAdapter can build each row and
		// only its text and icon are changed.
		list.setAdapter(new ArrayAdapter<DrawerItem>(this, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The base getView inflates or reuses a row whose root is a TextView, which makes
				// the cast hold. Setting the title replaces the toString text that ArrayAdapter
				// put there.
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setText(getItem(position).title);
				// The icon goes to the left of the text; the zeros leave the other three sides
				// empty.
				row.setCompoundDrawablesWithIntrinsicBounds(getItem(position).drawableId, 0, 0, 0);
				return row;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row's view is passed on to the item's own listener, which decides
				// what the row opens.
				items.get(position).getOnClickListener().onClick(view);
			}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Matches the indicator to the drawer's restored open or closed state, which needs the
		// toggle made in onCreate.
		drawerToggle.syncState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate, so the ad loaded
		// there can appear at once.
		if (isAdvToShow()) {
			interstitial.displayInterstitial();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Here the home button opens the drawer instead of closing the launcher.
		return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}
}
