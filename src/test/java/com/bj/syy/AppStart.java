/*
 * Starts the server and opens whatever activity the manifest declares as launcher, the same way a
 * device launch would. It then draws the window's decor view into a bitmap and writes it as a PNG.
 * NATIVE graphics mode and the fixed qualifiers make the drawing produce real pixels at a set
 * screen size and density. It asserts nothing; the printed port and file path are its output.
 */
package com.bj.syy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bj.syy.server.MonitorServer;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric: starts the stand-in monitoring server, points the app at it,
 * opens the launcher activity and saves a screenshot of it. Run with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        MonitorServer server = TestSupport.startServer();
        System.out.println("Stand-in monitoring server: http://127.0.0.1:" + server.port());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name comes from the package's launch intent, so the test follows the declared
        // launcher; asSubclass fails at once if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Running the main looper's queued tasks lets layout finish, so the decor view has a
        // non-zero width and height; createBitmap throws on a zero size.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/login.png");
        // Creates target/screenshots when it is missing; the PNG is overwritten on each run.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + launcher.getSimpleName() + ": " + png.getAbsolutePath());
    }
}
