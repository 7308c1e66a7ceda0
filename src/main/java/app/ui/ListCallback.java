/*
 * Reports a loaded list of ids, changes to single items, removals and refreshes.
 */
package app.ui;

import java.util.ArrayList;

public interface ListCallback {
    void onItemsLoaded(ArrayList<String> id);

    void onItemChanged(String id);

    void onItemRemoved(String id);

    void onRefresh();
}
