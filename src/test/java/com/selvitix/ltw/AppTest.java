package com.selvitix.ltw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvitix.ltw.apistub.ApiServer;
import com.selvitix.ltw.utility.MyUtility;

import androidx.core.content.FileProvider;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: one API stand-in per sandbox, the app pointed at it (unless -Dltw.api.url names
 * another, as the README's start command does), and small waits.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final ApiServer SERVER;
    private static final String API_URL;

    static {
        // Retrofit picks its Android platform (callbacks on the main looper, as on a device) by this name
        System.setProperty("java.vm.name", "Dalvik");
        try {
            SERVER = new ApiServer().start(0);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        // each Robolectric sandbox (a test class with its own @Config) has its own server; a URL
        // given from outside (the README's start command) is kept
        String given = System.getProperty("ltw.api.url");
        if (given == null || given.equals(System.getProperty("ltw.api.stub"))) {
            System.setProperty("ltw.api.url", SERVER.url());
            System.setProperty("ltw.api.stub", SERVER.url());
        }
        API_URL = System.getProperty("ltw.api.url");
    }


    /** Another sandbox may have pointed the setting at its own server since; the app's classes read it when first used. */
    @Before
    public void pointAtThisServer() {
        if (API_URL.equals(SERVER.url())) {
            System.setProperty("ltw.api.url", API_URL);
            System.setProperty("ltw.api.stub", API_URL);
        }
    }

    /**
     * Robolectric runs no start-up providers; Android runs the manifest's before the first screen (the file provider
     * takes the camera's pictures). FileProvider keeps each authority's folders in a static cache, and Robolectric
     * gives each test new folders.
     */
    @Before
    public void startProviders() throws ReflectiveOperationException {
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.selvitix.ltw.com.squareup.picasso");
        Robolectric.setupContentProvider(FileProvider.class);
    }

    /** Installs a camera app that answers the app's capture requests (ACTION_IMAGE_CAPTURE). */
    protected static void installCamera() {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Shoot");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
    }

    /** The camera app: writes a picture where the app's capture request asked (EXTRA_OUTPUT). */
    protected static void takePicture(Intent capture, int width, int height) {
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (Retrofit answers on it from its own threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The activity this one started, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** Registers a user straight with the server, as the app's sign-up sends it. */
    protected static JsonObject registerUser(String email, String password, String personType) {
        JsonObject user = new JsonObject();
        user.addProperty("FirstName", "Ann");
        user.addProperty("LastName", "Lee");
        user.addProperty("EmailID", email);
        user.addProperty("Password", MyUtility.encryptPassword(password));
        user.addProperty("PersonType", personType);
        user.addProperty("Country", "India");
        return call("POST", "Users/AddUser", user).getAsJsonObject("ControlsData").getAsJsonObject("lsv_userdetails");
    }

    /** One request to the server, as JSON. */
    protected static JsonObject call(String method, String path, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(API_URL + path).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream os = c.getOutputStream()) {
                    os.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether a link to an uploaded file is found in the blob store. */
    protected static boolean inStore(String link) throws IOException {
        return ((HttpURLConnection) new URL(link).openConnection()).getResponseCode() == 200;
    }

    /** Every text a view tree shows, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            CharSequence h = ((TextView) view).getHint();
            if (t != null && t.length() > 0) {
                out.append(t).append('\n');
            } else if (h != null && h.length() > 0) {
                out.append('[').append(h).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
