/*
 * Starts one activity from the command line by running a single Robolectric test. main turns its
 * arguments into system properties and runs the start test through JUnitCore. The test reads those
 * properties back, resolves the target to an activity class either by name or through an intent
 * action, adds string extras, and lets the main looper run for about three seconds. It then draws
 * the decor view into a PNG and walks the view tree to print the texts. The process exits with 0
 * on success and 1 on failure.
 */
package com.weldator.runner;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldator.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start runner: does the host's part, as Robolectric does in the tests. Starts an activity
 * (Home by default, or the activity class or intent action given), lets its main looper run,
 * writes a PNG of its window and prints the texts the window shows.
 * Arguments: [activity class or action] [--png path] [key=value string extras...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * The target used when no argument names one.
     */
    static final String HOME = "com.weldator.iosapp.kulauncher.Home";

    public static void main(String[] args) {
        String target = null;
        String png = "target/start.png";
        StringBuilder extras = new StringBuilder();
        // "--png" takes the next argument as the path, any argument containing '=' is an extra,
        // and any other argument becomes the target, the last one winning. For "a=b Foo --png
        // out.png" the extra is a=b, the target Foo and the path out.png.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--png")) png = args[++i];
            else if (args[i].contains("=")) extras.append(args[i]).append('\n');
            else target = args[i];
        }
        // JUnitCore creates the Start instance itself and the test method takes no parameters, so
        // system properties carry the arguments across.
        if (target != null) System.setProperty("start.target", target);
        System.setProperty("start.png", png);
        // Extras are joined one key=value per line.
        System.setProperty("start.extras", extras.toString());
        Result result = new JUnitCore().run(Start.class);
        if (!result.wasSuccessful()) {
            // Only the first failure's stack trace is printed.
            result.getFailures().get(0).getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String target = System.getProperty("start.target", HOME);
        Intent intent;
        Class<? extends Activity> cls;
        try {
            // A name that loads as a class is used directly; asSubclass throws ClassCastException
            // when it is not an Activity.
            cls = Class.forName(target).asSubclass(Activity.class);
            intent = new Intent(app, cls);
        } catch (ClassNotFoundException notAClass) {
            // Otherwise the target is taken as an intent action; it must resolve to an activity,
            // whose class name is then loaded and set on the intent.
            intent = new Intent(target);
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) throw new IllegalArgumentException("no activity for " + target);
            cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            intent.setClassName(app, info.activityInfo.name);
        }
        for (String pair : System.getProperty("start.extras", "").split("\n")) {
            int eq = pair.indexOf('=');
            // Splits at the first '=' and skips entries whose '=' is at index 0 or missing, such
            // as the empty string left when there are no extras; "url=a=b" gives key "url" and
            // value "a=b".
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // Thirty rounds of a 100 ms real sleep plus a main-looper idle, about 3 s, give work on
        // other threads time to post back before the window is captured.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = controller.get().getWindow().getDecorView();
        // Falls back to 480×800 when the decor view has no size yet, because Bitmap.createBitmap
        // rejects zero dimensions.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("start.png"));
        // getParentFile is null for a bare file name, which is then written to the working
        // directory.
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("started " + cls.getName() + ", window written to " + out.getPath());
        printTexts(root);
    }

    static void printTexts(View view) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so hidden groups print
        // nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Only non-empty texts are printed, in depth-first order.
            if (text != null && text.length() > 0) System.out.println("text: " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
