/*
 * Holds one read-only title string, fixed when the object is made.
 */
package com.syberen.app133687.breadcrumbs.model

class Krumb(val title: String)
