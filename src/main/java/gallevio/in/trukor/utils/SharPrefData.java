/*
 * Saves and reads int, string and boolean values in named private SharedPreferences files through
 * static methods. All of them share one static Context, so the constructor must run once before
 * any other call; until then each call hits a null Context and throws. Writes use apply, so they
 * are queued and saved in the background rather than before the setter returns.
 */
package gallevio.in.trukor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharPrefData {
    /**
     * Set by whichever instance was built last and used by every static method.
     */
    private static Context context;

    public SharPrefData(Context context) {
        SharPrefData.context = context;
    }

    public static void setInt(String name, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(String name, String key) {
        SharedPreferences spref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // A missing key reads as 0, so a stored 0 and an absent key look the same.
        return spref.getInt(key, 0);
    }

    public static void setStr(String name, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getStr(String name, String key) {
        SharedPreferences spref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // A missing key returns the literal "DNF" rather than null, so callers compare against
        // that string.
        return spref.getString(key, "DNF");
    }

    public static void setBool(String name, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBool(String name, String key) {
        SharedPreferences spref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // A missing key reads as false.
        return spref.getBoolean(key, false);
    }
}
