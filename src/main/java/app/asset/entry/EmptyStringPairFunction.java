package app.asset.entry;

/**
 * Merges two string signals into one empty string; only the fact of an emission matters.
 */
public final class EmptyStringPairFunction implements r.a.w.c {
  public static final EmptyStringPairFunction INSTANCE = new EmptyStringPairFunction();

  private EmptyStringPairFunction() {
  }

  @Override
  public final Object a(Object obj, Object obj2) {
    String str = (String) obj;
    String str2 = (String) obj2;
    return "";
  }
}
