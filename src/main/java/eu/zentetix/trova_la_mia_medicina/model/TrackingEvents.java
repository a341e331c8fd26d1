/*
 * Collects the string constants used to log analytics events. EVENT_ constants name an event, KEY_
 * constants name its parameters, and VALUE_ constants are values put under those keys. Two event
 * names embed escaped quotes around the Italian labels of the shop and legal-notes entries.
 */
package eu.zentetix.trova_la_mia_medicina.model;

public class TrackingEvents {
	public static final String EVENT_SEARCH = "search";	
	public static final String KEY_SEARCH = "search query";
	public static final String KEY_FROM = "from";
	public static final String KEY_LOCAL = "local";
	public static final String KEY_HOME = "home";
	public static final String KEY_RESULT = "risultato";
	public static final String VALUE_SUCCESS = "success";
	public static final String VALUE_HOMEPAGE = "home page";
	
	public static final String KEY_TYPE = "type";
	public static final String VALUE_SEARCH_BY_NAME = "by name";
	public static final String VALUE_SEARCH_BY_PRINCIPLE = "by principle";
	public static final String VALUE_SEARCH_BY_CATEGORY = "by category";

	
	public static final String EVENT_COUNTRY = "country";	

	public static final String EVENT_SEARCH_NO_RESULT = "search without result";
	public static final String EVENT_TAP_ON_ADV = "tap on Adv";
	public static final String VALUE_BANNER = "banner";
	public static final String EVENT_PURCHASE = "tap on shop item";
	public static final String KEY_SKU = "sku";
	public static final String EVENT_TAP_ON_SHOP = "tap on \"Negozio\"";
	public static final String EVENT_TAP_ON_DISCLAIMER = "tap on \"Note legali\"";
	
	public static final String KEY_EQUIVALENT_SEARCH = "equivalent search";
	public static final String EVENT_EQUIVALENT_NOT_FOUND = "equivalent search without result";
}
