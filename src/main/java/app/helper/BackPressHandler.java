/*
 * Finishes the CoreActivity it was built with when back is pressed and there is nothing left to go
 * back to.
 */
package app.helper;

import app.screen.CoreActivity;

/**
 * Back press at the root view: handleBackPress calls handle() when only one view is left.
 */
public class BackPressHandler {
    private final CoreActivity activity;

    public BackPressHandler(CoreActivity activity) {
        this.activity = activity;
    }

    public void handle() {
        activity.finish();
    }
}
