/*
 * Shows an EvaluateView bound to the SpiralTask from the "task" intent extra by adding it to the
 * content FrameLayout of the activity_evaluate layout. The content view is found through a map
 * created on first use that stores each findViewById result by id.
 */
package cn.lorriren.labdemo.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import cn.lorriren.labdemo.AppResources;
import cn.lorriren.labdemo.model.SpiralTask;
import cn.lorriren.labdemo.view.EvaluateView;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class EvaluateActivity extends AppCompatActivity {
  private HashMap viewCache;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources.LayoutIds.activity_evaluate);
    SpiralTask spiralTask = (SpiralTask) this.getIntent().getParcelableExtra("task");
    EvaluateView evaluateView = new EvaluateView((Context) this, null, 0);
    // Throws if the intent has no "task" extra, so binding never sees a null task.
    Intrinsics.checkExpressionValueIsNotNull(spiralTask, "spiralTask");
    evaluateView.bindTask(spiralTask, null);
    int viewId = AppResources.ViewIds.content;
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View contentView = (View) this.viewCache.get(viewId);
    if (contentView == null) {
      contentView = this.findViewById(viewId);
      this.viewCache.put(viewId, contentView);
    }

    ((FrameLayout) contentView).addView((View) evaluateView);
  }
}
