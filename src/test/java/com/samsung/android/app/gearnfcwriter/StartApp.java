/*
 * Sets up the app's surroundings under Robolectric and also works as a runnable tool. main runs
 * the show test through JUnit, which launches the screen and prints its title, address,
 * description and Ready state. launch is the one path every test uses to start the screen. Its
 * steps run before setup(), so the activity sees NFC hardware and the registry rows from its first
 * create.
 */
package com.samsung.android.app.gearnfcwriter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;

import standin.DeviceRegistryProvider;

/**
 * Starts the app under Robolectric, its host, and prints what the screen shows. With the system
 * properties watch.name and watch.address, the watch registry holds that watch, connected.
 * The host's part (NFC hardware, the registry, the launch) is in {@link #launch}, which the tests use too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when show passed, so a script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** A registry row, as the paired-watch registry holds it. */
    static ContentValues watch(String name, String btId, int connected) {
        // The four keys match the columns DeviceRegistryProvider returns; device_fixed_name just
        // repeats the name.
        ContentValues row = new ContentValues();
        row.put("device_name", name);
        row.put("bt_id", btId);
        row.put("connected", connected);
        row.put("device_fixed_name", name);
        return row;
    }

    /** Gives the phone NFC hardware, registers the registry holding these rows, and launches the app. */
    static ActivityController<SPCTagWriteActivity> launch(ContentValues... watches) {
        Application app = RuntimeEnvironment.getApplication();
        // Both the NFC shadow and the system feature are set, so an NFC adapter exists when the
        // activity resumes, where TagWriteTest expects foreground dispatch.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // The provider is registered before the inserts, so the rows land in it at its authority.
        Robolectric.setupContentProvider(DeviceRegistryProvider.class, DeviceRegistryProvider.AUTHORITY);
        for (ContentValues row : watches) {
            app.getContentResolver().insert(DeviceRegistryProvider.DEVICE_URI, row);
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume and makes the screen visible, so get() returns a
        // resumed activity.
        return Robolectric.buildActivity(SPCTagWriteActivity.class, launcher).setup();
    }

    @Test
    public void show() {
        String name = System.getProperty("watch.name");
        // With watch.name set, the row is marked connected 2, the value that
        // fillsTheConnectedWatchAddress expects the screen to pick.
        SPCTagWriteActivity activity = name == null ? launch().get()
                : launch(watch(name, System.getProperty("watch.address"), 2)).get();
        System.out.println("Title:       " + activity.getActionBar().getTitle());
        System.out.println("Address:     " + ((TextView) activity.findViewById(R.id.bluetooth_address)).getText());
        System.out.println("Description: " + ((TextView) activity.findViewById(R.id.text_description)).getText());
        System.out.println("Ready:       " + (activity.findViewById(R.id.btn_ready).isEnabled() ? "enabled" : "disabled"));
    }
}
