@file:JvmName("MliPreferences")

package app.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The ad preferences: APPODEAL_KEY, FB_INTER_KEY, FB_TEST_KEY and LAST_INTER_TIME.
 */
fun getMliPreferences(context: Context): SharedPreferences =
    context.getSharedPreferences("ads_preferences", Context.MODE_PRIVATE)
