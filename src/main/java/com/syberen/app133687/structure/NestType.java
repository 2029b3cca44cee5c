package com.syberen.app133687.structure;

/** MULTIPLE lets several groups stay open. */
public enum NestType {
    MULTIPLE
}
