/*
 * Stand-in for the support library's AppCompatActivity (support v7 is not served here): the
 * support-v4 FragmentActivity it builds on.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
