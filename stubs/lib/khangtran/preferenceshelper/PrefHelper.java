// Stand-in for the preferences-helper library (not served by a registry): the three calls the
// app makes, kept in the app's SharedPreferences.
package khangtran.preferenceshelper;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefHelper {

    private static SharedPreferences preferences;

    public static void initHelper(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getStringVal(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void setVal(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
