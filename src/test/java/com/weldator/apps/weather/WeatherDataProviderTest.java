/*
 * Runs one row through the weather content provider via the application's content resolver. An
 * insert returns a row URI, and a query with a city selection finds the row. An update by city
 * changes exactly one row, and a delete with no selection removes it, so a full query is empty.
 */
package com.weldator.apps.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherDataProviderTest {

    @Test
    public void insertQueryUpdateDeleteThroughResolver() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://" + WeatherContract.AUTHORITY + "/weather");
        ContentValues values = new ContentValues();
        values.put("cityname", "Paris");
        values.put("citytemperature", "21");
        Uri row = resolver.insert(uri, values);
        assertNotNull(row);

        // The temperature is column 1 of this projection and comes back as the string that was
        // inserted.
        Cursor c = resolver.query(uri, new String[]{"cityname", "citytemperature"}, "cityname=?", new String[]{"Paris"}, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("21", c.getString(1));
        c.close();

        values.put("citytemperature", "25");
        assertEquals(1, resolver.update(uri, values, "cityname=?", new String[]{"Paris"}));
        c = resolver.query(uri, new String[]{"citytemperature"}, null, null, null);
        c.moveToFirst();
        assertEquals("25", c.getString(0));
        c.close();

        // A null selection deletes every row, so the count of 1 relies on this test having
        // inserted only the Paris row.
        assertEquals(1, resolver.delete(uri, null, null));
        c = resolver.query(uri, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }
}
