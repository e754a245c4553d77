/*
 * Callback taking a list position, stored by BaseRecyclerAdapter.
 */
package com.pelvitec.sy.plugin.base;

public interface ItemClickListener {
    void onItemClick(int position);
}
