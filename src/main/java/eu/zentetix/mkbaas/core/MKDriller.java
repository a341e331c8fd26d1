/*
 * Converts between MKObject subclasses and MKCollection field maps by reflection. extractMKObject
 * creates an instance with the no-argument constructor and fills its fields from the collection's
 * JSON values, found by each field's lookup name. extractCollection goes the other way, turning
 * each field into a Gson tree under its resolved key. A lazily created singleton holds two
 * concurrent caches keyed by class name, one for inherited field lists and one for per-class
 * annotation data, and both directions read from them. getCollectionNameFromAnnotation supplies
 * the collection name that the database sync queries.
 */
package eu.zentetix.mkbaas.core;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;

import eu.zentetix.mkbaas.MKGsonFactory;
import eu.zentetix.mkbaas.core.annotation.MKCollectionAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKFieldAnnotation;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MKDriller {
    /**
     * Created on the first sharedInstance() call and reused afterwards.
     */
    private static MKDriller instance;
    /**
     * Class name mapped to its inherited non-synthetic fields, already made accessible by MKUtils.
     */
    private ConcurrentHashMap<String, ArrayList<Field>> fieldCache = new ConcurrentHashMap<>();
    /**
     * Class name mapped to a map from Java field name to MKField. Only fields carrying
     * MKFieldAnnotation get an entry.
     */
    private ConcurrentHashMap<String, HashMap<String, MKField>> annotationCache = new ConcurrentHashMap<>();

    private MKDriller() {
    }

    static MKDriller sharedInstance() {
        if (instance == null)
            instance = new MKDriller();
        return instance;
    }

    /**
     * Returns null if the class can't be instantiated. A field that fails to convert is logged and
     * keeps the value the constructor gave it.
     */
    public <T extends MKObject> T extractMKObject(Class clazz, MKCollection collection) {
        MKObject result = null;
        try {
            result = (MKObject) clazz.newInstance();
            MKCollectionAnnotation collectionAnnotation = (MKCollectionAnnotation) clazz.getAnnotation(MKCollectionAnnotation.class);
            // Static fields are skipped unless the class carries the annotation with
            // ignoreStaticFields off.
            boolean ignoreStatics = collectionAnnotation == null || collectionAnnotation.ignoreStaticFields();

            List<Field> fields = getInheritedPrivateFields(clazz);
            Gson gson = MKGsonFactory.newGsonInstance();
            MKField fieldToSearch;
            for (Field field : fields) {

                if (Modifier.isStatic(field.getModifiers()) && ignoreStatics) {
                    Log.i("IGNORE STATIC " + field.getName() + " ## " + clazz.getName());
                    continue;
                }

                try {
                    // Values are looked up by the annotated name, or, as extractCollection saves
                    // them, by the SerializedName value or the Java field name.
                    fieldToSearch = getAnnotatedFieldName(clazz, field);
                    if (fieldToSearch == null) {
                        SerializedName serializedAnnotation = field.getAnnotation(SerializedName.class);
                        fieldToSearch = new MKField(serializedAnnotation != null ? serializedAnnotation.value() : field.getName(), false, false);
                    }
                    if (fieldToSearch.isIgnoreGetting()) {
                        Log.i("IGNORED FIELD: " + fieldToSearch.getName());
                        continue;
                    }

                    JsonElement collectionFieldValue = collection.transientFieldsMap.get(fieldToSearch.getName());

                    // A missing key or a JSON null leaves the field untouched rather than setting
                    // it to null.
                    if (collectionFieldValue != null && !collectionFieldValue.isJsonNull()) {
                        if (collectionFieldValue.isJsonPrimitive()) {
                            JsonPrimitive primitive = collectionFieldValue.getAsJsonPrimitive();
                            if (primitive.isString()) {
                                // Assigned as is. A field that is not String-compatible makes set
                                // throw, and the per-field catch logs it.
                                field.set(result, primitive.getAsString());
                            } else if (primitive.isNumber()) {

                                // Only the six primitive types are handled. A boxed Integer or
                                // Long field matches none of them and stays unset. A JSON 3 into
                                // an int field sets 3 through intValue.
                                if (field.getType().equals(long.class)) {
                                    field.set(result, primitive.getAsNumber().longValue());
                                } else if (field.getType().equals(int.class)) {
                                    field.set(result, primitive.getAsNumber().intValue());
                                } else if (field.getType().equals(byte.class)) {
                                    field.set(result, primitive.getAsNumber().byteValue());
                                } else if (field.getType().equals(double.class)) {
                                    field.set(result, primitive.getAsNumber().doubleValue());
                                } else if (field.getType().equals(float.class)) {
                                    field.set(result, primitive.getAsNumber().floatValue());
                                } else if (field.getType().equals(short.class)) {
                                    field.set(result, primitive.getAsNumber().shortValue());
                                }

                            } else if (primitive.isBoolean()) {
                                field.set(result, primitive.getAsBoolean());
                            } else if (primitive.isJsonNull()) {
                                field.set(result, primitive.getAsJsonNull());
                            }

                        } else if (collectionFieldValue.isJsonArray()) {
                            // Arrays are written back to JSON text and parsed into the field's
                            // declared type. Other values are parsed straight from the tree.
                            field.set(result, gson.fromJson(collectionFieldValue.toString(), field.getType()));
                        } else {
                            field.set(result, gson.fromJson(collectionFieldValue, field.getType()));
                        }
                    }
                } catch (Exception e) {
                    Log.i("EXTRACTION EXCEPTION " + clazz.getName() + " ## " + field.getName());
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }


        return (T) result;
    }

    /**
     * The first call for a class builds and caches the map for all of its annotated fields. Later
     * calls only read it. Returns null for a field without MKFieldAnnotation.
     */
    private MKField getAnnotatedFieldName(Class clazz, Field field) {
        if (annotationCache.containsKey(clazz.getName())) {
            HashMap<String, MKField> map = annotationCache.get(clazz.getName());
            if (map != null) {
                return map.get(field.getName());
            }
        }

        HashMap<String, MKField> annotationMap = new HashMap<>();
        ArrayList<Field> collection = getInheritedPrivateFields(clazz);

        for (Field f : collection) {
            f.setAccessible(true);
            String fieldName = f.getName();

            MKFieldAnnotation annotation = f.getAnnotation(MKFieldAnnotation.class);
            if (annotation != null) {
                // fieldName wins when it is non-empty. Otherwise the annotation's value is used.
                String annotatedName = annotation.fieldName();
                if (annotatedName != null && !annotatedName.isEmpty()) {
                } else {
                    annotatedName = annotation.value();
                }
                // The ignoreSaving flag fills both MKField flags, so a field dropped on save is
                // also skipped by extractMKObject.
                annotationMap.put(fieldName, new MKField(annotatedName, annotation.ignoreSaving(), annotation.ignoreSaving()));
            }
        }
        annotationCache.put(clazz.getName(), annotationMap);

        return annotationMap.get(field.getName());
    }

    /**
     * Memoizes MKUtils.getInheritedPrivateFields per class name, so reflection runs once per class
     * and the same list is reused afterwards.
     */
    private ArrayList<Field> getInheritedPrivateFields(Class<?> type) {
        ArrayList<Field> result;

        if (fieldCache.containsKey(type.getName())) {
            result = fieldCache.get(type.getName());
            if (result != null) {
                return result;
            }
        }
        result = MKUtils.getInheritedPrivateFields(type);
        fieldCache.put(type.getName(), result);

        return result;
    }

    /**
     * The key comes from MKFieldAnnotation.fieldName, then its value, then the SerializedName
     * value, then the Java name. ignoreSaving drops the field. Static fields are not filtered here.
     */
    public MKCollection extractCollection(MKObject object) {
        Gson gson = MKGsonFactory.newGsonInstance();
        HashMap<String, JsonElement> fieldsMap = new HashMap<>();
        JsonElement jsonElement;
        String fieldName;
        for (Field f : getInheritedPrivateFields(object.getClass())) {
            try {
                MKFieldAnnotation mkFieldAnnotation;
                SerializedName serializedAnnotation = f.getAnnotation(SerializedName.class);
                mkFieldAnnotation = f.getAnnotation(MKFieldAnnotation.class);
                fieldName = null;
                if (mkFieldAnnotation != null) {
                    if (!mkFieldAnnotation.ignoreSaving()) {
                        // An empty fieldName falls back to the annotation's value. If that is
                        // empty too, the checks below try SerializedName and then the Java name.
                        fieldName = mkFieldAnnotation.fieldName().isEmpty() ? mkFieldAnnotation.value() : mkFieldAnnotation.fieldName();
                    } else {
                        continue;
                    }
                }
                if (fieldName == null || fieldName.length() == 0) {
                    if (serializedAnnotation != null) {
                        fieldName = serializedAnnotation.value();
                    }
                }

                if (fieldName == null || fieldName.length() == 0) {
                    fieldName = f.getName();
                }
                // Gson turns a null field into JsonNull, so the key is still present in the map.
                jsonElement = gson.toJsonTree(f.get(object));
                fieldsMap.put(fieldName, jsonElement);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // The collection name comes from the object's collectionName attribute only, with no
        // fallback to the annotation's value.
        return new MKCollection(object.getCollectionName(), fieldsMap);
    }

    /**
     * Returns null when the class has no MKCollectionAnnotation. An empty collectionName falls
     * back to the annotation's value.
     */
    static String getCollectionNameFromAnnotation(Class clazz) {
        MKCollectionAnnotation collectionAnnotation = (MKCollectionAnnotation) clazz.getAnnotation(MKCollectionAnnotation.class);

        String declaredCollectionName = null;
        if (collectionAnnotation != null) {
            declaredCollectionName = collectionAnnotation.collectionName();

            if (declaredCollectionName!= null && !declaredCollectionName.isEmpty()) {
            } else {
                declaredCollectionName = collectionAnnotation.value();
            }
        }

        return declaredCollectionName;
    }

    /**
     * Lookup name plus save and read flags, built from MKFieldAnnotation or, in extractMKObject,
     * from the SerializedName or Java name with both flags off.
     */
    private static class MKField {
        private String name;
        private boolean ignoreSaving;
        private boolean ignoreGetting;

        public MKField(String name, boolean ignoreSaving, boolean ignoreGetting) {
            this.name = name;
            this.ignoreSaving = ignoreSaving;
            this.ignoreGetting = ignoreGetting;
        }

        public String getName() {
            return name;
        }

        public boolean isIgnoreSaving() {
            return ignoreSaving;
        }

        public boolean isIgnoreGetting() {
            return ignoreGetting;
        }
    }
}
