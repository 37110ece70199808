/*
 * Exercises the KK widget library under Robolectric. Each test builds a vertical LinearLayout page
 * inside a started, visible activity, adds a widget, and drives it with calls, touch events or
 * clock steps before checking what it shows. page() pauses the choreographer, so animation frames
 * only run when idle() moves the main looper on in 16 ms steps; tests that animate call idle()
 * after attaching views. touch() sends single events at a fixed y, and findList walks a popup
 * window's view tree down to its list rows.
 */
package com.selnolix.android.kkui.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The KK widget library's rules, on a page of a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class KKWidgetsTest {

    /**
     * Builds a fresh activity on each call and makes the page its content view, so widgets added
     * to it are attached to a window and get their attach and detach callbacks. The choreographer
     * pause is set here, before any widget exists, so no animation can start on unpaused frames.
     */
    private static LinearLayout page() {
        // animations for ever: frames come only as the clock goes on
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(page);
        return page;
    }

    /** The clock goes on a frame at a time, as a paused choreographer draws one frame a step. */
    private static void idle(long ms) {
        // Rounds up to whole frames: idle(100) runs 7 steps, or 112 ms; idle(2800) runs exactly
        // 175; idle(0) runs none.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void touch(View view, int action, float x) {
        // Down time and event time are both taken from the same clock reading, and y is always 5,
        // so only x decides whether the point falls inside or outside the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 5, 0));
    }

    @Test
    public void buttonKeepsTheBackgroundItIsGivenAndTheTextItLastGot() {
        LinearLayout page = page();
        // The attribute set carries only an opaque red background, so the constructor's handling
        // of android:background is checked on its own.
        AttributeSet red = Robolectric.buildAttributeSet().addAttribute(android.R.attr.background, "#FFFF0000").build();
        KKButton button = new KKButton(page.getContext(), red);
        // The colour comes back as a ColorDrawable of the same value, so the constructor kept the
        // given background instead of putting a default in its place.
        assertEquals(0xFFFF0000, ((ColorDrawable) button.getBackground()).getColor());

        // The selector has a pressed item and an item with an empty state set; setKkButtonBg must
        // treat the stateless item as the normal look.
        StateListDrawable selector = new StateListDrawable();
        ColorDrawable normal = new ColorDrawable(0xFF0000FF);
        selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFF00FF00));
        selector.addState(new int[]{}, normal);
        button.setKkButtonBg(selector);
        StateListDrawable built = (StateListDrawable) button.getBackground();
        // Looking up a plain enabled state in the built selector must land on the very same normal
        // drawable instance.
        assertSame("the item without states is the normal look", normal,
                built.getStateDrawable(built.findStateDrawableIndex(new int[]{android.R.attr.state_enabled})));
        // The built selector answers enabled plus focused with an item whose first state is
        // state_focused, a focused look the given selector never had.
        int focused = built.findStateDrawableIndex(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused});
        assertEquals("an enabled button with focus shows the focused default", android.R.attr.state_focused,
                built.getStateSet(focused)[0]);

        // The text is set and then set again to the empty string, so the second value must replace
        // the first completely, with no characters left over.
        button.setText("OK");
        button.setText("");
        assertEquals("", button.getText().toString());
        assertEquals("nothing is shown", 0, button.length());

        // The button is attached and clicked with a listener, then the listener is cleared while
        // 700 ms of frames run any work the click posted; there is no assertion, so this part
        // passes as long as nothing throws.
        page.addView(button);
        button.setOnClickListener(v -> {
        });
        button.performClick();
        button.setOnClickListener(null);
        idle(700);
    }

    @Test
    public void checkBoxTogglesOnlyOnAReleaseInsideAndLeavesNoPress() {
        LinearLayout page = page();
        KKCheckBox box = new KKCheckBox(page.getContext());
        page.addView(box);
        // One idle step lets the attached box be laid out before touches arrive.
        idle(100);
        touch(box, MotionEvent.ACTION_DOWN, 5);
        // The move and release at x 500 fall outside the box, so this press must end without
        // toggling.
        touch(box, MotionEvent.ACTION_MOVE, 500);
        touch(box, MotionEvent.ACTION_UP, 500);
        assertFalse(box.isChecked());
        // A down and up both at x 5 are a release inside, which toggles once, and the pressed
        // state must be cleared afterwards.
        touch(box, MotionEvent.ACTION_DOWN, 5);
        touch(box, MotionEvent.ACTION_UP, 5);
        assertTrue(box.isChecked());
        assertFalse(box.isPressed());
    }

    @Test
    public void editTextFromAttributesAndItsCompletionPopup() {
        LinearLayout page = page();
        // Padding is given in px, so 10px stays 10 with no density scaling.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.paddingStart, "10px")
                .addAttribute(android.R.attr.alpha, "0.5").build();
        KKEditText edit = new KKEditText(page.getContext(), attrs);
        // Padding set on the outer widget must arrive on its inner edit text.
        assertEquals(10, edit.getEditText().getPaddingStart());
        assertTrue("no end padding given", edit.getEditText().getPaddingEnd() >= 0);
        // Alpha stays on the outer widget only; the inner text keeps 1, so the visible fade is 0.5
        // rather than 0.5 × 0.5 = 0.25.
        assertEquals(0.5f, edit.getAlpha(), 0.001);
        assertEquals("the text fades once, with the widget", 1f, edit.getEditText().getAlpha(), 0.001);

        KKAutoCompleteTextView auto = new KKAutoCompleteTextView(page.getContext());
        page.addView(auto);
        // The view is attached and laid out before the adapter is set and the dropdown is shown.
        idle(100);
        auto.setAdapter(new ArrayAdapter<>(page.getContext(), android.R.layout.simple_list_item_1, new String[]{"青云志"}));
        auto.showDropDown();
        idle(100);
        // The dropdown lives in its own window, so its list is found from the last view the window
        // manager added.
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE));
        ListView rows = findList(windows.getViews().get(windows.getViews().size() - 1));
        // Tapping row 0 must copy that row's text into the inner edit text.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals("a tapped row completes the text", "青云志", auto.getEditText().getText().toString());
    }

    /**
     * Depth-first search that returns the first ListView or null. The start view is cast to
     * ViewGroup, so it must be a list or a group, and only children that are groups are searched
     * further.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewGroup) {
                ListView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void barsTakeTheirSizeFromTheSpecAndSweepTheirWidthUntilDetached() {
        LinearLayout page = page();
        KKMediaProgressbar media = new KKMediaProgressbar(page.getContext());
        // The spec allows at most 400 px wide, but the value 436 carries no state bits, so the bar
        // measures 436 px wide and sets no MEASURED_STATE_TOO_SMALL flag.
        media.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));
        assertEquals(436, media.getMeasuredWidthAndState());

        // Both bars get layout_width match_parent from their attributes but are added with
        // explicit 600 px params, so the measured 600 must come from the spec the page hands them.
        AttributeSet matchParent = Robolectric.buildAttributeSet().addAttribute(android.R.attr.layout_width, "match_parent").build();
        ViewGroup[] bars = {new CirculationHorizontalProgressbar(page.getContext(), matchParent),
                new KKHorizontalCirculationProgressbar(page.getContext(), matchParent)};
        for (ViewGroup bar : bars) {
            page.addView(bar, new LinearLayout.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // 175 frames of 16 ms give the indicator time to travel past the middle of the 600 px bar.
        idle(2800);
        for (ViewGroup bar : bars) {
            assertEquals(600, bar.getMeasuredWidthAndState());
            // Child 0 is the moving indicator; a translation over 300 px means it has crossed half
            // the bar.
            assertTrue("the indicator sweeps the bar", bar.getChildAt(0).getTranslationX() > 300);
            page.removeView(bar);
        }
        // Any frame left pending by the detach runs during these 300 ms; the positions are read
        // afterwards, and a further second of frames must leave them unchanged.
        idle(300);
        float[] stopped = {bars[0].getChildAt(0).getTranslationX(), bars[1].getChildAt(0).getTranslationX()};
        idle(1000);
        for (int i = 0; i < bars.length; i++) {
            assertEquals("a detached bar no longer animates", stopped[i], bars[i].getChildAt(0).getTranslationX(), 0);
        }
    }

    @Test
    public void progressStepsForwardInTheOrderItIsSet() {
        KKProgressbar progress = new KKProgressbar(page().getContext());
        List<Long> shown = new ArrayList<>();
        // Every value the bar reports is recorded, boxed as a Long.
        progress.setOnProgressUpdateListener(shown::add);
        progress.setProgress(40);
        progress.setProgress(60);
        progress.setProgress(80);
        // Three targets are set back to back, then five seconds of frames let the steps toward
        // them finish.
        idle(5000);
        // Each reported value must be at least the one before, so a higher target set during a
        // step never pulls the shown value back. An empty list fails at the last line, where
        // get(-1) throws.
        for (int i = 1; i < shown.size(); i++) {
            assertTrue("never back: " + shown, shown.get(i) >= shown.get(i - 1));
        }
        assertEquals(80L, (long) shown.get(shown.size() - 1));
    }

    @Test
    public void progressDialogTakesAnOpaqueTextColour() {
        KKProgressDialog dialog = new KKProgressDialog(page().getContext(), 0, 1);
        dialog.setText("加载中");
        // Text and colour are stored before initView runs, so initView must apply both to the
        // R.id.textview view it builds.
        dialog.setTextColor(0xFFFF0000);
        dialog.initView();
        assertEquals(0xFFFF0000, ((TextView) dialog.findViewById(R.id.textview)).getCurrentTextColor());
    }
}
