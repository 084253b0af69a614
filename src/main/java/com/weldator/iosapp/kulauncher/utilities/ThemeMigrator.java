/*
 * Copies launcher state from another installed package into this one. importDatabases copies the
 * database directory, and importPreferences copies a fixed set of preference keys. Each returns
 * false on any exception instead of throwing.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.content.Context;

import com.weldator.iosapp.kulauncher.LauncherApplication;
import com.weldator.iosapp.kulauncher.Prefs;

import java.io.File;

public final class ThemeMigrator {

    public static boolean importDatabases(Context context, String srcPackage) {
        boolean isSuccess = true;
        try {
            // Throws NameNotFoundException if the source package is not installed; that exception
            // is caught below.
            Context remoteContext = context.createPackageContext(srcPackage,
                    Context.CONTEXT_IGNORE_SECURITY);
            // The parent directory is taken, so every file beside the launcherMode database is
            // copied, not just that one.
            File srcDir = remoteContext.getDatabasePath(LauncherApplication.launcherMode)
                    .getParentFile();
            File destDir = context.getDatabasePath(LauncherApplication.launcherMode)
                    .getParentFile();
            if (!Util.copyDirectory(srcDir, destDir)) {
                isSuccess = false;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }

    public static boolean importPreferences(Context context, String srcPackage) {
        boolean isSuccess = true;
        try {
            Context remoteContext = context.createPackageContext(srcPackage, Context.CONTEXT_IGNORE_SECURITY);
            // Only a false value is carried over; if the key is true or absent in the source, the
            // local setting is left unchanged.
            boolean promptTheme=Prefs.getBoolean(remoteContext, "conf_prompt_theme", true);
            if(promptTheme==false){
            	//set the prompt false;
            	Prefs.put(context, "conf_prompt_theme",false);
           }
            // If a later read or write throws, the keys already written stay in place.
            Prefs.put(context, "applying_now",
                    Prefs.getApplyingNow(remoteContext));
            
            Prefs.setCurrentTheme(context,
            		Prefs.getCurrentTheme(remoteContext));
            Prefs.put(context, "conf_scene_mode"
                    , Prefs.get(remoteContext, "conf_scene_mode"));
            
            Prefs.put(context, "conf_edit_status_ef"
                    , Prefs.get(remoteContext, "conf_edit_status_ef"));

            Prefs.put(context, "conf_page_anim"
                    , Prefs.get(remoteContext, "conf_page_anim"));
            //isEntryAnim
            Prefs.put(context, "key_entry_animation_enable"
                    , Prefs.getBoolean(remoteContext, "key_entry_animation_enable", true));
        } catch (final Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }
}
