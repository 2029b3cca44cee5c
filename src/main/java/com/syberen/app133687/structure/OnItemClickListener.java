package com.syberen.app133687.structure;

import android.view.View;

public interface OnItemClickListener {
    /** A row that cannot expand was clicked. */
    void onItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo itemInfo);

    /** A group row was clicked; itemInfo tells its state after the toggle. */
    void onGroupItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo itemInfo);
}
