package com.weldator.apps.weather;

import android.content.ContentValues;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * One row of weather_widget_details: each field is named after its provider column.
 */
public class WeatherDetails {
    public String citychy, citychyl, citydate, citydirection, citydirection1, citydirection2,
            cityid, cityktk, cityktkl, cityktks, citylastupdate, cityname, citypollution,
            citypollutionl, citypollutions, citypower, weatherid, citystatus, citystatus1,
            citystatus2, citytemperature, citytemperature1, citytemperature2, cityxcz, cityxczl,
            cityxczs, cityzwx, cityzwxl, cityzwxs;

    /** Takes each column from the JSON key of the same name; missing keys stay null. */
    public static WeatherDetails fromJson(JSONObject json) throws IllegalAccessException {
        WeatherDetails details = new WeatherDetails();
        // getFields() returns only public fields, so each public field is a column, and renaming
        // one changes the key it maps.
        for (Field field : WeatherDetails.class.getFields()) {
            if (json.has(field.getName())) {
                // optString stores any JSON value as its text.
                field.set(details, json.optString(field.getName()));
            }
        }
        return details;
    }

    public ContentValues toContentValues() throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : WeatherDetails.class.getFields()) {
            // Null fields are put too, as null values, so every column is present in the values.
            values.put(field.getName(), (String) field.get(this));
        }
        return values;
    }
}
