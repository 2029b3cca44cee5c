/*
 * Mutable holder of text, drawable id and color; bindData shows its text as a section header.
 */
package com.syberen.app133687.dashboardDemoModel

class SaleItemModel(var text:String, var drawable:Int, var color:String) {
}
