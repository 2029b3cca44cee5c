package com.syberen.app133687.structure;

/** SINGLE keeps one group open per level; MULTIPLE lets several stay open. */
public enum NestType {
    SINGLE, MULTIPLE
}
