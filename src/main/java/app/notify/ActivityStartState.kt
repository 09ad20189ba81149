/*
 * Pairs a count of started activities with the active Activity, which may be null.
 */
package app.notify

import android.app.Activity

internal data class ActivityStartState(val startedCount: Int, val activeActivity: Activity?)
