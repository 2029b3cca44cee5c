package com.syberen.app133687.structure;

/** Where a row stands: its depth, its index among its siblings and its expansion state. */
public interface ItemInfo {
    int getLevel();

    int getIdxInLevel();

    boolean isExpanded();

    boolean isExpandable();
}
