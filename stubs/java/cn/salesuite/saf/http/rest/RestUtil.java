// Stand-in for the SAF library (cn.salesuite.saf), written for this project: JSON to object.
package cn.salesuite.saf.http.rest;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

/**
 * Reads JSON into objects of the app's model classes, field by field (Gson).
 */
public final class RestUtil {

    private static final Gson GSON = new Gson();

    private RestUtil() {
    }

    /** The JSON read into a new object of the class; malformed JSON is an IOException. */
    public static <T> T parseAs(Class<T> clazz, String json) throws IOException {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            throw new IOException("cannot read " + clazz.getName() + " from JSON", e);
        }
    }
}
