/*
 * Contract for fragments that can return their scrolling content to the top.
 */
package cn.lorriren.standard.ui.widget;

public interface IScrollableFragment {
    /**
     * 滚回顶部
     */
    void scrollToTop();
}
