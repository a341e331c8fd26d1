/*
 * Tests the credits screen, where both credit texts open the same web page with ACTION_VIEW, and
 * the legal screen, whose content is a single text holding the legal_notes string.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.zentetix.trova_la_mia_medicina.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreditsActivityTest {

    @Test
    public void bothCreditsOpenTheStudioSite() {
        CreditsActivity credits = Robolectric.buildActivity(CreditsActivity.class).setup().get();
        // Each click is checked against its own intent, since getNextStartedActivity consumes the
        // one it returns.
        for (int text : new int[]{R.id.zentetix_text, R.id.makeitappsite_text}) {
            credits.findViewById(text).performClick();
            Intent site = shadowOf(credits).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, site.getAction());
            assertEquals("http://www.studio.example", site.getDataString());
        }
    }

    @Test
    public void theLegalScreenShowsTheNotes() {
        LegalActivity legal = Robolectric.buildActivity(LegalActivity.class).setup().get();

        // The first child of android.R.id.content is the view the activity set as its content,
        // here a TextView.
        TextView notes = (TextView) ((ViewGroup) legal.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(legal.getString(R.string.legal_notes), notes.getText().toString());
    }
}
