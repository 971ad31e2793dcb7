// Stands in for the cootek business SDK's BBaseActivity: the base of the app's activities.
package com.cootek.business.base;

import android.support.v7.app.AppCompatActivity;

public class BBaseActivity extends AppCompatActivity {
}
