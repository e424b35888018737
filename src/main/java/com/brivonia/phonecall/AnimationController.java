/*
 * Chains two animations through a SwitchListener. When the closing panel's animation ends, the
 * listener hides that panel, shows the other one and only then starts the opening animation with
 * the caller's listener. open goes from the menu to the keypad, and close goes back.
 */
package com.brivonia.phonecall;

import android.view.View;
import android.view.animation.Animation;

/**
 * Switches the call screen between the in-call menu and the keypad: the shown panel shrinks away,
 * then the other one grows in; the listener hears the second animation.
 */
public class AnimationController {

    public static void open(final MenuView menuView, final KeyBoardUIView keyBoardUIView,
                            final Animation.AnimationListener listener) {
        menuView.closeAnimation(new SwitchListener(menuView, keyBoardUIView) {
            @Override
            void showNext() {
                keyBoardUIView.openAnimation(listener);
            }
        });
    }

    public static void close(final MenuView menuView, final KeyBoardUIView keyBoardUIView,
                             final Animation.AnimationListener listener) {
        keyBoardUIView.closeAnimation(new SwitchListener(keyBoardUIView, menuView) {
            @Override
            void showNext() {
                menuView.openAnimation(listener);
            }
        });
    }

    /**
     * Holds both panels so visibility is swapped exactly when the first animation ends, never at
     * its start.
     */
    private abstract static class SwitchListener implements Animation.AnimationListener {
        private final View from;
        private final View to;

        SwitchListener(View from, View to) {
            this.from = from;
            this.to = to;
        }

        abstract void showNext();

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The swap happens before showNext, so the opening animation starts on a view that is
            // already visible.
            from.setVisibility(View.GONE);
            to.setVisibility(View.VISIBLE);
            showNext();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
