// Stands in for the cootek business SDK's TokenProvider: there is no sign-in, so the token is empty.
package com.cootek.business.func.noah.eden;

import android.content.Context;

public class TokenProvider {
    public static String getToken(Context context) {
        return "";
    }
}
