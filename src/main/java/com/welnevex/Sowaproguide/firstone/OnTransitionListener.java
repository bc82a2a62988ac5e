package com.welnevex.Sowaproguide.firstone;

import android.transition.Transition;

/** A transition listener that does nothing; callers override the events they need. */
public class OnTransitionListener implements Transition.TransitionListener {

    /**
     * The empty bodies let a subclass override only the events it needs, not all five.
     */
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
