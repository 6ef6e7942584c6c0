/*
 * Single-method contract that AbsFragment implements to report whether a child is visible.
 */
package app.page;

public interface ChildVisibilityCheck {

  boolean isChildVisible();
}
