/*
 * Holds six asset-relative model paths in a fixed-size list, where set can replace elements but
 * add or remove throws UnsupportedOperationException.
 */
package effect.model;

import java.util.Arrays;
import java.util.List;

public final class ModelFiles {
  public static final List<String> MODEL_PATHS =
      Arrays.asList("model/ttfaceattrmodel/tt_beauty_attr6_v2.0.model", "model/ttfaceattrmodel/tt_face_attribute_age_v1.0.model", "model/ttfaceattrmodel/tt_face_attribute_exp_v1.0.model", "model/ttfacemodel/tt_face_extra_v13.0.model", "model/ttfacemodel/tt_face_v10.1.model", "model/ttfacemodel/tt_face_extra_fast_v13.0.model");
}
