/*
 * Colours the status bar of one activity by changing its window flags and then setting the colour;
 * it keeps no state, so one instance can serve any activity.
 */
package app.golf;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarColorHelper {

    /**
     * Paints the activity's status bar in hexColor, e.g. "#135841". An unparseable colour
     * throws IllegalArgumentException.
     */
    public void setColor(Activity activity, String hexColor) {
        Window window = activity.getWindow();
        // The translucent flag must be off and the bar-background flag on, or the window ignores
        // the colour set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor(hexColor));
    }
}
