package com.startapp.common;

import android.content.Context;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 *  Monitor Phone state to detect field strength change
 */
public final class PhoneStateMonitor {
    private static volatile PhoneStateMonitor instance = null;
    private volatile PhoneStateListener listener = null;
    volatile Looper looper = null;

    /** default is e106 */
    volatile String status = "e106";

    /**
     * Stops listening to Signal Strength change
     * @param context The Application context
     */
    public final void stop(Context context) {
        // Clears the listener's events, if one was made, and quits the worker thread's Looper.
        if (listener != null) {
            listen(context, PhoneStateListener.LISTEN_NONE);
            looper.quit();
        }
    }

    private void listen(Context context, int event) {
        ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).
                listen(listener, event);
    }

    /**
     * Starts listening to Signal Strength change
     * @param context The Application context
     */
    public static synchronized void initialize(final Context context) {
        if (instance == null) {
            instance = new PhoneStateMonitor();

            Runnable runnable = new Runnable() {
                public final void run() {
                    // PhoneStateListener delivers callbacks through the Looper of the thread that
                    // created it, so this worker thread needs its own Looper before the listener
                    // is built.
                    Looper.prepare();
                    instance.looper = Looper.myLooper();
                    try {
                        // the listener reports back into this monitor
                        instance.listener = new SignalStrengthListener(instance);
                        instance.listen(context,
                                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                    } catch (Throwable e) {
                        // Any failure to create or register the listener leaves "e107" as the
                        // status instead of the default "e106".
                        instance.status = "e107";
                    }
                    // Blocks until stop quits the Looper, so callbacks keep arriving.
                    Looper.loop();
                }
            };
            new Thread(runnable).start();
        }
    }

    /**
     * Get singleton instance
     * @return The single instance
     */
    public static PhoneStateMonitor getInstance() {
        // Returns null until initialize has been called.
        return instance;
    }

    /**
     * Get current status
     * @return The current status
     */
    public final String getStatus() {
        return status;
    }
}
