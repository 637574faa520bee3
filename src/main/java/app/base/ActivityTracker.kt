package app.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Process

/**
 * Keeps the activities from creation to destruction, the newest last. The app registers one
 * tracker; the companion's calls act on the latest one registered.
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Only the latest tracker is kept; constructing another one replaces it.
         */
        private var tracker: ActivityTracker? = null

        fun finishAll() {
            // Iterates a copy, since a destroy callback removes from activities during the loop.
            // With no tracker registered, nothing happens.
            tracker?.activities?.toList()?.forEach { it.finish() }
        }

        /** Finishes every activity, then ends the process. */
        fun exitApp() {
            finishAll()
            // finish only asks each activity to close, so the process may end before their
            // onDestroy runs.
            Process.killProcess(Process.myPid())
        }
    }

    private val activities = mutableListOf<Activity>()

    init {
        tracker = this
    }

    /**
     * Null when no activity is alive.
     */
    fun currentActivity(): Activity? = activities.lastOrNull()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
