/*
 * Groups a theme's base style, app settings and monetization, each nullable.
 */
package com.syberen.app133687.ModelClasses.StoreModel

class Theme {
    var base_style: BaseStyle? = null
    var app_settings: AppSettings? = null
    var app_monetization: AppMonetization? = null
}
