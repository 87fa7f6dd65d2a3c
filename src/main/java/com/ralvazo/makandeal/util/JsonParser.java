package com.ralvazo.makandeal.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralvazo.makandeal.model.OrderData;

public class JsonParser {

    /**
     * Parse Json String
     *
     * @param wsResponse json text; an array is stored under the key "JSONARRAY"
     * @param hm data to fill, or null to create a new one
     * @return the filled data, or null if the text is empty or cannot be parsed
     */

    public synchronized static OrderData parseJson(String wsResponse, OrderData hm) {
        // Null or empty input returns null without touching hm.
        if (wsResponse != null && wsResponse.length() > 0) {
            JSONObject json;
            try {
                if (hm == null)
                    hm = new OrderData();

                // try with a JSON-object (wrapped in curly braces)
                try {
                    // Text that is not an object is retried wrapped under "JSONARRAY"; if it still
                    // fails, the outer catch returns null.
                    json = new JSONObject(wsResponse);
                } catch (JSONException e) {
                    // try with a JSON-array (wrapped in square brackets)
                    json = new JSONObject("{\"JSONARRAY\":" + wsResponse + "}");
                }

                java.util.Iterator<String> keysList = json.keys();

                // fill the data with all name-value pairs found in the
                // JSON-object
                while (keysList.hasNext()) {
                    // Any failure on one key drops the whole result, returning null even though hm
                    // may already be partly filled.
                    try {
                        String key = keysList.next();
                        // Numbers are stored as whatever type the JSON library produced (Integer,
                        // Long or Double); other values, such as JSON null, are skipped.
                        if (json.get(key) instanceof String) { /* String value */

                            // Keys are upper-cased, so keys differing only in case overwrite each
                            // other.
                            hm.put(toUpperKey(key), json.getString(key));

                        } else if (json.get(key) instanceof Integer) { /* Integer value */

                            hm.put(toUpperKey(key), json.getInt(key));

                        } else if (json.get(key) instanceof Boolean) { /* Boolean value */

                            hm.put(toUpperKey(key), json.getBoolean(key));

                        } else if (json.get(key) instanceof Double) { /* Double value */

                            hm.put(toUpperKey(key), json.getDouble(key));

                        } else if (json.get(key) instanceof Long) { /* Long value */

                            hm.put(toUpperKey(key), json.getLong(key));

                        } else if (json.get(key) instanceof JSONObject) { /* JSON-object value */
                            // A nested object becomes its own OrderData, with keys also
                            // upper-cased.
                            hm.put(
                                    toUpperKey(key),
                                    JsonParser.parseJson(
                                            json.getJSONObject(key).toString(), null));

                        } else if (json.get(key) instanceof JSONArray) { /* JSON-array value */

                            JSONArray jArray = json.getJSONArray(key);
                            ArrayList list = new ArrayList();

                            for (int count = 0; count < jArray.length(); count++) {

                                // A nested array element is re-parsed and stored as an OrderData
                                // holding its items under "JSONARRAY".
                                if (jArray.get(count) instanceof JSONObject || jArray.get(count) instanceof JSONArray) {
                                    list.add(parseJson(jArray.get(count).toString(),
                                            null));

                                } else {

                                    list.add(jArray.get(count));

                                }

                            }

                            hm.put(toUpperKey(key), list);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();;
                        return null;
                    }

                }

                return hm;

            } catch (Exception e) {
                return null;
            }

        } else {
            return null;
        }

    }

    // convert key to uppercase, by the root locale's rules so that keys stay ASCII whatever the
    // device's language (a Turkish locale would turn "i" into a dotted capital)
    private static String toUpperKey(String key) {
        return key.toUpperCase(Locale.ROOT);
    }

}
