/*
 * Item carrying a predicate over a string-keyed map; the constructor sets nothing else.
 */
package chat.ui;

import java.util.HashMap;

public class FilterItem extends BaseItem {
    
    public HashMapFilter filter;

    public interface HashMapFilter {
        boolean matches(HashMap<String, Object> hashMap);
    }

    public FilterItem(HashMapFilter filter) {
        this.filter = filter;
    }
}
