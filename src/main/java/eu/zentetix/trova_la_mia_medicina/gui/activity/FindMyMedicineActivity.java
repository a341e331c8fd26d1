/*
 * Base activity holding what every screen of the app shares: a progress dialog, in-app billing
 * helper, country controller, analytics, ads and country preferences. onCreate must run before any
 * helper here is used, because it creates the dialog, billing helper and controller. Country
 * preferences are stored as integer positions into CountryController's sorted list, with -1
 * meaning unset, and the getters turn those positions back into names or ids. Purchases found in
 * an inventory unlock paid features through PurchaseHandler, and boolean preferences then decide
 * whether ads are shown and whether offline mode is on.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.controller.CountryController;
import eu.zentetix.trova_la_mia_medicina.model.Preferences;
import eu.zentetix.trova_la_mia_medicina.model.ShopItemId;
import eu.zentetix.trova_la_mia_medicina.model.baas.Country;
import eu.zentetix.trova_la_mia_medicina.model.purchase.IabHelper;
import eu.zentetix.trova_la_mia_medicina.model.purchase.Inventory;
import eu.zentetix.trova_la_mia_medicina.model.purchase.PurchaseHandler;

import java.util.HashMap;

import ly.count.android.sdk.Countly;

public class FindMyMedicineActivity extends AppCompatActivity {

	private ProgressDialog progressDialog;
	protected CountryController country;
	/**
	 * Built in onCreate with the key string resource; queries go through getInAppBillingInventory.
	 */
	protected IabHelper inAppBillingHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading));
		// Subclasses read country and inAppBillingHelper only after calling super.onCreate.
		inAppBillingHelper = new IabHelper(this, getString(R.string.key));
		country = new CountryController();
	}

	@Override
	protected void onStart() {
		super.onStart();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	protected void getInAppBillingInventory(IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener) {
		// Asks for item details of every shop SKU; the listener receives the result later.
		inAppBillingHelper.queryInventoryAsync(true, ShopItemId.getShopItemsSkus(), queryInventoryFinishedListener);
	}

	/**
	 * Failures from the analytics SDK are logged and swallowed, unlike the overload without
	 * segment.
	 */
	public void recordEvent(String string, HashMap<String, String> segment) {
		try {
			Countly.sharedInstance().recordEvent(string, segment, 1);
		} catch (Exception e) {
			Log.e("error ", e.getMessage());
		}
	}

	public void recordEvent(String string) {
		Countly.sharedInstance().recordEvent(string, 1);
	}

	public void startProgressDialog() {
		progressDialog.show();
	}

	public void stopProgressDialog() {
		// hide keeps the dialog instance for reuse by startProgressDialog.
		progressDialog.hide();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;
		switch (item.getItemId()) {
		// The action bar home button closes this screen instead of navigating elsewhere.
		case android.R.id.home:
			finish();
			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		return consumed;
	}

	/**
	 * Needs a layout with an adView; the ad is requested before visibility is decided, and taps
	 * are counted as banner events.
	 */
	public void loadBanner() {
		AdView adView = getAdvView();
		adView.loadAd(new AdRequest.Builder().build());
		setAdvVisibility(isAdvToShow());
		adView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> segment = new HashMap<String, String>();
				segment.put("type", "banner");
				recordEvent("tap on Adv", segment);

			}
		});
	}

	public AdView getAdvView() {
		return (AdView) findViewById(R.id.adView);
	}


	/**
	 * Ads stay on until the purchase-controlled preference is true.
	 */
	public boolean isAdvToShow() {
		return !Preferences.getPreferenceBoolean(this, PurchaseHandler.isAdvToDisablePreferenceKey);
	}

	/**
	 * Requires the home country preference to be set; the -1 default is not a valid list index.
	 */
	protected String getCountry() {
		return country.getCountryItems().get(getCountryPreferencesId()).getName();
	}

	protected String getQueryCountry() {
		return country.getCountryItems().get(getCountryPreferencesId()).getCountryId();
	}

	protected int getCountryPreferencesId() {
		// -1 is the sentinel for no home country chosen.
		return Preferences.getPreferenceInteger(this, getString(R.string.preference_country), -1);
	}

	protected String getEquivalentCountry() {
		return country.getCountryItems().get(getEquivalentCountryPreferencesId()).getName();
	}

	public void setEquivalentCountry(String countryName) {
		// Stores the name's list position; an unmatched name stores DEFAULT_COUNTRY_PREFERENCE,
		// which is 3.
		Preferences.setPreferenceInteger(this, getString(R.string.preference_country_equivalent), country.getPositionFrom(countryName));
	}

	protected String getEquivalentQueryCountry() {
		return country.getCountryItems().get(getEquivalentCountryPreferencesId()).getCountryId();
	}

	protected int getEquivalentCountryPreferencesId() {
		return Preferences.getPreferenceInteger(this, getString(R.string.preference_country_equivalent), -1);
	}

	protected boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null, which counts as unavailable.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public void setActionBarTitle(String actionBarTitle) {
		getSupportActionBar().setTitle(actionBarTitle);
	}

	public boolean isOfflineModeEnabled() {
		return Preferences.getPreferenceBoolean(this, PurchaseHandler.isOfflineModePreferenceKey);
	}

	public void showNoConnectionToast() {
		Toast.makeText(this, getString(R.string.connection_error), Toast.LENGTH_LONG).show();
	}

	protected void enableItemsBought(Inventory inventory) {
		for (String sku : ShopItemId.getShopItemsSkus()) {
			// A null inventory skips every SKU, so nothing is enabled.
			if (inventory != null && inventory.hasPurchase(sku)) {
				Log.i("mia", "SKU: " + sku);
				PurchaseHandler purchaseHandler = new PurchaseHandler(this, sku);
				purchaseHandler.enableServiceBought();
			}
		}
	}

	public void setAdvVisibility(Boolean isAdvToShow) {
		if (isAdvToShow) {
			setViewVisibility(getAdvView(), View.VISIBLE);
		} else {
			setViewVisibility(getAdvView(), View.GONE);
		}
	}

	private void setViewVisibility(View view, int visible) {
		view.setVisibility(visible);
	}

    /**
     * Does nothing until a home country is chosen.
     */
    public void configureYourCountryFooter() {
		if (isCountrySelected()) {
			try {
				String countryId = country.getCountryItems().get(getCountryPreferencesId()).getCountryId();
				// A missing flag yields null, whose unboxing fails inside the try; only the image
				// is skipped and the text below is still set.
				getCountryImage().setBackgroundDrawable(getResources().getDrawable(country.getFlag(countryId)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			getCountrySelectedTextView().setText(getString(R.string.your_country_is) + " " + getCountry());
		}
	}

	public boolean isCountrySelected() {
		return -1 != getCountryPreferencesId();
	}

	public TextView getCountrySelectedTextView() {
		return (TextView) findViewById(R.id.search_country_selected_text);
	}

	public ImageView getCountryImage() {
		return (ImageView) findViewById(R.id.search_country_image);
	}

	public void goToCountryActivity() {
		startActivity(new Intent(this, YourCountryActivity.class));
	}

	public void recordNoResultFound(String searchQuery, String country, String searchType) {
		// Skipped when query or country is null; the segment is like " search: aspirin country:
		// Italia type: name".
		if (searchQuery != null && country != null) {
			HashMap<String, String> segment = new HashMap<String, String>();
			segment.put("search query", " search: " + searchQuery + " country: " + country + " type: " + searchType);
			recordEvent("search without result", segment);
		}
	}
}
