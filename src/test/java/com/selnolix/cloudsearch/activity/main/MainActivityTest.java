/*
 * Drives MainActivity, the search screen, through its T9 keyboard, input field, keyword list, back
 * key, incoming intents and one-time guides. start() builds a visible activity in non-touch mode,
 * puts the app-wide ScreenFullHalfSwitcher back on its default panel and runs 500 ms of looper
 * time. key() finds a keyboard cell by the exact text of its R.id.text view, where letter keys
 * read digit, newline, letters. press() sends a key-down only, and rowText lays the keyword list
 * out at a fixed size so the wanted row has a view holder to read.
 */
package com.selnolix.cloudsearch.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolix.cloudsearch.AppHost;
import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.ScreenFullHalfSwitcher;
import com.selnolix.cloudsearch.bean.HistorySearchInfo;
import com.selnolix.cloudsearch.datahelper.HistorySearchHelper;
import com.selnolix.cloudsearch.guidepage.Guide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start(Intent intent) {
        AppHost.remoteControl();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        // the panel state is the app's singleton: each test starts from the first panel
        ScreenFullHalfSwitcher.getInstance().switchTo(ScreenFullHalfSwitcher.STATE_DEFAULT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    /**
     * A missing label throws AssertionError rather than returning null, so the test fails naming
     * that key.
     */
    private static TextView key(MainActivity activity, String label) {
        ViewGroup grid = activity.findViewById(R.id.keyboard);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.text);
            if (text.getText().toString().equals(label)) {
                return text;
            }
        }
        throw new AssertionError("no key " + label);
    }

    private static String input(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.keyword_input)).getText().toString();
    }

    /**
     * One 16 ms step per frame; while the choreographer is paused, only these steps move an
     * animation along.
     */
    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * No key-up follows, so only handlers that act on key-down are exercised.
     */
    private static void press(View view, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void t9KeyboardTypesDeletesClearsAndHandsFocusOn() {
        MainActivity activity = start(new Intent());
        assertEquals("the start opens on the keyboard, menu closed", View.GONE,
                activity.findViewById(R.id.main_mask_bg).getVisibility());
        View inputLayout = activity.findViewById(R.id.input_text_layuout);

        // Keys with a single digit type it at once and leave the input's background unset.
        key(activity, "1").performClick();
        key(activity, "0").performClick();
        assertEquals("10", input(activity));
        assertNull("a direct key leaves the input undimmed", inputLayout.getBackground());

        // A letter key opens the floating buttons, showing its digit 2 in the centre and hiding
        // the bottom button.
        key(activity, "2\nABC").performClick();
        View floatButtons = activity.findViewById(R.id.float_button_container);
        assertEquals(View.VISIBLE, floatButtons.getVisibility());
        assertEquals("2", ((TextView) activity.findViewById(R.id.center)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bottom).getVisibility());
        // Resting 300 ms on the left button types its letter A, closes the floating buttons and
        // returns focus to the keyboard.
        activity.findViewById(R.id.left).requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("resting on a letter types it", "10A", input(activity));
        assertEquals(View.INVISIBLE, floatButtons.getVisibility());
        assertEquals("focus goes back to the keyboard, menu closed", View.GONE,
                activity.findViewById(R.id.main_mask_bg).getVisibility());
        // Focus followed by a click inside the same 300 ms rest must add one A, not two: 10A
        // becomes 10AA.
        key(activity, "2\nABC").performClick();
        activity.findViewById(R.id.left).requestFocus();
        activity.findViewById(R.id.left).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("a click within the rest types the letter once", "10AA", input(activity));

        // The delete key drops the last character and the clear key empties the input, which also
        // leaves its background unset.
        key(activity, "删除").performClick();
        assertEquals("10A", input(activity));
        key(activity, "清空").performClick();
        assertEquals("", input(activity));
        assertNull(inputLayout.getBackground());

        shadowOf(Looper.getMainLooper()).idle();
        // Right from a keyboard key must put focus on a row whose parent is keyword_container.
        press(key(activity, "3\nDEF"), KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue("the keyword list takes focus", activity.getWindow().getDecorView().findFocus()
                .getParent() == activity.findViewById(R.id.keyword_container));
        // Left from key 4 goes to the collection button, and the menu it opens shows the mask.
        press(key(activity, "4\nGHI"), KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("the collection button opens its menu", View.VISIBLE,
                activity.findViewById(R.id.main_mask_bg).getVisibility());
    }

    @Test
    public void overLongInputIsCutAndBackStepsPanelsThenExitsOnASecondPress() {
        MainActivity activity = start(new Intent());
        TextView input = activity.findViewById(R.id.keyword_input);
        // Sixteen characters go in and fifteen are kept, along with the limit warning toast.
        input.setText("三生三世十里桃花三生三世十里桃花");
        assertEquals("三生三世十里桃花三生三世十里桃", input.getText().toString());
        assertEquals(activity.getString(R.string.input_limit_warnning), ShadowToast.getTextOfLatestToast());

        ScreenFullHalfSwitcher switcher = ScreenFullHalfSwitcher.getInstance();
        // The keyword panel shifts main_layout 780 px to the left.
        switcher.switchTo(ScreenFullHalfSwitcher.STATE_KEYWORD);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(-780f, activity.findViewById(R.id.main_layout).getTranslationX(), 0.1);
        // The panel state is read before any idling, so back returns to the default at once.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ScreenFullHalfSwitcher.STATE_DEFAULT, switcher.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the panel's width animates a frame at a time, as the box draws them
        ShadowChoreographer.setPaused(true);
        // The switch back comes after six frames (96 ms) of narrowing; thirty more frames (480 ms)
        // let the reverse finish, and the width must end at the full 745, not where the narrowing
        // stopped.
        switcher.switchTo(ScreenFullHalfSwitcher.STATE_KEYWORD);
        frames(6);
        switcher.switchTo(ScreenFullHalfSwitcher.STATE_DEFAULT);
        frames(30);
        ShadowChoreographer.setPaused(false);
        assertEquals("switching back within the narrowing ends at the full width", 745,
                activity.findViewById(R.id.keyword_fragment_container).getLayoutParams().width);

        // From the default panel the first back only shows the press-again toast.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.backAgain), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A gap of 3 s exceeds the 2 s window, so this press counts as a first press again; the
        // one right after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse("more than 2 s apart", activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void queriesFromTheWidgetAndTheVoiceFillTheInput() {
        // The widget intent's query extra fills the input; the voice intent's Args array fills it
        // with its first element only.
        MainActivity widget = start(new Intent("com.selnolix.cloudsearch.fromwidget").putExtra("query", "熊出没"));
        assertEquals("熊出没", input(widget));
        MainActivity voice = start(new Intent("selnolix.voice.control.action.CLOUD_SEARCH")
                .putExtra("Args", new String[]{"青云志", "other"}));
        assertEquals("青云志", input(voice));
    }

    @Test
    public void emptyInputListsSearchHistoryThenTopSearchesAndCleaningHistoryShowsAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        HistorySearchHelper history = HistorySearchHelper.getInstance();
        String[] words = {"A1", "B2", "C3", "D4", "E5", "青云志"};
        for (int i = 0; i < words.length; i++) {
            // Six searches go in with rising times from 1000 to 1005. The wait lasts until the
            // store answers five, led by the newest, 青云志.
            history.insert(context, new HistorySearchInfo(words[i], String.valueOf(1000 + i)));
        }
        AppHost.waitFor(() -> history.queryAll(context).size() == 5
                && history.queryAll(context).get(0).getKeyword().equals("青云志"), 5000);

        MainActivity activity = start(new Intent());
        RecyclerView list = activity.findViewById(R.id.keyword_container);
        // Ten rows: the five history searches first, then top searches from row 5, each tagged by
        // row.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("青云志", rowText(list, 0, R.id.keyword));
        assertEquals("历史搜索", rowText(list, 0, R.id.keyword_tag));
        assertEquals("三生三世十里桃花", rowText(list, 5, R.id.keyword));
        assertEquals("热门搜索", rowText(list, 5, R.id.keyword_tag));
        View clean = activity.findViewById(R.id.clean_history);
        assertEquals(View.VISIBLE, clean.getVisibility());

        // After clean, a single idle is enough for the list to start with top searches and for the
        // clean button to hide.
        clean.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("三生三世十里桃花", rowText(list, 0, R.id.keyword));
        assertEquals("热门搜索", rowText(list, 0, R.id.keyword_tag));
        assertEquals(View.INVISIBLE, clean.getVisibility());
    }

    @Test
    public void aQueryWithNoSuggestionYetTakesTheFocusOnItsOwnRow() {
        MainActivity activity = start(new Intent());
        // A query with an empty suggestion list still gets a row of its own at position 0, and
        // right from the keyboard must focus it.
        activity.getKeywordFragment().onNotify("Q", new ArrayList<>(), false);
        shadowOf(Looper.getMainLooper()).idle();
        press(key(activity, "3\nDEF"), KeyEvent.KEYCODE_DPAD_RIGHT);
        RecyclerView list = activity.findViewById(R.id.keyword_container);
        assertEquals("the typed query's row", 0,
                list.getChildLayoutPosition(activity.getWindow().getDecorView().findFocus()));
    }

    /**
     * The list is measured and laid out at an exact 745 by 5000 px first, because
     * findViewHolderForAdapterPosition returns null for a row that has not been laid out.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(745, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 745, 5000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getText().toString();
    }

    @Test
    public void eachGuideShowsOnce() {
        start(new Intent());
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE));
        int before = wm.getViews().size();
        final boolean[] dismissed = {false};
        // Showing a guide adds one window, and ENTER on its last child dismisses it, calls the
        // listener and removes the window.
        Guide.getInstance().setGuide("Collection_Interface_Tips", event -> dismissed[0] = true).show();
        assertEquals(before + 1, wm.getViews().size());
        ViewGroup container = (ViewGroup) wm.getViews().get(before);
        press(container.getChildAt(container.getChildCount() - 1), KeyEvent.KEYCODE_ENTER);
        assertTrue(dismissed[0]);
        assertEquals(before, wm.getViews().size());

        // Asking for the same guide a second time adds no window.
        Guide.getInstance().setGuide("Collection_Interface_Tips", null).show();
        assertEquals("shown once", before, wm.getViews().size());

        // a guide asked for while another shows waits, unseen, for a later call
        Guide.getInstance().setGuide("Collection_Tips", null).show();
        Guide.getInstance().setGuide("Collection_Location_Tips", null).show();
        assertEquals(before + 1, wm.getViews().size());
        container = (ViewGroup) wm.getViews().get(before);
        // After the first guide is dismissed, asking again for the one that waited puts exactly
        // one window up.
        press(container.getChildAt(container.getChildCount() - 1), KeyEvent.KEYCODE_ENTER);
        Guide.getInstance().setGuide("Collection_Location_Tips", null).show();
        assertEquals(before + 1, wm.getViews().size());
    }
}
