// Stands in for the cootek business SDK's BBaseDaemonApplication: the app's base Application.
package com.cootek.business.base;

import android.app.Application;

public class BBaseDaemonApplication extends Application {
}
