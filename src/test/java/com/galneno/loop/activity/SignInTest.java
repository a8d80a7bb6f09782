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

import app.mylist.MyListDao;
import app.mylist.MyListEntity;

public class SignInTest extends AccountTestBase {

    private void submit(Activity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.edt_email_id)).setText(email);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.txt_sign_in).performClick();
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneStartsTheSession() throws Exception {
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class,
                new Intent(app, SigninActivity.class).putExtra("Screen", "MainActivity")).setup().get();

        submit(activity, "jane@example.com", "wrongpass1");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("These credentials do not match our records.", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getUserTokenId());
        assertFalse(activity.isFinishing());

        submit(activity, "jane@example.com", "secret123");
        waitFor(activity::isFinishing);
        assertEquals("1", prefs.getLoginUserId());
        assertFalse(prefs.getUserTokenId().isEmpty());
        assertEquals("Jane Doe", prefs.getUsername());
        assertEquals("+18765551234", prefs.getPhoneNumber());
    }

    @Test
    public void anotherUsersGateSignInDropsTheOldRowsAndOpensTheList() throws Exception {
        prefs.setPreviousLoginUserId("2");
        MyListDao dao = AppDatabase.getInstance(app).getMyListDao();
        dao.insert(new MyListEntity("Old", "Local", "", "", "", "201", "true", "loopjamaica", "article", 2, 1));
        MyListLoginActivity activity = Robolectric.buildActivity(MyListLoginActivity.class).setup().get();

        submit(activity, "jane@example.com", "secret123");
        waitFor(activity::isFinishing);
        assertEquals(MyListActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dao.getAllByMarketAndUser("loopjamaica", "2").isEmpty());
        assertEquals("1", prefs.getPreviousLoginUserId());
    }
}
