package com.telnelia.whitelabelblank.domain.analytics;

/**
 * Reports the state of the device the app runs on.
 */
public interface AnalyticsTracker {
    /**
     * RootDetectionReporter implements this, as AnalyticsModule binds it.
     */
    void reportDeviceState();
}
