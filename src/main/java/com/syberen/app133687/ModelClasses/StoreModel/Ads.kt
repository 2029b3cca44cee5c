/*
 * One ad: a nullable position name and a non-null ad unit id string.
 */
package com.syberen.app133687.ModelClasses.StoreModel

class Ads {
    var ad_position: String? = null
    var ad_unit_id: String = ""
}
