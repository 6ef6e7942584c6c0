package cn.lorriren.labdemo.model;

/** A tag row of the accuracy page: its asset count, valid asset count and cover. */
public class TagItem {
  public final long tagId;
  public final String name;
  public int total;
  public int available;
  public String coverPath;

  public TagItem(long tagId, String name) {
    this.tagId = tagId;
    this.name = name;
  }
}
