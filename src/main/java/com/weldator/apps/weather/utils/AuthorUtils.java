/*
 * Reads the static AUTHOR field of a launcher constants class by reflection, once, when
 * AuthorUtils is first initialised.
 */
package com.weldator.apps.weather.utils;

import java.lang.reflect.Field;

public class AuthorUtils {
    static final public String authorName = loadAuthor();

    //加载作者
    private static String loadAuthor() {
        String temp = "";
        try {
            // Any failure, such as the class or field being absent, is swallowed, and the value
            // stays the empty string.
            Class clazz = AuthorUtils.class.getClassLoader().loadClass("com.weldator.iosapp.kulauncher.utilities.AuthorConstants");
            Field field = clazz.getDeclaredField("AUTHOR");
            Object value = field.get(null);
            temp = value.toString();
        } catch (Exception ignored) {
        }
        return temp;
    }
}
