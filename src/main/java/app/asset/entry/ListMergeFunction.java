/*
 * Singleton that passes its first argument and its second-argument List to
 * NewPhotosMgr.passLocalEntries, then returns that List.
 */
package app.asset.entry;

import java.util.List;

public final class ListMergeFunction implements r.a.w.c {

  public static final ListMergeFunction INSTANCE = new ListMergeFunction();

  private ListMergeFunction() {
  }

  @Override
  public final Object a(Object obj, Object obj2) {
    List list = (List) obj2;
    NewPhotosMgr.passLocalEntries(obj, list);
    return list;
  }
}
