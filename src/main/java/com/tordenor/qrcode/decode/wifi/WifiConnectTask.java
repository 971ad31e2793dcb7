package com.tordenor.qrcode.decode.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.google.zxing.client.result.WifiParsedResult;

/**
 * Adds the scanned network to the Wi-Fi configurations and connects to it, off the main thread.
 * The encryption decides the security: WEP key, WPA pre-shared key, or none ("nopass" or empty).
 */
public class WifiConnectTask extends AsyncTask<WifiParsedResult, Void, Void> {
    private final WifiManager wifiManager;

    public WifiConnectTask(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    protected Void doInBackground(WifiParsedResult... results) {
        WifiParsedResult result = results[0];
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quote(result.getSsid());
        config.hiddenSSID = result.isHidden();
        String encryption = result.getNetworkEncryption() == null ? "" : result.getNetworkEncryption();
        String password = result.getPassword();
        if ("WEP".equalsIgnoreCase(encryption)) {
            // 10, 26 or 58 hex digits are a raw key; anything else is an ASCII key and is quoted
            config.wepKeys[0] = password.matches("[0-9A-Fa-f]{10}|[0-9A-Fa-f]{26}|[0-9A-Fa-f]{58}") ? password : quote(password);
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else if (encryption.toUpperCase().startsWith("WPA")) {
            config.preSharedKey = quote(password);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int networkId = wifiManager.addNetwork(config);
        if (networkId != -1) {
            wifiManager.enableNetwork(networkId, true);
            wifiManager.reconnect();
        }
        return null;
    }

    private static String quote(String s) {
        return "\"" + s + "\"";
    }
}
