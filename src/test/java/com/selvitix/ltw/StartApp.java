/*
 * Opens the app's launch screen outside the normal test run. It finds the launcher activity
 * through the package manager, builds it with Robolectric, and passes it to show, which prints the
 * screen's texts and writes a PNG. When an email property is given, it fills the sign-in form and
 * waits until the screen finishes or a toast appears. It then builds whichever activity the
 * sign-in started and shows that screen as well.
 */
package com.selvitix.ltw;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The README's start command (not part of the test run): Robolectric makes the Application, then
 * this opens the manifest's MAIN/LAUNCHER activity, prints the texts it shows and saves
 * target/screen.png. With -Dltw.email and -Dltw.password it signs in and shows the next screen too;
 * -Dltw.register=true first registers that user with the server (as the app's sign-up sends it).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // found.get(0) throws if no activity answers MAIN/LAUNCHER; with several, the first one
        // listed is used.
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, main).setup().get();
        show(screen, "screen");

        String email = System.getProperty("ltw.email");
        if (email != null) {
            if (Boolean.getBoolean("ltw.register")) {
                // The person type "1" is passed through unchanged.
                registerUser(email, System.getProperty("ltw.password", ""), "1");
            }
            View root = screen.getWindow().getDecorView();
            ((EditText) root.findViewById(R.id.emailid_login)).setText(email);
            ((EditText) root.findViewById(R.id.password_login)).setText(System.getProperty("ltw.password", ""));
            root.findViewById(R.id.signin_btn).performClick();
            // Finishing marks a successful sign-in and a toast carries the failure text; waitFor
            // gives up after 15 seconds with an AssertionError.
            waitFor(() -> screen.isFinishing() || lastToast() != null);
            Intent next = started(screen);
            if (next == null) {
                System.out.println("Not signed in: " + lastToast());
                return;
            }
            Activity dashboard = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // A condition that is already true idles the main looper once, so work posted by the
            // new activity runs before the capture.
            waitFor(() -> true);
            show(dashboard, "signed-in");
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        System.out.print(texts(root));
        // A minimum of 1 pixel keeps createBitmap from receiving a zero size when the view was
        // never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder is missing.
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }
}
