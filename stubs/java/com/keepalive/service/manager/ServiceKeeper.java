// Stands in for the keep-alive library's ServiceKeeper (com.keepalive.service.manager): starts and
// stops the given service.
package com.keepalive.service.manager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class ServiceKeeper {

    private static final ServiceKeeper INSTANCE = new ServiceKeeper();

    public static ServiceKeeper getInstance() {
        return INSTANCE;
    }

    public void startService(Context context, Class<? extends Service> serviceClass, Intent intent) {
        context.startService(intent.setClass(context, serviceClass));
    }

    public void stopService(Context context, Class<? extends Service> serviceClass) {
        context.stopService(new Intent(context, serviceClass));
    }
}
