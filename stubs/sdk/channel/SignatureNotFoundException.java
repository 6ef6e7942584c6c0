// Stand-in for the channel SDK's error for an APK without a signing block; the SDK can't be had here.
package sdk.channel;

public class SignatureNotFoundException extends Exception {
    public SignatureNotFoundException(String message) {
        super(message);
    }
}
