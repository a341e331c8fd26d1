/*
 * Tests the two-way mapping between backend records and model objects, where a record is an
 * MKCollection holding a map of JSON fields. extractAll and MKDriller.extractMKObject fill a model
 * from a record, choosing each field's key from its annotations. extractCollection goes the other
 * way and takes the collection name from the class annotation. Thing is a fixture whose fields
 * each exercise one rule: a static field, fieldName versus value, SerializedName, ignoreSaving, a
 * boxed number and a list.
 */
package eu.zentetix.mkbaas.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eu.zentetix.mkbaas.core.annotation.MKCollectionAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKFieldAnnotation;
import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MKDrillerTest {

    /**
     * collectionName wins over value, giving "things" rather than "not this", and
     * ignoreStaticFields = false lets the static label field take part in extraction.
     */
    @MKCollectionAnnotation(collectionName = "things", value = "not this", ignoreStaticFields = false)
    public static class Thing extends MKObject {
        static String label;
        /**
         * fieldName wins over value, so this field reads and writes key n and a record's number
         * key is ignored.
         */
        @MKFieldAnnotation(fieldName = "n", value = "not this")
        int number;
        /**
         * With value alone, value is the key: w, never weight.
         */
        @MKFieldAnnotation("w")
        double weight;
        /**
         * Without MKFieldAnnotation, the Gson SerializedName tag is the key in both directions.
         */
        @SerializedName("tag")
        String tagged;
        /**
         * With ignoreSaving, the field is neither filled from the record nor written to it, as the
         * assertions below check.
         */
        @MKFieldAnnotation(fieldName = "hidden", ignoreSaving = true)
        String hidden;
        /**
         * Stays null even when the record has boxed:5.
         */
        Long boxed;
        List<String> items;
    }

    static MKCollection record(String json) {
        // Copies the parsed object's entries into the HashMap that the MKCollection constructor
        // takes; the extraction these tests assert does not depend on the collection name any.
        HashMap<String, JsonElement> fields = new HashMap<>();
        for (Map.Entry<String, JsonElement> field : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            fields.put(field.getKey(), field.getValue());
        }
        return new MKCollection("any", fields);
    }

    @Test
    public void aBackendRecordBecomesAModelObjectUnderItsAnnotatedNames() {
        MKCollectionArrayList page = new MKCollectionArrayList();
        page.add(record("{id:'drug-1',updatedAt:1700000000123,sync:2,nome:'Tachipirina',farmacoID:7,generico:1,"
                + "nazione:'Italia',sintomi:'febbre',name:'not this'}"));

        // Keys are the backend's Italian names: nome fills the name, farmacoID the drug id and
        // sintomi the symptom. The record's own name key is ignored, and the missing producer
        // stays null.
        Drug drug = page.extractAll(Drug.class).get(0);

        assertEquals("drug-1", drug.getId());
        assertEquals(1700000000123L, drug.getUpdatedAt());
        // sync 2 maps to SYNC.TO_DELETE.
        assertEquals(MKObject.SYNC.TO_DELETE, drug.getSyncStatus());
        assertEquals("Tachipirina", drug.getName());
        assertEquals(7, drug.getDrugId());
        assertEquals(1, drug.getGeneric());
        assertEquals("febbre", drug.getSymptom());
        assertNull(drug.getProducer());
    }

    @Test
    public void extractionFollowsTheFieldRules() {
        // label is static and outlives a test, so it is reset before checking that extraction sets
        // it.
        Thing.label = null;
        Thing thing = MKDriller.sharedInstance().extractMKObject(Thing.class, record(
                "{label:'static',n:3.9,number:1,w:2.5,tag:'by its serialized name',tagged:'t',hidden:'h',boxed:5,items:['a','b'],sync:9}"));

        assertEquals("static", Thing.label);
        // n is 3.9 and the int field gets 3, because the fraction is dropped; number:1 is not
        // used.
        assertEquals(3, thing.number);
        assertEquals(2.5, thing.weight, 0);
        assertEquals("by its serialized name", thing.tagged);
        assertNull(thing.hidden);
        assertNull(thing.boxed);
        assertEquals(Arrays.asList("a", "b"), thing.items);
        // sync 9 leaves the sync status null.
        assertNull(thing.getSyncStatus());
        assertEquals("things", MKDriller.getCollectionNameFromAnnotation(Thing.class));
    }

    @Test
    public void aModelObjectBecomesABackendRecord() {
        Thing thing = new Thing();
        thing.number = 4;
        thing.weight = 1.5;
        thing.tagged = "t";
        thing.hidden = "h";
        thing.items = Arrays.asList("x");

        MKCollection record = thing.extractCollection();

        // The collection name comes from the class annotation, and the fields are keyed by their
        // annotated names only.
        assertEquals("things", record.collectionName);
        Map<String, JsonElement> fields = record.transientFieldsMap;
        assertEquals(4, fields.get("n").getAsInt());
        assertEquals(1.5, fields.get("w").getAsDouble(), 0);
        assertEquals("t", fields.get("tag").getAsString());
        assertEquals("x", fields.get("items").getAsJsonArray().get(0).getAsString());
        assertFalse(fields.containsKey("hidden"));
        assertFalse(fields.containsKey("weight"));
    }
}
