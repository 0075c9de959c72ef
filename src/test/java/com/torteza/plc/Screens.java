/*
 * Base class for the Robolectric tests. Each test gets its own StubServer on a free loopback port,
 * and the plc.server property points VolleyTasks.serverUrl at it, so the app's requests go there.
 * The helpers start screens with buildActivity().setup(), run the main looper until a Volley reply
 * has landed, read a list's rows through its adapter, tap rows, read the shown snackbar and fill
 * the contact form. Helpers that read lists or snackbars wait first, since those appear only after
 * a reply.
 */
package com.torteza.plc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torteza.plc.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Runs the app under Robolectric against the stub server, as a user would: from MainActivity,
 * each next screen started with the Intent that the tap sent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    protected StubServer server;

    @Before
    public void startServer() throws IOException {
        server = StubServer.start();
        // Set after start, since url() needs the port the server bound.
        System.setProperty("plc.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that no later test sends requests to a stopped server's port.
        System.clearProperty("plc.server");
    }

    /** Runs the main looper, where Volley delivers its replies, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // idle() runs the tasks queued on the main looper, where Volley posts its replies. The
            // sleep lets the network threads progress between passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static MainActivity startMain() {
        // setup() runs the activity through create, start, resume and visible, so its fragments
        // are created by the time it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The texts that the list's rows show, once its reply has come. */
    protected static List<String> rows(ListView list, int textId) {
        // The adapter stays null until the list's reply comes, so its presence marks the rows as
        // loaded.
        waitFor(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    protected static View row(ListView list, int position) {
        // With a null convertView, each call inflates a fresh row rather than returning the view
        // on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a loaded row and returns the Intent that the tap started. */
    protected static Intent tap(Activity activity, ListView list, int position) {
        waitFor(() -> list.getAdapter() != null);
        // The position doubles as the item id.
        list.performItemClick(row(list, position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String snackbar(Activity activity) {
        int id = android.support.design.R.id.snackbar_text;
        // Waits until a Snackbar's text view is in the window.
        waitFor(() -> activity.getWindow().getDecorView().findViewById(id) != null);
        return ((TextView) activity.getWindow().getDecorView().findViewById(id)).getText().toString();
    }

    /** The launcher with its Contact Us tab open. */
    protected static MainActivity contactUs() {
        MainActivity main = startMain();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Moving to page 2 creates the Contact Us fragment, whose submit button is then in the
        // view tree.
        waitFor(() -> main.findViewById(R.id.btn_submit) != null);
        return main;
    }

    protected static void submit(MainActivity main, String name, String number, String email, String message) {
        ((EditText) main.findViewById(R.id.edit_name)).setText(name);
        ((EditText) main.findViewById(R.id.edit_number)).setText(number);
        ((EditText) main.findViewById(R.id.edit_email)).setText(email);
        ((EditText) main.findViewById(R.id.edit_message)).setText(message);
        main.findViewById(R.id.btn_submit).performClick();
    }
}
