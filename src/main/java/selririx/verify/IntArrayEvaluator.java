/*
 * Interpolates int arrays element by element for a ValueAnimator, truncating each result toward
 * zero.
 */
package selririx.verify;

import android.animation.TypeEvaluator;

import com.bytedance.selririx.VerifyWebView;

public class IntArrayEvaluator implements TypeEvaluator<int[]> {

  public final VerifyWebView webView;

  public IntArrayEvaluator(VerifyWebView webView) {
    super();
    this.webView = webView;
  }

  @Override
  public int[] evaluate(float fraction, int[] startValue, int[] endValue) {
    int len = startValue.length;
    int[] ret = new int[len];
    for (int i = 0; i < len; ++i) {
      // Example: start {100, 200}, end {300, 500} and fraction 0.5 give {200, 350}; endValue must
      // be at least as long as startValue.
      ret[i] = (int) (startValue[i] + (endValue[i] - startValue[i]) * fraction);
    }
    return ret;
  }
}
