/*
 * Checks that a new SectionListView reports no groups and no items. A ListItemView row is given
 * its helpers by hand and must scale sizes one to one at mdpi. It must also lay out and draw a
 * text one pixel too wide for its row.
 */
package com.android.jamal.app.xsearch.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SectionListViewTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the host's text widths
    public void emptyListCountsNothing_rowScalesSizesAndShortensATextSlightlyTooWide() {
        Context context = RuntimeEnvironment.getApplication();
        SectionListView list = new SectionListView(context);
        assertEquals(0, list.getGroupCount());
        assertEquals(0, list.getItemSize());

        ListItemView row = new ListItemView(context);
        // The row's scaledSizes, typefaceHolder and textMetrics fields are set directly before
        // setText, layout and draw use the row.
        row.scaledSizes = new ScaledSizes();
        row.typefaceHolder = new TypefaceHolder();
        row.textMetrics = row.getPaintText().getFontMetrics();
        assertEquals(10, row.scaledSizes.scaleValue(10)); // mdpi
        row.setText("Tea");
        int width = (int) row.getPaintText().measureText("Tea") + 30; // margin 20, right 10: one pixel short
        row.layout(0, 0, width, 40);
        // Drawing onto a bitmap of the row's own size runs the path for text that does not fit;
        // that part passes if nothing throws.
        row.draw(new Canvas(Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888)));
    }
}
