/*
 * Adapter contract FastScroller needs: item count, date bubble per position, drag notifications.
 */
package cn.lorriren.standard.ui.widget;

public interface FastScrollable {
    int getItemCount();

    IDateBubble getBubbleFromSection(int section);

    void onFastScrollStateChange(int scrollState);
}
