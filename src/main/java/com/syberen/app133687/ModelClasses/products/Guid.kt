/*
 * Wraps a single nullable rendered string, which is null by default.
 */
package com.syberen.app133687.ModelClasses.products

class Guid(var rendered: String? = null)
