package com.zallalia.agri1;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the phone does for the tests: starts the app, taps, goes offline, lets the main looper run
 * while background work finishes; and puts files where the stand-in servers serve them.
 */
class Host {

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void tapTile(MainActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridView);
        grid.performItemClick(null, position, position);
        idle();
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Background tasks wait until the test runs them. */
    static PausedExecutorService pauseBackground() {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        return background;
    }

    /** The title and message of the alert on screen, or null when none shows. */
    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null
                : shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
    }

    /** The font of the message that a progress dialog shows. */
    static String fontOfMessage(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.custom).findViewById(android.R.id.message);
        ShadowLegacyTypeface font = Shadow.extract(message.getTypeface());
        return font.getFontDescription().getFamilyName();
    }

    static String noInternetAlert(Context context) {
        return context.getString(R.string.InternetTitle) + ": " + context.getString(R.string.noInternet);
    }

    /** The stand-in servers for one test, serving the files that it puts in a fresh folder. */
    static class Www extends ExternalResource {

        private final TemporaryFolder folder = new TemporaryFolder();
        private StubServer server;

        @Override
        protected void before() throws Throwable {
            folder.create();
            server = new StubServer(folder.getRoot());
        }

        @Override
        protected void after() {
            server.stop();
            folder.delete();
        }

        void serve(String path, String content) throws Exception {
            File file = new File(folder.getRoot(), path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
