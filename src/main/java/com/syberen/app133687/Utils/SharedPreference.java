/*
 * One process-wide wrapper over a private preferences file named after the package. The selected
 * store is kept there as Gson JSON, while the temp store and currency live only in memory.
 */
package com.syberen.app133687.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.syberen.app133687.ModelClasses.StoreModel.StoreData;

/**
 * The app's preferences file, one object per process. The Application calls init with its
 * context before any screen reads it.
 */
public class SharedPreference {
    private static final String SELECTED_STORE = "selected_store";
    public static SharedPreference instance;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    /**
     * Held only in memory, so it is lost when the process ends or init builds a new instance;
     * StoreFragment shows it in place of the saved store.
     */
    private StoreData tempSelectedStore;
    private String tempSelectedCurrency;

    private SharedPreference(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Keeps the application context rather than an Activity; calling init again replaces the
        // instance.
        instance = new SharedPreference(context.getApplicationContext());
    }

    public static SharedPreference getInstance() {
        // Returns null if init has not run yet.
        return instance;
    }

    /** The saved store, or null when none is saved yet. */
    public StoreData getSelectedStore() {
        String json = preferences.getString(SELECTED_STORE, null);
        // Parses a fresh StoreData on each call, so edits to the result are kept only when passed
        // to setSelectedStore.
        return json == null ? null : gson.fromJson(json, StoreData.class);
    }

    public void setSelectedStore(StoreData store) {
        // A null store writes null, which removes the key, so getSelectedStore then returns null;
        // commit writes before it returns.
        preferences.edit().putString(SELECTED_STORE, store == null ? null : gson.toJson(store)).commit();
    }

    public StoreData getTempSelectedStore() {
        return tempSelectedStore;
    }

    public void setTempSelectedStore(StoreData store) {
        tempSelectedStore = store;
    }

    public String getTempSelectedCurrency() {
        return tempSelectedCurrency;
    }

    public void setTempSelectedCurrency(String currency) {
        tempSelectedCurrency = currency;
    }

    /** The stored value, or "" for an absent key. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // defaultValue comes back only for an absent key; a key saved as another type throws
        // ClassCastException.
        return preferences.getBoolean(key, defaultValue);
    }
}
