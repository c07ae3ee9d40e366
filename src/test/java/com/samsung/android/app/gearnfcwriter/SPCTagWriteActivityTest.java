/*
 * Drives the screen through Robolectric. Each test launches it with StartApp.launch, sometimes
 * with rows in the paired-watch registry, and reads back views, action-bar state, the finishing
 * flag or the package manager. Typing an address and finding a connected watch lead to one
 * outcome: a 17-character address enables Ready and swaps the description to description3.
 * Anything else leaves Ready disabled and shows the first description.
 */
package com.samsung.android.app.gearnfcwriter;

import static com.samsung.android.app.gearnfcwriter.StartApp.launch;
import static com.samsung.android.app.gearnfcwriter.StartApp.watch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The screen: opening, the connected watch's address, typing, the up button, rotation, the SEND_PAIRED_BT action. */
@RunWith(RobolectricTestRunner.class)
public class SPCTagWriteActivityTest {

    private static String text(SPCTagWriteActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void screenOpens() {
        // With no registry rows the field starts empty, so Ready starts disabled.
        SPCTagWriteActivity activity = launch().get();
        ActionBar actionBar = activity.getActionBar();
        assertEquals(activity.getString(R.string.app_name), actionBar.getTitle());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(activity.getString(R.string.description), text(activity, R.id.text_description));
        assertEquals("", text(activity, R.id.bluetooth_address));
        assertFalse(activity.findViewById(R.id.btn_ready).isEnabled());
        ImageView image = activity.findViewById(R.id.img_nfc_tagging_anim);
        // The tagging animation must already be running once setup() has resumed the screen.
        assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());
    }

    @Test
    public void fillsTheConnectedWatchAddress() {
        // Only the third row is expected to fill the field. The first has a name of the same form
        // but connected 1. The second has connected 2 but another name. So both the connected
        // value and the name take part in the choice.
        SPCTagWriteActivity activity = launch(
                watch("GALAXY Gear (1111)", "11:11:11:11:11:11", 1),
                watch("Other watch", "22:22:22:22:22:22", 2),
                watch("GALAXY Gear (3333)", "33:33:33:33:33:33", 2)).get();
        assertEquals("33:33:33:33:33:33", text(activity, R.id.bluetooth_address));
        assertTrue(activity.findViewById(R.id.btn_ready).isEnabled());
        assertEquals(activity.getString(R.string.description3), text(activity, R.id.text_description));
    }

    @Test
    public void typingEnablesReadyOnlyAt17Characters() {
        SPCTagWriteActivity activity = launch().get();
        EditText field = activity.findViewById(R.id.bluetooth_address);
        // One character short of the 17 in 00:11:22:AA:BB:CC keeps Ready off and the first
        // description shown.
        field.setText("00:11:22:AA:BB:C");
        assertFalse(activity.findViewById(R.id.btn_ready).isEnabled());
        assertEquals(activity.getString(R.string.description), text(activity, R.id.text_description));
        field.setText("00:11:22:AA:BB:CC");
        assertTrue(activity.findViewById(R.id.btn_ready).isEnabled());
        assertEquals(activity.getString(R.string.description3), text(activity, R.id.text_description));
        // Clearing the field turns both back, so the change is not one-way.
        field.setText("");
        assertFalse(activity.findViewById(R.id.btn_ready).isEnabled());
        assertEquals(activity.getString(R.string.description), text(activity, R.id.text_description));
    }

    @Test
    public void upButtonFinishes() {
        SPCTagWriteActivity activity = launch().get();
        // The home item is the up arrow that screenOpens finds enabled; pressing it finishes the
        // screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationKeepsAddressAndDescription() {
        ActivityController<SPCTagWriteActivity> controller = launch();
        SPCTagWriteActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.bluetooth_address)).setText("00:11:22:AA:BB:CC");
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric recreates the activity on a configuration change unless its manifest entry
        // declares the change handled. So the assertSame below requires that the screen handles
        // rotation itself and keeps its views.
        controller.configurationChange(landscape);
        assertSame(activity, controller.get());
        assertEquals("00:11:22:AA:BB:CC", text(activity, R.id.bluetooth_address));
        assertEquals(activity.getString(R.string.description3), text(activity, R.id.text_description));
    }

    @Test
    public void sendPairedBtOpensTheScreen() {
        // Resolves the action through the manifest's intent filters, with no component named, so
        // this fails if the filter for ACTION_TO_TAG_WRITER is missing.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent(SPCTagWriteActivity.ACTION_TO_TAG_WRITER), 0);
        assertEquals(SPCTagWriteActivity.class.getName(), info.activityInfo.name);
    }
}
