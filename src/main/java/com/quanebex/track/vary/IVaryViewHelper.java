package com.quanebex.track.vary;

import android.content.Context;
import android.view.View;

/**
 * Swaps what a single container shows, between its own content and one alternate layout at a time.
 */
public interface IVaryViewHelper {

    View getView();

    /**
     * show the all view
     */
    void restoreView();

    /**
     * show the correspond layout
     *
     * @param view
     */
    void showLayout(View view);

    /**
     * Takes a layout resource id rather than a view, so the layout is built first and then shown.
     */
    void showLayout(int layoutResId);

    /**
     * get the correspond layout which is showed
     *
     * @return
     */
    View getCurrentLayout();

    /**
     * build the correspond layout
     *
     * @param layoutId
     * @return
     */
    View inflate(int layoutId);

    Context getContext();
}
