/*
 * Counts app starts in private SharedPreferences and decides when to ask for a rating. onStart
 * must run before showPromptIfNeeded on the same start for that start to count. The prompt shows
 * once the count reaches the stored threshold; "Later" raises the threshold, and "Rate now" stops
 * prompts for good.
 */
package helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public final class RateHelper {
    private static final String PREFS = "rate_helper";
    private static final String KEY_STARTS = "starts";
    private static final String KEY_NEXT_PROMPT = "next_prompt";
    private static final String KEY_RATED = "rated";
    // The prompt first shows on the third start, and "Later" asks again this many starts later.
    private static final int PROMPT_INTERVAL = 3;

    public static void openRatePage(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // No app handles market: links here, so the same store page opens as a web link
            // instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void onStart(Context context) {
        SharedPreferences prefs = prefs(context);
        // apply() updates the in-memory value at once, so a prompt check right after sees the new
        // count while the disk write finishes later.
        prefs.edit().putInt(KEY_STARTS, prefs.getInt(KEY_STARTS, 0) + 1).apply();
    }

    public static void showPromptIfNeeded(final Activity activity) {
        final SharedPreferences prefs = prefs(activity);
        final int starts = prefs.getInt(KEY_STARTS, 0);
        // With no stored threshold the default of 3 applies, so starts 1 and 2 return here and
        // start 3 shows the dialog. "Later" there stores 6, so starts 4 and 5 return and start 6
        // asks again. Closing the dialog without a button stores nothing, so the next start asks
        // again.
        if (prefs.getBoolean(KEY_RATED, false)
                || starts < prefs.getInt(KEY_NEXT_PROMPT, PROMPT_INTERVAL)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("Enjoying the app? Please take a moment to rate it.")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_RATED, true).apply();
                    openRatePage(activity);
                })
                .setNegativeButton("Later", (dialog, which) ->
                        prefs.edit().putInt(KEY_NEXT_PROMPT, starts + PROMPT_INTERVAL).apply())
                .show();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
