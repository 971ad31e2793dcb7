// Stands in for the tark SDK's ServerLocator: there is no server, so the address is empty.
package com.cootek.tark.serverlocating;

import com.cootek.business.config.ServerLocatorAssist;

public class ServerLocator {
    public static void initialize(ServerLocatorAssist assist) {
    }

    public static String getServerAddress() {
        return "";
    }
}
