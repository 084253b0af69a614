package com.weldator.iosapp.kulauncher;

/** Data the list screens read from the running Home (Home.homeData, HomeListActivity). */
public class HomeData {
}
