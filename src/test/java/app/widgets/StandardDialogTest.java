/*
 * Builds StandardDialog instances under Robolectric, each hosted by a bare Activity, and checks
 * the behaviour through the dialog's own views. One test shows a two-button dialog twice, sharing
 * one list into which each callback writes a marker, so click order and dismissal are checked
 * together. The other builds an input dialog and checks that the confirm button turns on only for
 * acceptable text, and that the input callback gets that text.
 */
package app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.lorriren.standard.ui.R;
import cn.lorriren.standard.ui.widget.dialog.StandardDialog;
import kotlin.Unit;

/**
 * The app-wide StandardDialog: its buttons run the builder's callbacks and close the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StandardDialogTest {

    /**
     * Each callback appends its marker to the caller's list and returns Unit.INSTANCE, since the
     * Builder takes Kotlin functions that Java lambdas must end with an explicit Unit.
     */
    private StandardDialog build(Activity activity, List<String> calls) {
        return new StandardDialog.Builder(activity)
                .setTitle("新建共享空间")
                .setMessage("message")
                .setPositiveButton("确定", (DialogInterface d, Integer which) -> {
                    calls.add("positive");
                    return Unit.INSTANCE;
                })
                .setNegativeButton("取消", (DialogInterface d, Integer which) -> {
                    calls.add("negative");
                    return Unit.INSTANCE;
                })
                .create();
    }

    @Test
    public void confirmAndCancelRunTheirCallbacksAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();

        StandardDialog dialog = build(activity, calls);
        dialog.show();
        // The title is read from the layout's tv_title view after show, so the builder's title
        // must have reached the view.
        assertEquals("新建共享空间", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // The second dialog writes into the same list, so the final assertion sees both markers in
        // click order.
        StandardDialog second = build(activity, calls);
        // The negative button is reached by its layout id here, where the positive one was reached
        // through getButton.
        second.show();
        ((Button) second.findViewById(R.id.btn_negative)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());

        assertEquals(List.of("positive", "negative"), calls);
    }

    @Test
    public void inputKeepsConfirmDisabledUntilLongEnough() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CharSequence> typed = new ArrayList<>();
        StandardDialog dialog = new StandardDialog.Builder(activity)
                .setInput("", "请输入空间名称", 2, 10, (DialogInterface d, CharSequence text) -> {
                    typed.add(text.toString());
                    return Unit.INSTANCE;
                })
                .setPositiveButton("确定", (DialogInterface d, Integer which) -> Unit.INSTANCE)
                .create();
        dialog.show();
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The input has no id the test uses, so it is found by searching the window's decor view.
        android.widget.EditText input = find(dialog.getWindow().getDecorView());
        assertFalse(ok.isEnabled());
        // Three characters with surrounding spaces still leave confirm disabled, so the enabling
        // check does not count the raw length; "ab" below is the first text accepted.
        input.setText(" a ");
        assertFalse(ok.isEnabled());
        input.setText("ab");
        assertTrue(ok.isEnabled());
        ok.performClick();
        // The input callback received the text present when confirm was clicked, once.
        assertEquals(List.of("ab"), typed);
    }

    /**
     * Depth-first search returning the first EditText met in child order, or null when the tree
     * has none.
     */
    private static android.widget.EditText find(android.view.View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.EditText e = find(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
