/*
 * Exercises the settings menu and its three sub-screens, checking that Back returns to the menu
 * and that each switch or camera choice is written to the preferences file read here. Each test
 * opens settings with the bottom button and then a row, so Back pops only that row's screen. Both
 * switches on a screen start on, and the camera dialog writes the camerafront key.
 */
package com.Zenrelin.FloatingCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.Zenrelin.FloatingCamera.fragment.ActionFragment;
import com.Zenrelin.FloatingCamera.fragment.CameraFragment;
import com.Zenrelin.FloatingCamera.fragment.GeneralFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTest {

    private SharedPreferences prefs() {
        // Reads the file the settings screens write, so a different name would see only the
        // defaults passed to getBoolean.
        return activity.getSharedPreferences("Flaoting_Camera", Context.MODE_PRIVATE);
    }

    private void open(int row) {
        start();
        click(R.id.settings);
        click(row);
    }

    private void back() {
        // Pops the entry the row click put on the back stack, leaving the menu in the container.
        activity.onBackPressed();
        idle();
    }

    private Switch toggle(int id) {
        Switch view = activity.findViewById(id);
        // performClick flips the switch and fires its listener; the view is returned so the caller
        // can check its new state.
        view.performClick();
        return view;
    }

    @Test
    public void rowsOpenTheirScreensAndBackReturnsToMenu() {
        open(R.id.general);
        assertTrue(shown() instanceof GeneralFragment);
        back();
        assertTrue(shown() instanceof SettingFragment);
        // Back left the menu showing, so the next row can be clicked without reopening settings.
        click(R.id.action);
        assertTrue(shown() instanceof ActionFragment);
        back();
        click(R.id.camera);
        assertTrue(shown() instanceof CameraFragment);
        back();
        assertTrue(shown() instanceof SettingFragment);
    }

    /** Both switches start on, a toggle is saved at once, and the screen shows it when reopened. */
    private void switchesAreSavedAndShownAgain(int screen, int first, String firstKey, int second, String secondKey) {
        open(screen);
        assertTrue(((Switch) activity.findViewById(first)).isChecked());
        assertTrue(((Switch) activity.findViewById(second)).isChecked());
        toggle(first);
        // The default of true means this passes only if false was actually stored.
        assertFalse(prefs().getBoolean(firstKey, true));
        back();
        // Reopening builds the screen anew, so its switch state must come from the saved value.
        click(screen);
        assertFalse(((Switch) activity.findViewById(first)).isChecked());
        assertFalse(toggle(second).isChecked());
        assertFalse(prefs().getBoolean(secondKey, true));
    }

    @Test
    public void generalSwitchesAreSaved() {
        switchesAreSavedAndShownAgain(R.id.general, R.id.sound, "Sound", R.id.vibrate, "Vibration");
    }

    @Test
    public void actionSwitchesAreSaved() {
        switchesAreSavedAndShownAgain(R.id.action, R.id.camera, "Cameraon", R.id.video, "Videoon");
    }

    private AlertDialog askCamera() {
        click(R.id.cameralayout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is the appcompat one, so its title uses the appcompat id.
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Select the Default Camera", title.getText().toString());
        return dialog;
    }

    private void pick(AlertDialog dialog, int which) {
        ListView items = dialog.getListView();
        items.performItemClick(items.getChildAt(which), which, which);
        idle();
    }

    @Test
    public void cameraChoiceIsSaved() {
        open(R.id.camera);
        // Item 0 stores camerafront as true and item 1 as false.
        pick(askCamera(), 0);
        assertTrue(prefs().getBoolean("camerafront", false));
        // Cancelling the dialog keeps the earlier choice.
        askCamera().cancel();
        idle();
        assertTrue(prefs().getBoolean("camerafront", false));
        pick(askCamera(), 1);
        assertFalse(prefs().getBoolean("camerafront", true));
    }
}
