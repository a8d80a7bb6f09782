/*
 * Tests signing in from SigninActivity and from the My List, reading and notification gates
 * against the AccountTestBase server. It covers a wrong password, a stored profile, clearing a
 * previous user's rows, and email verification. submit fills the two fields and taps sign in. page
 * drives the server's register and verify pages over plain HTTP to set up an account the app has
 * not seen. Each outcome is awaited with waitFor because sign-in completes asynchronously.
 */
package com.galneno.loop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galneno.loop.R;
import com.galneno.loop.roomdatabase.Mylist.AppDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.mylist.MyListDao;
import app.mylist.MyListEntity;

public class SignInTest extends AccountTestBase {

    /**
     * Fills the email and password fields and taps sign in.
     */
    private void submit(Activity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.edt_email_id)).setText(email);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.txt_sign_in).performClick();
    }

    /** The server page's HTML after a GET (form null) or a form POST. */
    private String page(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneStartsTheSession() throws Exception {
        // The Screen extra names MainActivity as the caller.
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class,
                new Intent(app, SigninActivity.class).putExtra("Screen", "MainActivity")).setup().get();

        submit(activity, "jane@example.com", "wrongpass1");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("These credentials do not match our records.", ShadowToast.getTextOfLatestToast());
        // A refused sign-in stores no token and keeps the screen open.
        assertEquals("", prefs.getUserTokenId());
        assertFalse(activity.isFinishing());

        submit(activity, "jane@example.com", "secret123");
        waitFor(activity::isFinishing);
        // A successful sign-in stores the user id, token, name and phone, then finishes.
        assertEquals("1", prefs.getLoginUserId());
        assertFalse(prefs.getUserTokenId().isEmpty());
        assertEquals("Jane Doe", prefs.getUsername());
        assertEquals("+18765551234", prefs.getPhoneNumber());
    }

    @Test
    public void anotherUsersGateSignInDropsTheOldRowsAndOpensTheList() throws Exception {
        // Makes user 2 the previous user, with a saved row under user 2 for article 201.
        prefs.setPreviousLoginUserId("2");
        MyListDao dao = AppDatabase.getInstance(app).getMyListDao();
        dao.insert(new MyListEntity("Old", "Local", "", "", "", "201", "true", "loopjamaica", "article", 2, 1));
        MyListLoginActivity activity = Robolectric.buildActivity(MyListLoginActivity.class).setup().get();

        submit(activity, "jane@example.com", "secret123");
        waitFor(activity::isFinishing);
        assertEquals("Signed in successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(MyListActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Signing in as a different user drops user 2's rows and records user 1 as the previous
        // user.
        assertTrue(dao.getAllByMarketAndUser("loopjamaica", "2").isEmpty());
        assertEquals("1", prefs.getPreviousLoginUserId());
    }

    @Test
    public void theReadingAndNotificationGatesToastThePlainMessage() throws Exception {
        // The reading and notification gates both confirm with the same toast and finish.
        for (Class<? extends Activity> gate : Arrays.asList(MyReadingLoginActivity.class, MyNotificationLoginActivity.class)) {
            Activity activity = Robolectric.buildActivity(gate).setup().get();
            submit(activity, "jane@example.com", "secret123");
            waitFor(activity::isFinishing);
            assertEquals("Signed in successfully.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aRegisteredAccountIsRefusedUntilVerifiedThenSignsIn() throws Exception {
        // A URL-encoded register form: "+" is a space and %40 is "@".
        String ok = "name=Ann+Lee&email=ann%40example.com&password=pass1234&password_confirmation=pass1234";
        assertTrue(page("pages/register", ok).contains("We have sent a verification link to ann@example.com."));

        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class,
                new Intent(app, SigninActivity.class).putExtra("Screen", "MainActivity")).setup().get();
        submit(activity, "ann@example.com", "pass1234");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // A new account is refused until its email is verified.
        assertEquals("Please verify your email address before signing in.", ShadowToast.getTextOfLatestToast());
        assertTrue(page("api/email/verify/4", null).contains("Your email address is verified."));  // the fourth account's link
        submit(activity, "ann@example.com", "pass1234");
        waitFor(activity::isFinishing);
        // After verification the same credentials work, and the registered name is stored.
        assertEquals("Ann Lee", prefs.getUsername());
    }
}
