/*
 * The README's start: does the host's part and no more. It runs the stand-in servers of
 * stubs/server on the sample folder stubs/sample, launches MainActivity under Robolectric, lets
 * the main looper run while the keys list is fetched, prints the home tiles' titles and the keys,
 * and writes the screen to target/home.png.
 */
package com.zallalia.agri1;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(new File("stubs/sample"));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            SharedPreferences keys = activity.getSharedPreferences("keys", Context.MODE_PRIVATE);
            for (int i = 0; i < 100 && keys.getAll().isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            GridView grid = activity.findViewById(R.id.gridView);
            for (int i = 0; i < grid.getCount(); i++) {
                System.out.println("tile " + (i + 1) + ": " + ((DrawerItem) grid.getItemAtPosition(i)).getItemName());
            }
            System.out.println("keys: " + keys.getAll());

            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: target/home.png");
        } finally {
            server.stop();
        }
    }
}
