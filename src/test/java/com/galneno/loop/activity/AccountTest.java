/*
 * Checks the signed-in account screens against the local server. The profile screen loads the
 * saved profile, and its edits are kept locally, shown on the main screen and stored on the
 * server. Deleting the account clears the session and makes its token invalid.
 */
package com.galneno.loop.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.galneno.loop.R;
import com.galneno.loop.adapter.CountryCodePicker;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AccountTestBase {

    @Before
    public void signedIn() throws Exception {
        signIn("jane@example.com", "secret123");
    }

    @Test
    public void theProfileIsLoadedAndItsUpdateKept() throws Exception {
        ProfileScreen activity = Robolectric.buildActivity(ProfileScreen.class).setup().get();
        EditText name = activity.findViewById(R.id.edt_name);
        CountryCodePicker picker = activity.findViewById(R.id.ccp);
        // The profile arrives on a background thread, so the test idles until the name field is
        // filled.
        waitFor(() -> name.getText().toString().equals("Jane Doe"));
        assertEquals("jane@example.com", ((EditText) activity.findViewById(R.id.edt_email_id)).getText().toString());
        assertEquals("JM", picker.getSelectedCountryNameCode());
        assertEquals("+1876", picker.getSelectedCountryCodeWithPlus());

        name.setText("Jane Smith");
        ((EditText) activity.findViewById(R.id.edt_phone_number)).setText("7654321");
        // Uses a lower-case name code; the server later reports it as TT.
        picker.setCountryForNameCode("tt");
        activity.findViewById(R.id.btnsavechanges).performClick();
        waitFor(activity::isFinishing);

        // The stored number is the picked country's code with a plus, followed by the digits:
        // +1868 and 7654321 give +18687654321. The server keeps the digits alone.
        assertEquals("+18687654321", prefs.getPhoneNumber());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Jane Smith", ((TextView) main.findViewById(R.id.txt_user_account)).getText().toString());
        JsonObject profile = api.getProfile("Bearer " + prefs.getUserTokenId(), "1").execute().body().getAsJsonObject("data");
        assertEquals("Jane Smith", profile.get("name").getAsString());
        assertEquals("7654321", profile.get("phone_no").getAsString());
        assertEquals("TT", profile.get("country_code").getAsString());
    }

    @Test
    public void deletingTheAccountEndsTheSession() throws Exception {
        // The token is saved before deleting, because the session values are cleared afterwards
        // and the old token is needed for the 401 check.
        String token = prefs.getUserTokenId();
        DeleteAccountActivity activity = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        activity.findViewById(R.id.btndeleteacc).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.delete_account_question), ((TextView) confirm.findViewById(R.id.txt_delet_title)).getText().toString());
        confirm.findViewById(R.id.btndelete).performClick();

        // After deletion the token and user id are emptied and the main screen is started.
        waitFor(() -> prefs.getUserTokenId().isEmpty());
        assertEquals("", prefs.getLoginUserId());
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(401, api.getProfile("Bearer " + token, "1").execute().code());
    }
}
