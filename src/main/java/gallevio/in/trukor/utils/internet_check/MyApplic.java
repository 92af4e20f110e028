package gallevio.in.trukor.utils.internet_check;

import android.app.Application;

public class MyApplic extends Application {
    private static MyApplic mInstance;
    private static boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();

        // getInstance returns null until onCreate has run.
        mInstance = this;
    }

    public static synchronized MyApplic getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // This is a static field, so each call replaces the single shared listener.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    /**
     * Whether a screen of the app is in front. The main activity sets it in onResume and clears
     * it in onPause.
     */
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
