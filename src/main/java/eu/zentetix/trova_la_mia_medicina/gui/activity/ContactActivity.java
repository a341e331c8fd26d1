/*
 * Contact screen that sends the typed message by mail. The send button builds an ACTION_SEND
 * intent addressed to the fixed contact address, with the edit text's content as body, and opens a
 * chooser. If no activity can handle it, a short toast is shown instead.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import eu.zentetix.trova_la_mia_medicina.R;

/**
 * Gui Activity for Contact message interaction.
 */

public class ContactActivity extends FindMyMedicineActivity {

	private static final String CONTACT_MAIL = "contact@mail.example";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		getSendMessageButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				// The message/rfc822 type narrows the chooser to apps that handle mail messages.
				intent.setType("message/rfc822");
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { CONTACT_MAIL });
				intent.putExtra(Intent.EXTRA_TEXT, getMailBodyEditText().getText());
				try {
					// The chooser can still raise ActivityNotFoundException when nothing handles
					// the intent, which the catch turns into a toast.
					startActivity(Intent.createChooser(intent, getString(R.string.send_mail)));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(ContactActivity.this, getString(R.string.no_mail_client_installed), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Views are looked up on each call, so these getters only work after setContentView.
	 */
	public Button getSendMessageButton() {
		return (Button) findViewById(R.id.contact_sendmex_button);
	}

	public EditText getMailBodyEditText() {
		return (EditText) findViewById(R.id.contact_body);
	}

}
