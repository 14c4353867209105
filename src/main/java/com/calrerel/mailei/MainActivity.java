/*
 * Sets the main layout when the activity is created and adds a new GkMemoryModView into its
 * float_container frame, so that view is drawn inside the container.
 */
package com.calrerel.mailei;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.calrerel.mailei.widget.GkMemoryModView;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or float_container would not be found and
        // the lookup would return null.
        setContentView(R.layout.activity_main);
        // The floating window starts collapsed to its logo.
        FrameLayout floatContainer = findViewById(R.id.float_container);
        floatContainer.addView(new GkMemoryModView(this));
    }
}
