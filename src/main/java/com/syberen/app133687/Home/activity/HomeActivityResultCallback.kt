/*
 * Singleton no-argument function that does nothing when invoked and returns Unit.
 */
package com.syberen.app133687.Home.activity

object HomeActivityResultCallback : () -> Unit {
    override fun invoke() = Unit
}
