/*
 * Scrolls an ImageView's content sideways without end once setup is called, until CancelAnimation
 * clears it.
 */
package com.lornevan.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * Banner background that slowly scrolls its image sideways, back and forth, until cancelled.
 */
public class AnimatedImageView extends ImageView {

    public AnimatedImageView(Context context) {
        super(context);
    }

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup() {
        // Moves from 10% of the view's own width to the left to 10% to the right, 20 seconds per
        // pass at constant speed; REVERSE with INFINITE repeats sends it back the same way each
        // time.
        TranslateAnimation scroll = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        scroll.setDuration(20000);
        scroll.setInterpolator(new LinearInterpolator());
        scroll.setRepeatCount(Animation.INFINITE);
        scroll.setRepeatMode(Animation.REVERSE);
        startAnimation(scroll);
    }

    public void CancelAnimation() {
        clearAnimation();
    }
}
