/*
 * Registers an accessibility service whose callbacks are empty, so every event and interruption is
 * ignored.
 */
package colorscreen.OS15.dialer.theme.idialer_service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

public class i15_ServiceAccessibility extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
