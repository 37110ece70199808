/*
 * Shared hover handler that moves focus to a view when the pointer enters it, so pointer and D-pad
 * focus agree; every other hover event is left unhandled.
 */
package com.selnolix.cloudsearch.customerview;

import android.view.MotionEvent;
import android.view.View;

public class HoverListener implements View.OnHoverListener{

    public static HoverListener instance = new HoverListener();

    @Override
    public boolean onHover(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            view.requestFocusFromTouch();
            return true;
        }
        return false;
    }

}
