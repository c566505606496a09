/*
 * An immutable wrapper around a JSONObject, built only through ObjectBuilder. Its text form is
 * what JsApi puts into the script.
 */
package org.cocos2dx.javascript.wrapper.js;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON value handed to the game's JavaScript; its text is the JSON.
 */
public class Json {

    private final JSONObject object;

    /**
     * The constructor is private, so ObjectBuilder.build is the only way to make one.
     */
    private Json(JSONObject object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return object.toString();
    }

    public static class ObjectBuilder {

        private final JSONObject object = new JSONObject();

        public ObjectBuilder put(String key, Object value) {
            try {
                // A null becomes JSONObject.NULL so the key stays and prints as null; org.json's
                // put removes the key when given a plain null.
                object.put(key, value == null ? JSONObject.NULL : value);
            } catch (JSONException e) {
                // org.json rejects values such as non-finite numbers with a checked exception;
                // here that becomes an unchecked one.
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public Json build() {
            // The built Json shares the builder's object, so later puts on the builder change it
            // too.
            return new Json(object);
        }
    }
}
