/*
 * Reports which view was selected, together with its position index.
 */
package app.ui;

import android.view.View;

public interface ViewSelectListener {
    void onViewSelected(View v, int position);
}
