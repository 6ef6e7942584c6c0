/*
 * Subclasses m_2 and clears its inherited g flag when constructed.
 */
package app.gallery.ui.backup;

import i.t.a.m_2;

public class BackupFragment extends m_2 {
    public BackupFragment() {
        this.g = false;
    }
}
