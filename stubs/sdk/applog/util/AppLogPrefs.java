// Stand-in for the AppLog (event reporting / device registration) SDK, which can't be had here:
// it keeps what it is given and reports nothing.
package sdk.applog.util;

import sdk.applog.EventEncryptor;

public final class AppLogPrefs {
    public static EventEncryptor encryptor;
    public static boolean debugEnabled;

    private AppLogPrefs() {
    }
}
