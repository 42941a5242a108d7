/*
 * Stand-in for the LFRecyclerView library (not served by Maven Central): row tap callback.
 * Only the members that the app calls.
 */
package me.leefeng.lfrecyclerview;

public interface OnItemClickListener {

    void onClick(int position);

    void onLongClick(int position);
}
