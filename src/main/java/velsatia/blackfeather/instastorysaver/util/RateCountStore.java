/*
 * Persists one integer counter under rate_count in the private story_saver preferences file, with
 * 0 returned when nothing is stored. Writes use apply, so they reach disk asynchronously, and a
 * null prefs turns both methods into no-ops returning 0.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.content.Context;
import android.content.SharedPreferences;

public class RateCountStore {

    private SharedPreferences prefs;

    public RateCountStore(Context context) {
        prefs = context.getSharedPreferences("story_saver", Context.MODE_PRIVATE);
    }

    public void setRateCount(int count) {
        if (prefs != null)
            prefs.edit().putInt("rate_count", count).apply();
    }

    public int getRateCount() {
        if (prefs != null)
            return prefs.getInt("rate_count", 0);
        return 0;
    }
}
