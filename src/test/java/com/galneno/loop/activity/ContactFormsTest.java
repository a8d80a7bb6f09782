/*
 * Drives the Contact Us screen and the campaign form (ContactUs_New and FormActivity) through
 * Robolectric, with requests going to the server that StandInServerTest provides. For each form it
 * checks both paths: valid input is posted and the server's reply is shown, while empty or
 * malformed input is stopped with a toast before anything is sent. The contact test walks the
 * default form and then the three tabbed forms in one activity instance, so every pass shares that
 * activity's state. Server replies arrive asynchronously, so each check polls with waitFor until a
 * toast or dialog appears.
 */
package com.galneno.loop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galneno.loop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Contact Us (four forms) and the campaign form, against the stand-in server. */
public class ContactFormsTest extends StandInServerTest {

    /**
     * Sets the text of a field found by id; the cast assumes the view is an EditText and throws
     * ClassCastException otherwise.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void eachContactFormPostsItsFieldsAndShowsTheServerMessage() throws Exception {
        ContactUs_New a = Robolectric.buildActivity(ContactUs_New.class).setup().get();
        type(a, R.id.edt_title, "Road works");
        type(a, R.id.edt_email_id, "ann@example.com");
        type(a, R.id.edt_message, "Please cover the road works.");
        // Each row is a tab: its tab button, phone, email, subject and message fields, then its
        // send button; the loop reads the columns by position as f[0] to f[5], so the order
        // matters.
        int[][] forms = {
                {R.id.linearbtn2, R.id.edt_phone_number, R.id.edt_email_id2, R.id.edt_subject, R.id.edt_message2, R.id.btnnext2},
                {R.id.linearbtn3, R.id.edt_phone_number3, R.id.edt_email_id3, R.id.edt_subject3, R.id.edt_message3, R.id.btnnext3},
                {R.id.linearbtn4, R.id.edt_phone_number4, R.id.edt_email_id4, R.id.edt_subject4, R.id.edt_message4, R.id.btnnext4}};
        // Send button and field checked for clearing in the first pass, i = -1, which uses the
        // default form without clicking any tab.
        int[] sent = {R.id.btnnext, R.id.edt_message};
        // Pass -1 is the default form and passes 0 to 2 are the tabbed rows; for example, pass 0
        // types phone "8685550100" and email "form0@…".
        for (int i = -1; i < forms.length; i++) {
            if (i >= 0) {
                int[] f = forms[i];
                a.findViewById(f[0]).performClick();
                type(a, f[1], "868555010" + i);
                type(a, f[2], "form" + i + "@example.com");
                type(a, f[3], "Subject " + i);
                type(a, f[4], "Message " + i);
                // Later steps now use this tab's send button and its message field, whose emptying
                // marks a successful send.
                sent = new int[]{f[5], f[4]};
            }
            if (i == 1) { // the technical support tab: tap "Marketing" in its topic list
                RecyclerView topics = a.findViewById(R.id.simpleGridView3);
                // The RecyclerView needs a measure and layout before it creates view holders;
                // without them findViewHolderForAdapterPosition(1) returns null and the click
                // throws.
                topics.measure(1080, 200);
                topics.layout(0, 0, 1080, 200);
                topics.findViewHolderForAdapterPosition(1).itemView.performClick();
            }
            // Clearing the recorded toasts makes the wait below end only on this pass's reply, not
            // on the toast left by the previous pass.
            ShadowToast.reset();
            a.findViewById(sent[0]).performClick();
            EditText message = a.findViewById(sent[1]);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Thank you, your message has been sent.", ShadowToast.getTextOfLatestToast());
            // After a successful send the form clears its message field.
            assertEquals("", message.getText().toString());
        }
        // Checked after the loop to show that the topic tapped in pass 1 is still held after the
        // later tab's send.
        assertEquals("Marketing", a.selectedTopic3);
    }

    /**
     * Checks that validation runs in order (title, then email format, then phone on the second
     * tab), each failure stopping with its own toast.
     */
    @Test
    public void emptyOrBadFieldIsRefusedBeforeSending() {
        ContactUs_New a = Robolectric.buildActivity(ContactUs_New.class).setup().get();
        a.findViewById(R.id.btnnext).performClick();
        assertEquals("Please enter title.", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_title, "Road works");
        type(a, R.id.edt_email_id, "not-an-address");
        a.findViewById(R.id.btnnext).performClick();
        assertEquals("Please enter valid email address.", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.linearbtn2).performClick();
        a.findViewById(R.id.btnnext2).performClick();
        assertEquals("Please enter phone number.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog()); // no progress dialog: nothing was sent
    }

    @Test
    public void campaignFormPostsAndShowsTheResult() throws Exception {
        FormActivity a = Robolectric.buildActivity(FormActivity.class).setup().get();
        type(a, R.id.edt_name, "Ann");
        type(a, R.id.edt_email_id, "ann@example.com");
        a.findViewById(R.id.btnsubmit).performClick();
        // The wait requires a dialog containing txtMessage, so the result dialog is what ends it,
        // not just any latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("Thank you Ann, you are registered.", ((TextView) result.findViewById(R.id.txtMessage)).getText().toString());
        // Dismissing the result dialog through lin_ok is what starts MainActivity.
        result.findViewById(R.id.lin_ok).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void campaignFormWithNoFieldIsRefused() {
        // Submitting with every field blank must be refused locally with a toast.
        FormActivity a = Robolectric.buildActivity(FormActivity.class).setup().get();
        a.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Please enter atleast one field.", ShadowToast.getTextOfLatestToast());
    }
}
