// Stands in for the hades SDK's IconAssist: the app's launcher icon, alias and shortcut settings.
package com.android.utils.hades.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public interface IconAssist {
    ComponentName getAliasComponent(Context context);

    ComponentName getLauncherComponent(Context context);

    boolean shouldHideIcon(Context context);

    String getShortcutId();

    int getShortcutIcon();

    String getShortcutLabel(Context context);

    Intent getShortcutIntent(Context context);
}
