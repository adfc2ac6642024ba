/*
 * Base for Robolectric tests that drive real screens against an in-process BackendServer loaded
 * from stubs/data/backend.json. Class setup starts the server on a port the system picks and
 * points the app's Retrofit base URL at it through the vonecall.base_url property. Each test then
 * clears the app's static singletons. Helpers wait by idling the main looper until replies land,
 * switch the shadow network on or off, read views and list rows, and catch toasts. Others post
 * straight to the server and sign a user in the way the app stores one.
 */
package org.linphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import org.linphone.assistant.AssistantActivity;
import org.linphone.vonecall.rest.OneCellUtil;

/**
 * Runs the app's screens against the backend stand-in, started in-process on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer(Paths.get("stubs/data/backend.json"));
        // Port 0 asks for any free port, which is why the address is read back from the server
        // afterwards.
        server.start(0);
        // Must be set before any screen calls ApiFactory.getCommonApi, which reads this property
        // each time.
        System.setProperty("vonecall.base_url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The app keeps these in statics; each test starts from a fresh app. */
    @Before
    public void resetAppStatics() throws Exception {
        clear(OneCellUtil.class, "defaultAppSharedPreferences");
        // With this field cleared, isInstantiated returns false, so the next LinphoneActivity
        // builds a new engine.
        clear(LinphoneManager.class, "instance");
        clear(AssistantActivity.class, "instance");
    }

    /**
     * Works only on static fields, since the target passed to set is null; a misspelled name
     * throws NoSuchFieldException.
     */
    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds, in nanoseconds.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                throw new AssertionError("timed out");
            }
            idle();
            // The idle call runs callbacks already posted to the main looper, and the short sleep
            // gives background threads time to post the next one.
            Thread.sleep(10);
        }
    }

    /** Takes the device's network away, or connects it to a mobile network again. */
    protected static void online(boolean connected) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network reads as offline; otherwise a connected mobile network is
        // reported.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class name of the screen the activity started last, or null. */
    protected static String started(Activity activity) {
        // Takes the next intent off the shadow's queue, so a second call without a new start
        // returns null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Lays a list out on a tall phone-wide screen so all its rows exist. */
    protected static void layOut(View view) {
        // EXACTLY specs force a 1080 by 5000 pixel size whatever the layout asks for, so rows up
        // to that total height get view holders.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }

    protected static View row(RecyclerView list, int position) {
        layOut(list);
        // Returns null for a row that was not laid out, so a position below the 5000-pixel height
        // fails here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Text of one view in every row of the list. */
    protected static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // The count comes from the adapter, and each row is laid out again through row().
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    /** Waits until the list shows this many rows from a reply. */
    protected static RecyclerView loaded(Activity activity, int listId, int rows) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        // Also waits for a non-null adapter, since a screen may set its adapter only when the
        // reply arrives.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Runs the action and idles until it has shown one more toast; returns that toast. */
    protected static String toastAfter(Runnable action) throws InterruptedException {
        // Counting before the action keeps a toast shown earlier from being taken as the new one.
        int shown = ShadowToast.shownToastCount();
        action.run();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A call straight to the backend stand-in, as another device or the test itself makes it. */
    protected static JsonObject post(String path, String json) throws Exception {
        // Retrofit requires the base URL to end in a slash, so paths here are given without a
        // leading one.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Reads the whole body as UTF-8 JSON; an error status makes getInputStream throw, which
        // fails the test.
        return new Gson().fromJson(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /**
     * Signs phone up on the backend, names the user when firstName is given, and stores the user
     * as the app does after code verification.
     */
    protected static JsonObject signIn(String phone, String firstName) throws Exception {
        // The otp from the first reply is sent straight back, so verification finishes without
        // going through the app's screens.
        String otp = post("verify_phone_number", "{\"phone_number\":\"" + phone + "\"}").get("otp").getAsString();
        JsonObject user = post("verify_otp", "{\"phone_number\":\"" + phone + "\",\"otp\":\"" + otp + "\"}").getAsJsonObject("user_detail");
        if (firstName != null) {
            // The profile update reply replaces the verified user, so the stored JSON carries the
            // new name.
            user = post("update_user_details", "{\"phone\":\"" + phone + "\",\"first_name\":\"" + firstName
                    + "\",\"last_name\":\"Tester\",\"email\":\"t@example.com\",\"image\":\"\"}").getAsJsonObject("user_detail");
        }
        // commit() writes synchronously, so the user is stored before a screen starts and reads
        // it.
        prefs().edit().putString("user_detail", user.toString()).commit();
        return user;
    }

    protected static SharedPreferences prefs() {
        // The same preferences object the app code uses, reached through OneCellUtil with the test
        // application.
        return OneCellUtil.getDefaultAppSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The user the app has stored, as JSON. */
    protected static JsonObject storedUser() {
        return new Gson().fromJson(prefs().getString("user_detail", ""), JsonObject.class);
    }
}
