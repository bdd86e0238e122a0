// Replaces the item picker library (info.enjoycode.itempicker), not served here: one node of the picker's item tree.
package info.enjoycode.itempicker;

import java.util.ArrayList;
import java.util.List;

/** An item of a picker column; its items fill the next column once it is chosen. */
public class ItemBean {

    public String itemId;
    public String itemName;
    public List<ItemBean> items = new ArrayList<>();

    public ItemBean(String itemId, String itemName) {
        this.itemId = itemId;
        this.itemName = itemName;
    }
}
