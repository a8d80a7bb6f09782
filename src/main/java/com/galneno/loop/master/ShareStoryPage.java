/*
 * Reads the typed story only when the share button is tapped and wraps it in a chooser.
 */
package com.galneno.loop.master;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.galneno.loop.R;

/** "Share your story" from the settings screen: the story typed here goes out through the system share sheet. */
public class ShareStoryPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_story);
        EditText story = findViewById(R.id.edt_story);
        // The story is read inside the click handler, so it is the text at tap time, which may be
        // empty.
        findViewById(R.id.btn_share_story).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, story.getText().toString());
            // The chooser is shown on every tap, even when a default share app is set.
            startActivity(Intent.createChooser(send, getString(R.string.share_story)));
        });
    }
}
