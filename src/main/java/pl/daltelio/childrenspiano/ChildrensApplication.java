/*
 * Keeps one analytics tracker for the whole app. It is made under a lock on the first request,
 * keyed by the package name, and reused after that.
 */
package pl.daltelio.childrenspiano;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class ChildrensApplication extends Application {

    private Tracker mTracker;

    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
        }
        return mTracker;
    }
}
