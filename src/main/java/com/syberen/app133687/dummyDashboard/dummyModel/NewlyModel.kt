/*
 * Holds a mutable name and url, with no logic of its own.
 */
package com.syberen.app133687.dummyDashboard.dummyModel

class NewlyModel(var name: String, var url: String)
