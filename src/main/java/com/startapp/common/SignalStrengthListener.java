package com.startapp.common;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 *  Reports each signal strength change into the monitor's status
 */
final class SignalStrengthListener extends PhoneStateListener {
    private final PhoneStateMonitor monitor;

    SignalStrengthListener(PhoneStateMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * Callbacks arrive on the looper thread that built this listener, so status is written from
     * there.
     */
    @Override
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // level is 0 (none) to 4 (great)
        monitor.status = String.valueOf(signalStrength.getLevel());
    }
}
