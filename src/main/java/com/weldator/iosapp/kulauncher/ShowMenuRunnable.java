/*
 * Hides Home's menu if it is visible, restores full opacity (255) on page 1 when that page exists,
 * then runs the optional follow-up.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

final class ShowMenuRunnable implements Runnable {
    final Home home;
    final Runnable next;

    ShowMenuRunnable(Home home, Runnable r) {
        this.home = home;
        this.next = r;
    }

    public final void run() {
        if (home.menuView.getVisibility() == View.VISIBLE) {
            home.hideMenu();
        }

        SpringBoardPage page = home.getPage(1);
        if (page != null) {
            page.setOpacity(255);
        }

        if (next != null) {
            next.run();
        }
    }
}
