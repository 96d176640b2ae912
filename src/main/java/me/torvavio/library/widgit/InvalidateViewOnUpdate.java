/*
 * An animator update listener that redraws a view on every animation frame. It holds the view
 * weakly, so once the view is collected, updates are simply skipped.
 */
package me.torvavio.library.widgit;

import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 *  重绘View
 */
public class InvalidateViewOnUpdate implements ValueAnimator.AnimatorUpdateListener {

    private final WeakReference<View> viewRef;

    public InvalidateViewOnUpdate(View view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View view = viewRef.get();
        if (view != null) {
            view.invalidate();
        }
    }
}
