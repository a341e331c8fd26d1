/*
 * Tests the contact screen. send builds the activity, types the text into the body field and
 * clicks send. The tests then inspect the intent it started, or the toast it shows when no app can
 * take the mail.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import eu.zentetix.trova_la_mia_medicina.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    static ContactActivity send(String text) {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ((EditText) contact.findViewById(R.id.contact_body)).setText(text);
        contact.findViewById(R.id.contact_sendmex_button).performClick();
        return contact;
    }

    @Test
    public void theTypedTextGoesToAMailApp() {
        // The screen starts a chooser, with the real ACTION_SEND intent carried in EXTRA_INTENT.
        Intent chooser = shadowOf(send("Where is Tachipirina sold?")).getNextStartedActivity();

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // message/rfc822 marks the intent as mail, and the fixed recipient and the typed text
        // travel as extras.
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"contact@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Where is Tachipirina sold?", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void withoutAMailAppTheScreenSaysSo() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves, as a device without a mail app would, and the screen answers with the
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        send("hello");

        assertEquals("No mail app is installed.", ShadowToast.getTextOfLatestToast());
    }
}
