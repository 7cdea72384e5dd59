/*
 * Used as a manual check of the whole start-up path: its only assertion is that nothing throws,
 * and it renders the decor view and saves the result to a PNG that can be inspected.
 */
package com.soltavan.sunfinder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.soltavan.sunfinder.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host here: App and MainActivity are created and resumed, and
 * a picture of the window is written under target/. Surefire runs it only when named:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper by 1.5 s so that work posted with delays during start-up runs
        // before the picture is taken.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; if the window had not been laid out, a
        // zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));

        // The relative path resolves against the working directory; FileOutputStream throws if
        // target/ does not exist there.
        File file = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window picture: " + file);
    }
}
