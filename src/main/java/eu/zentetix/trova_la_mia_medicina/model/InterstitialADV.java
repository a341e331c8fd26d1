/*
 * Wraps a Google Mobile Ads interstitial so that it is shown at most once. loadInterstitialAdv
 * sets the ad unit and starts loading. displayInterstitial shows the ad only when loading has
 * finished and a stored boolean preference says it has not been shown yet.
 */
package eu.zentetix.trova_la_mia_medicina.model;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialADV {
    public static final String INTERSITIAL_CODE = "ca-app-pub-0000000000000000/0000000000";
    private static final String HAS_BEEN_INTERSTITIAL_DISPLAYED = "has_been_interstitial_displayed";
    private InterstitialAd interstitial;
    private Context context;

    public InterstitialADV(Context context){
        interstitial = new InterstitialAd(context);
        this.context = context;
    }

    public void displayInterstitial() {
        // The flag is written right after show(), so any later call that reads the same preference
        // skips showing.
        if (interstitial.isLoaded() && !Preferences.getPreferenceBoolean(context, HAS_BEEN_INTERSTITIAL_DISPLAYED)) {
            interstitial.show();
            Preferences.setPreferenceBoolean(context, HAS_BEEN_INTERSTITIAL_DISPLAYED, true);
        }
    }

    /**
     * Has to be called before displayInterstitial can show anything, since isLoaded stays false
     * until this request completes.
     */
    public void loadInterstitialAdv(){

        // Set the adUnitId
        interstitial.setAdUnitId(INTERSITIAL_CODE);


        // Load ads into Interstitial Ads
        interstitial.loadAd(new AdRequest.Builder().build());
    }
}
