/*
 * Subclasses the SDK's encode settings builder and passes the type straight through.
 */
package app.video;

import com.ss.android.vesdk.VEVideoEncodeSettings;

public class EncodeSettingsBuilder extends VEVideoEncodeSettings.Builder {
    public EncodeSettingsBuilder(int type) {
        super(type);
    }
}
