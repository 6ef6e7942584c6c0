/*
 * Gathers the lab module's layout, view and drawable ids from R under named constants grouped by
 * resource kind, so lab code reads each id through this class; every constant holds the same int
 * as its R field.
 */
package cn.lorriren.labdemo;

/** The lab pages' resources. */
public final class AppResources {
  public static final class LayoutIds {
    public static final int activity_evaluate = R.layout.activity_evaluate;
    public static final int activity_lab_demo = R.layout.activity_lab_demo;
    public static final int grid_item_folder = R.layout.grid_item_folder;
  }

  public static final class ViewIds {
    public static final int content = R.id.content;
    public static final int recyclerView = R.id.recyclerView;
    public static final int title = R.id.title;
    public static final int image = R.id.image;
  }

  public static final class DrawableIds {
    public static final int media_bg = R.drawable.media_bg;
    public static final int default_image = R.drawable.default_image;
  }
}
