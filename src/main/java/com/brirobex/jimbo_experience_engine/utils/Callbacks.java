/*
 * Defines small one-method callback interfaces: a no-argument action, one- and two-argument
 * consumers, and a JSON consumer.
 */
package com.brirobex.jimbo_experience_engine.utils;

import com.brirobex.jimbo_experience_engine.services.DatabaseException;

import org.json.JSONException;
import org.json.JSONObject;

public class Callbacks {
    public interface MethodCallWrapper {
        void call();
    }

    public interface Callback<T> {
        void callback(T t);
    }

    public interface Callback2<X, Y> {
        void callback(X x, Y y);
    }

    /**
     * Unlike the other callbacks, this one may throw JSONException or DatabaseException, so
     * callers must handle both.
     */
    public interface JsonCallback {
        void callback(JSONObject json) throws JSONException, DatabaseException;
    }
}
