/*
 * Holds one backup item's asset, resource path, state, error code and message.
 */
package cn.lorriren.repository.persistent;

public class DbBackupItem {
    public String assetId;
    public int errorCode;
    public String humanMsg;
    public String resourcePath;
    public int state;

    /**
     * The argument order is assetId, resourcePath, state, errorCode, humanMsg.
     */
    public DbBackupItem(String assetId, String resourcePath, int state, int errorCode, String humanMsg) {
        this.assetId = assetId;
        this.resourcePath = resourcePath;
        this.state = state;
        this.errorCode = errorCode;
        this.humanMsg = humanMsg;
    }
}
