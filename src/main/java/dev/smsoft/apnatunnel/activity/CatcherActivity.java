/*
 * Shows the crash report passed as EXTRA_TEXT in a TextView inside a ScrollView, both built in
 * code with no layout file.
 */
package dev.smsoft.apnatunnel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the crash report that CrashHandler sends.
 */
public class CatcherActivity extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TextView report = new TextView(this);
        // A missing extra gives null, which TextView shows as empty text.
        report.setText(getIntent().getStringExtra(Intent.EXTRA_TEXT));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(report);
        setContentView(scrollView);
    }
}
