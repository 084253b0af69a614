/*
 * Builds the content provider authority by putting the author name loaded by AuthorUtils in front
 * of a fixed package string.
 */
package com.weldator.apps.weather;

import android.provider.BaseColumns;

import com.weldator.apps.weather.utils.AuthorUtils;

public final class WeatherContract implements BaseColumns {
    public static final String AUTHORITY = AuthorUtils.authorName+"com.weldator.apps.weather";
}
