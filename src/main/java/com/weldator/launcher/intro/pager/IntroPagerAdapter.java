/*
 * Supplies the five intro pages to a ViewPager in this order: first, advert, effects, safety lock
 * and gesture. As a FragmentPagerAdapter, it has getItem called only for positions that have no
 * fragment in the manager yet, so each call builds a new page.
 */
package com.weldator.launcher.intro.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.weldator.launcher.intro.fragment.GestureIntroFragment;
import com.weldator.launcher.intro.fragment.IntroAdvertFragment;
import com.weldator.launcher.intro.fragment.IntroEffectsFragment;
import com.weldator.launcher.intro.fragment.IntroFirstFragment;
import com.weldator.launcher.intro.fragment.SafetyLockIntroFragment;

public final class IntroPagerAdapter extends FragmentPagerAdapter {
	private View placeholderView = null;

	public IntroPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public final Fragment getItem(final int position) {
		// Any position outside 0 to 4 returns null. getCount of 5 keeps the pager within that
		// range.
		Fragment currentFragment = null;
		if (position == 0) {
			currentFragment = IntroFirstFragment.newInstance();
		} else if (position == 1) {
			currentFragment = IntroAdvertFragment.newInstance();
		} else if (position == 2) {
			currentFragment = IntroEffectsFragment.newInstance();
		} else if (position == 3) {
			currentFragment = SafetyLockIntroFragment.newInstance();
		} else if (position == 4) {
			currentFragment = GestureIntroFragment.newInstance();
		}

		return currentFragment;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		// No page has a title, so a title strip attached to the pager would show none.
		return null;
	}

	@Override
	public final int getCount() {
		return 5;
	}
}
