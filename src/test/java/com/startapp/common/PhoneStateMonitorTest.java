/*
 * Checks with Robolectric that PhoneStateMonitor's status starts at its initial value, follows
 * each GSM signal level reported through the telephony listener, and stops changing once the
 * monitor is stopped and its looper thread has ended.
 */
package com.startapp.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateMonitorTest {

    /**
     * Builds a SignalStrength whose only cell reading is GSM with the given RSSI, so its level
     * comes from that value.
     */
    private static SignalStrength gsm(int rssi) {
        return SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build();
    }

    @Test(timeout = 9000)
    public void statusFollowsSignalUntilStopped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager telephony =
                shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        PhoneStateMonitor.initialize(context);
        PhoneStateMonitor monitor = PhoneStateMonitor.getInstance();
        assertEquals("e106", monitor.getStatus());

        // The listener appears asynchronously, so poll up to 500 times at 10 ms (5 seconds) before
        // sending signals; the 9000 ms timeout covers this wait.
        for (int i = 0; i < 500 && telephony.getListener() == null; i++) {
            Thread.sleep(10);
        }
        // An RSSI of -60 is asserted to give level 4, and -105 level 1.
        telephony.setSignalStrength(gsm(-60));
        assertEquals("4", monitor.getStatus());
        telephony.setSignalStrength(gsm(-105));
        assertEquals("1", monitor.getStatus());

        monitor.stop(context);
        // Joining the looper thread makes the stop finish before the next signal, so the status
        // must keep its last value, 1.
        monitor.looper.getThread().join();
        telephony.setSignalStrength(gsm(-60));
        assertEquals("1", monitor.getStatus());
    }
}
