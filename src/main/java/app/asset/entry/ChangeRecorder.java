package app.asset.entry;

import cn.lorriren.domain.core.entity.Change;

import r.a.b0.a;

/**
 * Records each Change by pushing it into the changes subject; record always reports success.
 */
public class ChangeRecorder {
    public final a<Change> changes = new a<>();

    public ChangeRecorder() {
    }

    public boolean record(Change change) {
        this.changes.b(change);
        return true;
    }
}
