/*
 * Runs under Robolectric with native graphics and builds an activity that places each KK widget
 * once in a vertical page. It also shows a KKToast, a KKProgressDialog and a KKDialog. The test
 * advances the paused frame clock so the animations settle, then lays the page out at exactly
 * 1280x720 and draws it into a bitmap. It saves the bitmap as target/kk-widgets.png and prints
 * each widget's laid-out size along with the toast and dialog results.
 */
package com.selnolix.android.kkui.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The KK widget library in use: an activity with each widget once, drawn to
 * target/kk-widgets.png (mvn -q test -Dtest=KKWidgetsExample).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KKWidgetsExample {

    /**
     * A plain activity: KKActivity reads PhoneWindow.mBackgroundResource, which Android 10 and
     * later no longer have, so it cannot run on this host's SDK 35.
     */
    public static class WidgetsActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // One vertical column, so the widgets stack top to bottom in the order of the array
            // below.
            LinearLayout page = new LinearLayout(this);
            page.setOrientation(LinearLayout.VERTICAL);
            // a dark page, as the TV shows them: the check box, radio button and list item draw in white
            page.setBackgroundColor(0xFF10151C);
            KKButton button = new KKButton(this);
            button.setText("KKButton");
            KKCheckBox checkBox = new KKCheckBox(this);
            checkBox.setChecked(true);
            KKRadioButton radio = new KKRadioButton(this);
            radio.setChecked(true);
            KKSwitch kkSwitch = new KKSwitch(this);
            kkSwitch.setText("KKSwitch");
            // this host's theme gives the switch no thumb or track
            kkSwitch.setThumbDrawable(block(0xFF2FA8FF, 40));
            kkSwitch.setTrackDrawable(block(0xFF404040, 80));
            KKEditText edit = new KKEditText(this);
            edit.getEditText().setText("KKEditText");
            KKAutoCompleteTextView auto = new KKAutoCompleteTextView(this);
            KKListItem item = new KKListItem(this);
            item.SetLeftText("KKListItem");
            KKListView list = new KKListView(this);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{"KKListView"}));
            KKProgressbar progress = new KKProgressbar(this);
            progress.setMax(100);
            progress.setProgress(40);
            KKMediaProgressbar media = new KKMediaProgressbar(this);
            media.setMax(100);
            media.setProgress(30);
            media.setSecondProgress(60);
            // The last three bars are built with no settings, so they draw with their own
            // defaults.
            View[] widgets = {button, checkBox, radio, kkSwitch, edit, auto, item, list, progress, media,
                    new DownLoadProgressbar(this), new CirculationHorizontalProgressbar(this),
                    new KKHorizontalCirculationProgressbar(this)};
            for (View widget : widgets) {
                // Each widget fills the page's width and takes its own height, so the printed
                // heights show each widget's natural size.
                page.addView(widget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            setContentView(page);
            // The toast and both dialogs are shown after setContentView, so the page is in place
            // when they appear.
            KKToast.makeText(this, "KKToast").show();
            KKProgressDialog loading = new KKProgressDialog(this, 0, 1);
            loading.setText("KKProgressDialog");
            loading.show();
            new KKDialog.Builder(this).setTitle("KKDialog").setMessage("KKDialog").setPositiveButton("OK", null).show();
        }
    }

    /**
     * A solid drawable of the given colour, width pixels wide and 30 high. It gives the thumb 40
     * and the track 80, so the thumb can slide along the track.
     */
    private static GradientDrawable block(int colour, int width) {
        GradientDrawable block = new GradientDrawable();
        block.setColor(colour);
        block.setSize(width, 30);
        return block;
    }

    @Test
    public void run() throws Exception {
        // the circulation bars animate for ever: frames come only as the clock goes on
        ShadowChoreographer.setPaused(true);
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window, so onCreate's toast and dialogs are shown before the clock runs.
        WidgetsActivity activity = Robolectric.buildActivity(WidgetsActivity.class).setup().visible().get();
        // the check box and radio button animate to checked, a frame at each step of the clock
        for (int frame = 0; frame < 4; frame++) {
            // Four steps of 300 ms move the paused clock 1.2 seconds, and each step lets one frame
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // The page is the first and only child of the content view that setContentView filled.
        View page = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Measure and layout are forced here so the drawing is exactly 1280x720, whatever size the
        // host window has.
        page.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1280, 720);
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so target/ must already exist; if it is
        // missing, the test fails here with FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/kk-widgets.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ViewGroup group = (ViewGroup) page;
        // Widths and heights come from the forced layout above, so each line shows the size the
        // widget took in the 1280-wide page.
        for (int i = 0; i < group.getChildCount(); i++) {
            View widget = group.getChildAt(i);
            System.out.println(widget.getClass().getSimpleName() + " " + widget.getWidth() + "x" + widget.getHeight());
        }
        // getLatestToast() returns the last toast shown, and getShownDialogs() lists the dialogs
        // shown during the test.
        System.out.println("toast: " + ShadowToast.getLatestToast().getView().getClass().getSimpleName()
                + ", dialogs: " + ShadowDialog.getShownDialogs().size() + ", drawn to target/kk-widgets.png");
    }
}
