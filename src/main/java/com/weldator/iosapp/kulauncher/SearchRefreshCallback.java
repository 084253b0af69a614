/*
 * Hides the search bar's keyboard whenever the search list reports a user interaction.
 */
package com.weldator.iosapp.kulauncher;

final class SearchRefreshCallback implements SearchList.SearchListCallback {
    final Home home;

    SearchRefreshCallback(Home home) {
        this.home = home;
    }

    public final void onUserInteraction() {
        home.searchBar.hideKeyboard();
    }
}
