/*
 * An empty class with no fields or methods of its own.
 */
package com.syberen.app133687.ModelClasses.GenericDrawer

class MainCategory
