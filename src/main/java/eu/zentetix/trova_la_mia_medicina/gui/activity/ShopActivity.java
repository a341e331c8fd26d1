/*
 * Sells in-app products. Once billing setup succeeds, it queries the inventory under a progress
 * dialog and lists each product from ShopItemId that has SKU details and is not yet owned. Tapping
 * an item launches the purchase flow with request code 1001. The flow's result is routed through
 * onActivityResult to the billing helper, and a successful purchase is enabled through
 * PurchaseHandler and recorded as an event. inAppBillingHelper comes from the superclass and is
 * disposed in onDestroy.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.adapter.ShopListAdapter;
import eu.zentetix.trova_la_mia_medicina.model.ShopItem;
import eu.zentetix.trova_la_mia_medicina.model.ShopItemId;
import eu.zentetix.trova_la_mia_medicina.model.ShopItemImages;
import eu.zentetix.trova_la_mia_medicina.model.purchase.IabHelper;
import eu.zentetix.trova_la_mia_medicina.model.purchase.IabResult;
import eu.zentetix.trova_la_mia_medicina.model.purchase.Inventory;
import eu.zentetix.trova_la_mia_medicina.model.purchase.Purchase;
import eu.zentetix.trova_la_mia_medicina.model.purchase.PurchaseHandler;
import eu.zentetix.trova_la_mia_medicina.model.purchase.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopActivity extends FindMyMedicineActivity {

    /**
     * Set only when an inventory query returns non-null, so the restore button passes null if
     * tapped before that.
     */
    private Inventory inventory;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shop);
        setActionBarTitle(getResources().getString(R.string.shop));
        // The inventory query runs only after setup succeeds; on failure the message is logged and
        // the list stays unpopulated.
        inAppBillingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    populateShopItemsInfo();
                }
                else {
                    Log.i("mia", "MESSAGE " + result.getMessage());
                }
            }
        });
        getRestoreButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableItemsBought(inventory);
            }
        });
    }

    private Button getRestoreButton() {
        return (Button)findViewById(R.id.restore_button);
    }

    /**
     * Ask to Google Play the information about available products in order to have their price.
     * Then call the method to refresh the listView.
     */
    private void populateShopItemsInfo() {
        IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result,
                                                 Inventory inventory) {

                // The dialog is stopped for every result, including a null inventory, which leaves
                // the list and the field unchanged.
                stopProgressDialog();
                if(inventory != null) {
                    ShopActivity.this.getShopItemsListView().setAdapter(
                            new ShopListAdapter(ShopActivity.this, R.layout.shop_item, getShopList(inventory)));
                    ShopActivity.this.inventory = inventory;
                }
            }
        };
        startProgressDialog();
        getInAppBillingInventory(mGotInventoryListener);
    }

    /**
     * Get the {@link eu.zentetix.trova_la_mia_medicina.R.id#shop_list} as a ListView
     * @return  the ListView
     */
    private ListView getShopItemsListView() {
        return (ListView) findViewById(R.id.shop_list);
    }

    /**
     * Returns an empty list when premium is owned; otherwise it returns, in getShopItemsSkus
     * order, each SKU that has details and is not owned. Example: with SKUs A, B, C, where A has
     * no details and B is owned, the result is [C]. The map only holds each new item so it can be
     * added to the list.
     */
    private ArrayList<ShopItem> getShopList(Inventory inventory) {
        HashMap<String, ShopItem> shopItemHashMap = new HashMap<String, ShopItem>();
        ArrayList<ShopItem> itemsToBeBought = new ArrayList<ShopItem>();
        if (isItemAlreadyOwned(inventory, ShopItemId.PREMIUM_ID)) {
            //Premium is bought. Cannot buy more
            return itemsToBeBought;
        }
        for (String shopItemSKU : ShopItemId.getShopItemsSkus()) {
            SkuDetails skuDetails = inventory.getSkuDetails(shopItemSKU);
            if (itemExists(skuDetails)) {
                Log.i("mia", "SKU: " + skuDetails.getSku() + " title " + skuDetails.getTitle());
            }
            // Logging above happens for owned items too; only this check decides whether an item
            // is offered.
            if (itemExists(skuDetails) && !(isItemAlreadyOwned(inventory, shopItemSKU))) {
                shopItemHashMap.put(shopItemSKU, new ShopItem(skuDetails, ShopItemImages.getImage(shopItemSKU), getShopItemOnClickListener(shopItemSKU)));
                itemsToBeBought.add(shopItemHashMap.get(shopItemSKU));
            }
        }
        return itemsToBeBought;
    }

    /**
     * Any exception from hasPurchase, for example on a null inventory, is treated as not owned, so
     * the item stays on offer.
     */
    private boolean isItemAlreadyOwned(Inventory inventory, String shopItemSKU) {
        boolean ret;
        try {
            ret = inventory.hasPurchase(shopItemSKU);
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    private boolean itemExists(SkuDetails skuDetails) {
        return skuDetails != null;
    }

    /**
     * Get click listener for shop item
     */
    private View.OnClickListener getShopItemOnClickListener(final String shopItemSKU) {


        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseItemWith(shopItemSKU);
            }
        };
    }

    /**
     * The progress dialog opened here is closed by manageBillingResult on success, or by
     * onActivityResult when the helper handles the result. A failed purchase is only logged.
     */
    private void purchaseItemWith(final String sku) {

        IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                Log.d("DEBUG!!", "purchaseItemWith sku " + sku + " is success: " + result.isSuccess());
                if (result.isSuccess()) {
                    manageBillingResult(sku);
                }
            }
        };
        startProgressDialog();
        inAppBillingHelper.launchPurchaseFlow(this, sku, 1001, purchaseFinishedListener, "");
    }

    /**
     * Results the helper does not claim go to the superclass. Claimed results stop the dialog that
     * purchaseItemWith started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!inAppBillingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            stopProgressDialog();
        }
    }

    /**
     * The dialog is stopped before the service is enabled and the event is recorded, so it closes
     * even if those later steps take time.
     */
    private void manageBillingResult(String sku) {
        stopProgressDialog();
        new PurchaseHandler(this, sku).enableServiceBought();
        recordBillingEvent(sku);
    }

    /**
     * Reached only after a successful purchase, so "risultato" is always "success".
     */
    private void recordBillingEvent(final String sku) {
        final HashMap<String, String> segment = new HashMap<String, String>();
        segment.put("sku", sku);
        segment.put("risultato", "success");
        recordEvent("tap on shop item", segment);
    }

    /**
     * Manage the destroy of the activity. Do stop to the InAppBillingHelper
     */
    @Override
    public void onDestroy() {
        // Any exception from dispose is swallowed so destruction completes, and the field is
        // nulled either way unless the exception came first.
        super.onDestroy();
        try {
            if (inAppBillingHelper != null) {
                inAppBillingHelper.dispose();
            }
            inAppBillingHelper = null;
        }
        catch (Exception e) {
        }
    }
}
