/*
 * Opens the help screen, checks that the shared title bar shows the help string, and checks that
 * tapping the left title button finishes the activity.
 */
package com.weldator.iosapp.kulauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.weldator.iosapp.kulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionHelpActivityTest {
	@Test
	public void helpPageShowsItsTitleAndBackCloses() {
		QuestionHelpActivity a = Robolectric.buildActivity(QuestionHelpActivity.class).setup()
				.get();
		assertEquals(a.getString(R.string.question_help),
				((TextView) a.findViewById(R.id.common_title_text)).getText().toString());
		// The left button of the common title bar acts as back.
		a.findViewById(R.id.common_title_left).performClick();
		assertTrue(a.isFinishing());
	}
}
