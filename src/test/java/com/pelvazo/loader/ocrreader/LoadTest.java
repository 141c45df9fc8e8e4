/*
 * Robolectric checks of loading with a PIN. They cover the Enter PIN dialog opened by fabInput,
 * and the guards met before a call is placed, in order: empty PIN, phone permission, chosen
 * operator. They also check the dial intent and the operator dialog that stores its choice in the
 * default shared preferences. load types a PIN and presses the dialog's positive button;
 * openOperators opens the operator list and collects its radio buttons.
 */
package com.pelvazo.loader.ocrreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.pelvazo.loader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoadTest {

    @Test
    public void fabInputOpensEnterPinDialogUntilDismissed() {
        OcrCaptureActivity activity = Screen.open().get();
        activity.findViewById(R.id.fabInput).performClick();
        AlertDialog dialog = Screen.dialog();
        assertEquals("Enter PIN", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(R.drawable.ic_keyboard_light,
                shadowOf(((ImageView) dialog.findViewById(R.id.iconConfirmationDialog)).getDrawable()).getCreatedFromResId());
        // pinDialogShowing follows the dialog: it is true while the dialog shows and false once
        // the dismiss has been processed.
        assertTrue(activity.pinDialogShowing);
        dialog.dismiss();
        Screen.idle(0);
        assertFalse(activity.pinDialogShowing);
    }

    @Test
    public void loadNeedsPinCallPermissionAndOperatorThenDials() {
        OcrCaptureActivity activity = Screen.open().get();
        // As after an ad has loaded, so that the dialog's dismiss does not bring back the instruction bar.
        activity.adLoaded = true;
        load(activity, "");
        // An empty PIN stops at a toast, before any permission request.
        assertEquals("Pin Cannot Be Empty, Please Try Again.", ShadowToast.getTextOfLatestToast());

        load(activity, "42");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        // The phone request uses code 122, apart from the code 2 that the camera results use.
        assertEquals(122, request.requestCode);

        Screen.grant(Manifest.permission.CALL_PHONE);
        load(activity, "42");
        View bar = Screen.lastBar(activity, 1);
        // With the permission granted but no operator saved, a bar offers the operator dialog. Its
        // action opens that dialog, and the bar goes away.
        assertEquals("Please select operator and try again.", Screen.text(bar));
        assertEquals("Operator", ((TextView) Screen.action(bar)).getText().toString());
        Screen.action(bar).performClick();
        Screen.idle(1000);
        assertTrue(operatorDialog(activity).isShowing());
        assertFalse(Screen.shown(bar));

        // Saving the two preferences that the operator dialog writes lets the next load dial.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isOperatorSelected", true).putInt("operatorID", 1).apply();
        load(activity, "42");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialed URI carries the PIN 42, with the trailing # encoded as %23.
        assertEquals("tel:*102*42%23", call.getData().toString());
        // Three events for PIN 42 match the three loads of 42, so each non-empty load logs one,
        // including loads that the permission or operator guard stops.
        assertEquals(3, ShadowLog.getLogsForTag("Analytics").stream().filter(log -> log.msg.equals("load_event Bundle[{load_value=42}]")).count());
    }

    @Test
    public void operatorDialogSavesChoiceChecksItAndCloses() {
        OcrCaptureActivity activity = Screen.open().get();
        // Row index 1 is saved as operatorID 1, so a row's index is the stored ID.
        RadioButton first = openOperators(activity)[1];
        assertFalse(first.isChecked());
        first.performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(prefs.getBoolean("isOperatorSelected", false));
        assertEquals(1, prefs.getInt("operatorID", -1));
        // A second of idling lets the dialog close after the choice.
        Screen.idle(1000);
        assertFalse(operatorDialog(activity).isShowing());

        RadioButton[] radios = openOperators(activity);
        assertTrue(radios[1].isChecked());
        // Picking another row unchecks the old one at once, so only one row is ever checked.
        radios[2].performClick();
        assertFalse(radios[1].isChecked());
        assertTrue(radios[2].isChecked());
        assertEquals(2, prefs.getInt("operatorID", -1));
        // Rows rebound after the click, as on a scroll, still show the new choice.
        ListView list = (ListView) radios[2].getParent().getParent();
        for (int i = 0; i < radios.length; i++) {
            // Passing each existing row as convertView rebinds it as a scroll would. The position
            // is i + 1 because the list's first child is not an operator row.
            list.getAdapter().getView(i + 1, list.getChildAt(i + 1), list);
        }
        assertFalse(radios[1].isChecked());
        assertTrue(radios[2].isChecked());
    }

    /** Opens the operator dialog with fabOperator and gives the radio of each operator row. */
    private static RadioButton[] openOperators(OcrCaptureActivity activity) {
        activity.findViewById(R.id.fabOperator).performClick();
        Screen.idle(1000);
        ListView list = activity.findViewById(R.id.dialogplus_list);
        RadioButton[] radios = new RadioButton[activity.getResources().getStringArray(R.array.operators_array).length];
        // The list holds one child ahead of the operator rows, so operator i is child i + 1.
        assertEquals(radios.length + 1, list.getChildCount());
        for (int i = 0; i < radios.length; i++) {
            radios[i] = list.getChildAt(i + 1).findViewById(R.id.rBtnSeletctedOperator);
        }
        return radios;
    }

    private static DialogPlus operatorDialog(OcrCaptureActivity activity) {
        // operatorDialog is private in the activity, so reflection reads it.
        return ReflectionHelpers.getField(activity, "operatorDialog");
    }

    /** Types the PIN into the Enter PIN dialog and presses Load. */
    private static void load(OcrCaptureActivity activity, String pin) {
        activity.findViewById(R.id.fabInput).performClick();
        AlertDialog dialog = Screen.dialog();
        ((EditText) dialog.findViewById(R.id.editTextConfirmationDialog)).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second of idling lets the work posted by the button settle before the caller checks
        // the outcome.
        Screen.idle(1000);
    }
}
