/*
 * Debug screen with one button that flips the library's debug flag.
 */
package com.tordenor.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cootek.business.base.BBaseActivity;
import com.cootek.business.bbase;
import com.document.pdf.scanner.docscan.R;

public class TestActivity extends BBaseActivity {
    private Button debugButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        setupButton();
        updateDebugLabel();
    }

    private void setupButton() {
        debugButton = findViewById(R.id.btn_test_debug);

        debugButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap inverts the current flag and then refreshes the label.
                bbase.Ext.setDebug(!bbase.isDebug());
                updateDebugLabel();
            }
        });
    }

    final void updateDebugLabel() {
        // The label shows the negation of the current flag, which is the value the next tap would
        // set; e.g. with debug on it reads "debug:false".
        debugButton.setText("debug:" + !bbase.isDebug());
    }
}
