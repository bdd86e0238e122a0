// Replaces SwipeMenuListView (com.baoyz.swipemenulistview, a customised fork), not served here: fills the menu of each row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    /** Called once for each row view; adds the row's menu items. */
    void create(SwipeMenu menu);
}
