/*
 * Combiner that casts both inputs to String, ignores them and returns an empty string.
 * LocalMediaStore uses it inside combineLatest.
 */
package app.asset.entry;

public final class EmptyStringPairFunction implements io.reactivex.functions.BiFunction {
  public static final EmptyStringPairFunction INSTANCE = new EmptyStringPairFunction();

  private EmptyStringPairFunction() {
  }

  @Override
  public final Object apply(Object obj, Object obj2) {
    String str = (String) obj;
    String str2 = (String) obj2;
    return "";
  }
}
