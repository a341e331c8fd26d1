/*
 * Holds one string per supported country, copied from a map whose keys are Italian country names;
 * a key missing from the map leaves that field null.
 */
package eu.zentetix.trova_la_mia_medicina.model;

import java.io.Serializable;
import java.util.Map;

public class CountriesFlags implements Serializable{

    public String italy;
    public String germany;
    public String poland;
    public String france;
    public String india;
    public String canada;
    public String england;
    public String spain;
    public String usa;

    /**
     * Values are read once here, so later changes to the map are not reflected in the fields.
     */
    public CountriesFlags(Map<String, String> flags){
    	this.italy = flags.get("italia");
    	this.germany = flags.get("germania");
    	this.poland = flags.get("polonia");
    	this.france = flags.get("francia");
    	this.india = flags.get("india");
    	this.canada = flags.get("canada");
    	this.england = flags.get("inghilterra");
    	this.spain = flags.get("spagna");
    	this.usa = flags.get("usa");
    }
}
