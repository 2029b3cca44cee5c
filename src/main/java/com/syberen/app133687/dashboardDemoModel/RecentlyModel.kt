/*
 * Mutable holder of a text label, a drawable resource id and a color string.
 */
package com.syberen.app133687.dashboardDemoModel

class RecentlyModel(var text:String, var drawable:Int, var color:String) {
}
