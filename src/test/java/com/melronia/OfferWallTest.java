/*
 * Opens the SDK activity with the offer wall action against the stub server and checks the wall.
 * The wall must list two rows, and a rebind of the shown rows must leave an unattached row's text
 * alone. The top image must download, and its click must start the click page, while an installed
 * offer launches its app instead. The wall must list its rows again when shown a second time, and
 * show a no-offers text when the server answers an empty list.
 */
package com.melronia;

import static com.weldator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melronia.adapter.CashOfferAdapter;
import com.melronia.api.MelroniaAPI;
import com.melronia.ui.SdkActivity;
import com.melronia.view.CashOfferWall;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.weldator.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest extends AdsTestSupport {
    /**
     * Collects every view of the given type in the tree, the root included, depth first into
     * found. It returns that same list, so a call can end in get(0).
     */
    private static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) find(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the host's graphics: the downloaded images decode
    public void offerWallShowsOffersWithImagesAndClickOpensClickPage() throws Exception {
        // The list exists right after setup but becomes visible with an adapter only once the
        // offers load, so its state is polled.
        final Activity activity = Robolectric.buildActivity(SdkActivity.class, new Intent(SdkActivity.ACTION_OPENOFFERWALL)).setup().get();
        final ListView list = find(activity.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>()).get(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getVisibility() == View.VISIBLE && list.getAdapter() != null;
            }
        });
        // Each row groups several offers: row 0 has offer 1 at the top and offer 2 in its first
        // middle slot, and row 1 has Offer 7 as its first middle title.
        assertEquals(2, list.getAdapter().getCount());
        // rebinding the shown rows, as after a fast scroll, leaves a row built for another position as it is
        View other = list.getAdapter().getView(1, null, list);
        ((CashOfferAdapter) list.getAdapter()).showImg();
        assertEquals("Offer 7", ((TextView) other.findViewById(120)).getText().toString()); // ITEM_ID_MIDTITLE1
        // Row 0 is also built outside the list. Its first ImageView in tree order is taken as the
        // top image, whose bitmap arrives from the server later, hence the poll.
        View row = list.getAdapter().getView(0, null, list);
        final ImageView top = find(row, ImageView.class, new ArrayList<ImageView>()).get(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return top.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) top.getDrawable()).getBitmap() != null;
            }
        });
        // Offer 1 is not installed, so its click starts SdkActivity with a click URL ending in
        // that offer's package.
        top.performClick();
        Intent click = shadowOf(activity).getNextStartedActivity();
        assertNotNull(click);
        assertEquals(SdkActivity.class.getName(), click.getComponent().getClassName());
        assertEquals(base + "/ads/click/com.example.offer1", click.getStringExtra("url"));

        // an installed offer's app is opened instead (the row's first middle slot holds offer 2)
        ComponentName main = new ComponentName("com.example.offer2", "com.example.offer2.Main");
        // Registering an activity for offer 2's package makes the app look installed, so the
        // middle slot's click must start that component instead of the click page.
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(main);
        // MAIN with the LAUNCHER category is the filter the platform's launch intent lookup
        // matches for a package.
        pm.addIntentFilterForActivity(main, new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        row.findViewById(140).performClick(); // CashOfferAdapter.ITEM_ID_MIDLAY1
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void offerWallShownAgainListsItsOffersAgain() throws Exception {
        // The wall is shown first by the activity's setup and then by an explicit show call. Each
        // pass looks the list up again inside the wall and polls until it is visible with two
        // rows.
        Activity activity = Robolectric.buildActivity(SdkActivity.class, new Intent(SdkActivity.ACTION_OPENOFFERWALL)).setup().get();
        CashOfferWall wall = find(activity.getWindow().getDecorView(), CashOfferWall.class, new ArrayList<CashOfferWall>()).get(0);
        for (int i = 0; i < 2; i++) {
            if (i == 1) wall.show(MelroniaAPI.getInstance(activity, null, null));
            final ListView list = find(wall, ListView.class, new ArrayList<ListView>()).get(0);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == 2;
                }
            });
        }
    }

    @Test
    public void offerWallShowsNoContentTextWhenServerHasNoOffers() throws Exception {
        // The list route is replaced by one that answers an empty ads array, so the wall has no
        // offers to list.
        AdsTestSupport.server.removeContext("/ads/list");
        AdsTestSupport.server.createContext("/ads/list", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                LocalServer.sendJson(ex, "{\"ads\":[]}");
            }
        });
        final Activity activity = Robolectric.buildActivity(SdkActivity.class, new Intent(SdkActivity.ACTION_OPENOFFERWALL)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // isShown also requires every ancestor to be visible, so a hidden view holding the
                // same text does not satisfy the poll.
                for (TextView text : find(activity.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) {
                    if (text.isShown() && "No offers right now".equals(text.getText().toString())) return true;
                }
                return false;
            }
        });
    }
}
