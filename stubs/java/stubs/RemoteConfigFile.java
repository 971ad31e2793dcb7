// Not a stand-in itself: the local settings file that the remote-config stand-ins (bbase.ezalter()
// and FirebaseRemoteConfig) read instead of a server. The system property stub.remote.config names
// a Java properties file; it is read anew on every call.
package stubs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public final class RemoteConfigFile {
    public static final String PROPERTY = "stub.remote.config";

    private RemoteConfigFile() {
    }

    /** The value of key in the settings file, or null without the property or the key. */
    public static String get(String key) {
        String path = System.getProperty(PROPERTY);
        if (path == null) {
            return null;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties.getProperty(key);
    }
}
