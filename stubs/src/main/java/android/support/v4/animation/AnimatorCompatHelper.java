// Stand-in for android.support.v4.animation.AnimatorCompatHelper of support-compat 25, which
// recyclerview-v7 25.4.0's DefaultItemAnimator calls and support-compat 26.1.0 no longer holds.
package android.support.v4.animation;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorCompatHelper {
    private static TimeInterpolator sDefaultInterpolator;

    private AnimatorCompatHelper() {
    }

    /** Gives the view's animator back the default interpolator. */
    public static void clearInterpolator(View view) {
        if (sDefaultInterpolator == null) {
            sDefaultInterpolator = new ValueAnimator().getInterpolator();
        }
        view.animate().setInterpolator(sDefaultInterpolator);
    }
}
