/*
 * Keeps a tree of Node wrappers over caller objects and flattens its open part into the rows that
 * rowAdapter serves to a ListView. setDataItems builds the level-0 nodes. A node's children are
 * built from getSubObjects the first time they are needed and then cached, so each node keeps its
 * open flag while its parent is closed. toggle and setView call refresh, which rebuilds the rows
 * depth first and notifies the ListView. Whether a new node starts open is read from the attached
 * view when the node is created, so setView and setAlwaysExpanded must come before setDataItems
 * for the roots to open.
 */
package com.syberen.app133687.structure;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a tree of objects and shows its open part as rows: subclasses say which objects expand,
 * what their children are and how a row looks.
 */
public abstract class MultiLevelListAdapter {
    private final List<Node> roots = new ArrayList<>();
    private final List<Node> rows = new ArrayList<>();
    private MultiLevelListView view;

    /**
     * Row ids are positions, so after a toggle shifts the rows the same id names a different
     * object.
     */
    final BaseAdapter rowAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position).object;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Node node = rows.get(position);
            // The Node itself is passed as the ItemInfo, so a row view can use its level and open
            // state.
            return getViewForObject(node.object, convertView, node);
        }
    };

    protected abstract boolean isExpandable(Object object);

    protected abstract List<?> getSubObjects(Object object);

    protected abstract View getViewForObject(Object object, View convertView, ItemInfo itemInfo);

    /** Replaces the whole tree with these top-level objects and redraws. */
    public void setDataItems(List<?> items) {
        roots.clear();
        // The old nodes are dropped along with their cached children and open states.
        roots.addAll(nodes(items, 0));
        refresh();
    }

    void setView(MultiLevelListView view) {
        this.view = view;
        refresh();
    }

    Node getRow(int position) {
        return rows.get(position);
    }

    /** Opens or closes a group row. */
    void toggle(Node node) {
        // Children keep their own flags, so reopening a parent also shows any groups inside it
        // that were left open.
        node.expanded = !node.expanded;
        refresh();
    }

    private List<Node> nodes(List<?> objects, int level) {
        List<Node> list = new ArrayList<>();
        // A null list yields no nodes, as does getSubObjects returning null.
        if (objects == null) return list;
        for (int i = 0; i < objects.size(); i++) {
            list.add(new Node(objects.get(i), level, i));
        }
        return list;
    }

    private void refresh() {
        rows.clear();
        addOpen(roots);
        rowAdapter.notifyDataSetChanged();
    }

    /**
     * This is a pre-order walk: roots A (open, children A1 and A2) and B give the rows A, A1, A2,
     * B. A closed node's subtree is skipped.
     */
    private void addOpen(List<Node> level) {
        for (Node node : level) {
            rows.add(node);
            if (node.expanded) addOpen(node.children());
        }
    }

    final class Node implements ItemInfo {
        final Object object;
        final int level;
        final int idxInLevel;
        final boolean expandable;
        boolean expanded;
        private List<Node> children;

        Node(Object object, int level, int idxInLevel) {
            this.object = object;
            this.level = level;
            this.idxInLevel = idxInLevel;
            // expandable is fixed here, so a node does not see a later change in isExpandable's
            // answer.
            this.expandable = MultiLevelListAdapter.this.isExpandable(object);
            this.expanded = expandable && view != null && view.isAlwaysExpanded();
        }

        List<Node> children() {
            if (children == null) {
                children = expandable ? nodes(getSubObjects(object), level + 1) : new ArrayList<Node>();
            }
            return children;
        }

        @Override
        public int getLevel() {
            return level;
        }

        @Override
        public int getIdxInLevel() {
            return idxInLevel;
        }

        @Override
        public boolean isExpanded() {
            return expanded;
        }

        @Override
        public boolean isExpandable() {
            return expandable;
        }
    }
}
