/*
 * Wraps a ListView that fills this frame and routes its clicks through a MultiLevelListAdapter. A
 * click on an expandable row first toggles that row in the adapter and then tells the listener;
 * any other row goes straight to onItemClicked. setAdapter attaches the adapter to this view
 * before handing rowAdapter to the ListView.
 */
package com.syberen.app133687.structure;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A list whose group rows open to show their children below them.
 */
public class MultiLevelListView extends FrameLayout {
    private final ListView listView;
    private MultiLevelListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private boolean alwaysExpanded;

    public MultiLevelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions match adapter rows one to one because the ListView has no header or footer
            // views. Rows exist only after setAdapter, so the adapter is set by the time a click
            // arrives.
            MultiLevelListAdapter.Node node = adapter.getRow(position);
            if (node.expandable) {
                adapter.toggle(node);
                if (onItemClickListener != null) {
                    onItemClickListener.onGroupItemClicked(this, view, node.object, node);
                }
            } else if (onItemClickListener != null) {
                onItemClickListener.onItemClicked(this, view, node.object, node);
            }
        });
    }

    public MultiLevelListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(MultiLevelListAdapter adapter) {
        this.adapter = adapter;
        // setView refreshes the rows before listView.setAdapter, so they already reflect the tree
        // when the ListView first asks for them.
        adapter.setView(this);
        listView.setAdapter(adapter.rowAdapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public boolean isAlwaysExpanded() {
        return alwaysExpanded;
    }

    /**
     * This value is read only when nodes are created, so changing it leaves existing nodes as they
     * are.
     */
    public void setAlwaysExpanded(boolean alwaysExpanded) {
        this.alwaysExpanded = alwaysExpanded;
    }

    /** Several groups may stay open: MULTIPLE is the only nest type, so there is nothing to keep. */
    public void setNestType(NestType nestType) {
    }
}
