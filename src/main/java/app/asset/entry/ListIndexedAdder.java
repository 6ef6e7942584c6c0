/*
 * Singleton that passes a List and an Integer to LocalEntryStore.keepList, then returns the same
 * List it received.
 */
package app.asset.entry;

import java.util.List;

public final class ListIndexedAdder implements r.a.w.c {

  public static final ListIndexedAdder INSTANCE = new ListIndexedAdder();

  private ListIndexedAdder() {
  }

  @Override
  public final Object a(Object acc, Object integer) {
    List list = (List) acc;
    LocalEntryStore.keepList(list, (Integer) integer);
    return list;
  }
}
