/* The start command: runs the app in Robolectric, draws its window to target/screen.png. */
package de.fenbenor.prototyp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Builds and shows the app's main activity, then saves its drawn window as a PNG image.
     */
    @Test public void start() throws Exception {
        // setup() takes the activity through its start-up steps until visible, so the decor view
        // has been laid out with a real size.
        View window = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        // A zero width or height here makes createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and target must already exist. PNG
        // ignores the quality value of 100.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) { picture.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
}
