package cn.lorriren.appcommon.debugpage;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.lorriren.appcommon.R;
import cn.lorriren.presentation.base.AbsToolbarActivity;

import n.b.z.u.EpSchedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import r.a.j_2;

/**
 * Debug screen for driving sync by hand: trigger a sync, reset the sync token, clear a cache, and
 * watch status updates.
 */
public class SyncDemoActivity extends AbsToolbarActivity {
    public TextView statusText;

    public SyncDemoActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sync_demo);
        ((Button)this.findViewById(R.id.triggerSync)).setOnClickListener((v) -> {
            this.getSpaceComponent2().syncTriggerUseCase().syncManager.trigger("click trigger btn");
        });
        ((Button)this.findViewById(R.id.resetSync)).setOnClickListener((v) -> {
            // The token reset runs on the background scheduler rather than the click thread; the
            // Boolean result is never read.
            j_2.a((Callable<Boolean>) () -> {
                this.getSpaceComponent2().resetSyncUseCase().syncStore.syncToken.update("");
                return true;
            }).b(EpSchedulers.background()).c();
        });
        ((Button)this.findViewById(R.id.clear_cache)).setOnClickListener((v) -> {
            j_2.a((Callable<Boolean>) () -> {
                o.f.a.b.a((Context) this).a();
                return true;
            }).b(EpSchedulers.background()).c();
        });
        this.statusText = (TextView)this.findViewById(R.id.textView);
        // Status updates are sampled every 200 ms on the background scheduler and then handed to
        // the main thread before touching the TextView.
        this.getSpaceComponent2().syncStatusUseCase().observeStatus().b(200L, TimeUnit.MILLISECONDS, EpSchedulers.background()).a(r.a.t.a.a.a()).d((tick) -> {
            // The newest status goes on top, and the text is never trimmed, so it keeps growing
            // while the screen is open.
            this.statusText.setText(String.valueOf(tick) + "\n" + this.statusText.getText());
        });
    }
}
