package com.melronia.interfaces;

/** Handed to the SDK at init; the SDK calls nothing on it. */
public interface ISdkCallBack {
}
