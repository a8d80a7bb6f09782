// Stand-in for SwipeRevealLayout's ViewBinderHelper (not served): keeps each row's open state by id across rebinding; can keep only one row open.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This helper cannot save or restore open rows through a Bundle, unlike ViewBinderHelper's
 * saveStates and restoreStates.
 */
public class ViewBinderHelper {

    private final Set<String> openIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    public void bind(SwipeRevealLayout layout, String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.setOpenedSilently(openIds.contains(id));
        layout.stateListener = opened -> {
            if (!opened) {
                openIds.remove(id);
                return;
            }
            if (openOnlyOne) {
                openIds.clear();
                for (Map.Entry<String, SwipeRevealLayout> entry : layouts.entrySet()) {
                    if (!entry.getKey().equals(id) && entry.getValue().isOpened()) {
                        entry.getValue().close(true);
                    }
                }
            }
            openIds.add(id);
        };
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }
}
