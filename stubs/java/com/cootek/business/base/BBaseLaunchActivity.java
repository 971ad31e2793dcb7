// Stands in for the cootek business SDK's BBaseLaunchActivity: the base of the launch screen.
package com.cootek.business.base;

public class BBaseLaunchActivity extends BBaseActivity {
}
