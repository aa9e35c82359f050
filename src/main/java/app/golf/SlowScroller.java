/*
 * A Scroller that scales each duration passed to startScroll by a settable factor.
 */
package app.golf;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class SlowScroller extends Scroller {

    private double scrollFactor = 1;

    public SlowScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The cast truncates: 250 ms at factor 2.5 gives 625 ms, and the default factor 1 leaves
        // it unchanged.
        super.startScroll(startX, startY, dx, dy, (int)(duration * scrollFactor));
    }
}
