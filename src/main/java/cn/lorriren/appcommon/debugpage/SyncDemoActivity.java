/*
 * A debug page with buttons that start a sync, reset a sync setting and clear the image disk
 * cache, plus a log of sync state values. The reset and cache actions run as fire-and-forget
 * Singles on a background scheduler. The state stream fills the shared statusText, so it is
 * subscribed only after that view is looked up.
 */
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

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.bumptech.glide.Glide;

public class SyncDemoActivity extends AbsToolbarActivity {
    public TextView statusText;

    public SyncDemoActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sync_demo);
        ((Button)this.findViewById(R.id.triggerSync)).setOnClickListener((v) -> {
            this.getSpaceComponent().getSyncManagerHolder().manager.triggerSync("click trigger btn");
        });
        ((Button)this.findViewById(R.id.resetSync)).setOnClickListener((v) -> {
            // Writes an empty token off the main thread; the returned Boolean only satisfies
            // Callable and is ignored.
            Single.fromCallable((Callable<Boolean>) () -> {
                this.getSpaceComponent().getSyncConfigHolder().settings.setToken("");
                return true;
            }).subscribeOn(EpSchedulers.background()).subscribe();
        });
        ((Button)this.findViewById(R.id.clear_cache)).setOnClickListener((v) -> {
            Single.fromCallable((Callable<Boolean>) () -> {
                // Glide requires clearDiskCache to run on a background thread, which is why it is
                // wrapped in a Single with subscribeOn.
                Glide.get((Context) this).clearDiskCache();
                return true;
            }).subscribeOn(EpSchedulers.background()).subscribe();
        });
        this.statusText = (TextView)this.findViewById(R.id.textView);
        // sample keeps at most one value per 200 ms window (the latest one), which bounds UI
        // updates; each value is prepended, so the newest line is on top.
        this.getSpaceComponent().getSyncStateSource().getState().sample(200L, TimeUnit.MILLISECONDS, EpSchedulers.background()).observeOn(AndroidSchedulers.mainThread()).subscribe((tick) -> {
            this.statusText.setText(String.valueOf(tick) + "\n" + this.statusText.getText());
        });
    }
}
