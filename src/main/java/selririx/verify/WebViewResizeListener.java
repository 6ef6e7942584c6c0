/*
 * Applies each animated frame to the web view's layout params. The animated value must be an int[]
 * whose first two entries are width and height, such as the frames IntArrayEvaluator produces.
 */
package selririx.verify;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.bytedance.selririx.VerifyWebView;

public class WebViewResizeListener implements ValueAnimator.AnimatorUpdateListener {

  public final VerifyWebView webView;

  public WebViewResizeListener(VerifyWebView webView) {
    super();
    this.webView = webView;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animator) {
    ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
    int[] wh = (int[]) animator.getAnimatedValue();
    layoutParams.width = wh[0];
    layoutParams.height = wh[1];
    webView.setLayoutParams(layoutParams);
  }
}
