/*
 * Checks that the integer editor dialog from DialogHelper calls onQuit rather than onSave when its
 * field is emptied and OK is pressed, and that the dialog then closes. Each callback appends to
 * one list, so both which callbacks ran and how often show up in a single string comparison.
 */
package com.callerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lanvidor.aitch.ActivitySetLimits;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void anIntegerEditorLeftEmptyQuitsOnOk() {
        // Records calls in order: a save of 42 would appear as "save 42", a quit as "quit".
        final ArrayList<String> calls = new ArrayList<>();
        DialogHelper.dialogEditInteger(Robolectric.buildActivity(ActivitySetLimits.class).setup().get(), 42,
                new DialogHelper.DialogEditIntegerInterface() {
                    public void onSave(int number) { calls.add("save " + number); }
                    public void onQuit() { calls.add("quit"); }
                });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // The field is found by its prefilled text "42", the value passed in, so no view id is
        // needed.
        dialog.getWindow().getDecorView().findViewsWithText(found, "42", View.FIND_VIEWS_WITH_TEXT);
        ((EditText) found.get(0)).setText("");

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted on the main looper, so the click handler and the dismissal have
        // finished before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // Only one quit and no save: an empty field must not be read as a number.
        assertEquals("[quit]", calls.toString());
        assertFalse(dialog.isShowing());
    }
}
