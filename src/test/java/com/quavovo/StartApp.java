/*
 * Launches the app as the home-screen launcher would. It starts the stub back end, takes the
 * launch intent from the package manager, builds that activity under Robolectric and idles the
 * paused looper. It then draws the window's decor view into a bitmap and writes that bitmap out as
 * a PNG. The qualifiers fix a 360x640 dp xhdpi screen, and NATIVE graphics mode makes drawing
 * produce real pixels.
 */
package com.quavovo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.quavovo.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program: the stub back end, then the launcher screen as the launcher intent opens it,
 * with Robolectric as the device. What the screen shows is saved to target/screenshots/launcher.png.
 * Run: mvn -q -B test -Dtest=StartApp
 */
@RunWith(StubRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        // The launcher activity is taken from the manifest's launch intent, so the test follows
        // whichever activity the manifest marks as the entry point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View decor = screen.getWindow().getDecorView();
        // At xhdpi the 360x640 dp screen gives a decor of about 720x1280 px. A zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/launcher.png");
        // Creates target/screenshots if it is absent. Without the directory, FileOutputStream
        // would fail to open the file.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(launcher.getSimpleName() + " started; screenshot " + png.getAbsolutePath());
    }
}
