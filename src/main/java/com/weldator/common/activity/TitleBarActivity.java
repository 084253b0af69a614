package com.weldator.common.activity;

/**
 * Settings screens with a title bar on top; see {@link BaseActivity}.
 */
public class TitleBarActivity extends BaseActivity {
}
