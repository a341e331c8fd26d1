/*
 * Lets the user pick a country from a list. onCreate reads two purchase-unlock flags from
 * preferences, asks the subclass to fill the list, and then sends every tap to onClickListAction.
 * A tap on a country that needs an unlock the user has not bought opens ShopActivity and leaves
 * this screen open. Any other tap goes through the subclass hooks, which store, confirm and track
 * the choice, and then the activity finishes.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity.abstracts;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.gui.activity.FindMyMedicineActivity;
import eu.zentetix.trova_la_mia_medicina.gui.activity.ShopActivity;
import eu.zentetix.trova_la_mia_medicina.model.Preferences;
import eu.zentetix.trova_la_mia_medicina.model.baas.Country;
import eu.zentetix.trova_la_mia_medicina.model.purchase.PurchaseHandler;

public abstract class CountryActivity extends FindMyMedicineActivity{

    /**
     * Within this class, only onCreate assigns these flags, so they keep the values read when the
     * activity was created.
     */
    protected boolean isNazione2Unlocked = false;
    protected boolean isNazione3Unlocked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country);
        isNazione2Unlocked = Preferences.getPreferenceBoolean(this, PurchaseHandler.isNazione2PreferenceKey);
        isNazione3Unlocked = Preferences.getPreferenceBoolean(this, PurchaseHandler.isNazione3PreferenceKey);
        // The adapter is installed before the click listener, so taps always index into a
        // populated list.
        setCountryListAdapter();
        getCountryListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,View view, int clickedItemIndex, long l) {
                onClickListAction(clickedItemIndex);
            }
        });
    }

    protected void onClickListAction(int clickedItemIndex) {
        // The clicked position is used directly as an index into country's items, so the adapter
        // must list those items in the same order.
        Country selectedCountry = (Country)country.getCountryItems().get(clickedItemIndex);
        Log.i("mia","NAZ_2 LOCK: "+isNazione2Unlocked);
        Log.i("mia","NAZ_3 LOCK: "+isNazione3Unlocked);
        Log.i("mia","COU LOCK: "+selectedCountry.isLocked());
        // A country is gated when it needs an unlock that is still false; for example,
        // isNazione2() true with isNazione2Unlocked false opens the shop.
        if ((!isNazione2Unlocked && selectedCountry.isNazione2()) ||
            (!isNazione3Unlocked && selectedCountry.isNazione3())) {
            startActivity(new Intent(this, ShopActivity.class));
        } else {
            // The preference is stored before the message and the tracking run, and finish comes
            // last, so the hooks still run on a live activity.
            setCountryPreference(clickedItemIndex);
            showCountrySelectedMessage();
            trackCountry();
            finish();
        }
    }

    protected abstract void showCountrySelectedMessage();

    protected abstract void setCountryPreference(int clickedItemIndex);

    protected abstract void trackCountry();

    protected abstract void setCountryListAdapter();

    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.country_choose_country_text);
    }

    public ListView getCountryListView() {
        return (ListView) findViewById(R.id.country_list);
    }
}
