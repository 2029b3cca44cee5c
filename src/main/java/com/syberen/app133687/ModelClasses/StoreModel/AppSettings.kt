/*
 * Groups the nested settings blocks for posts, CMS, general, product, menu and bottom menu, each
 * of them nullable.
 */
package com.syberen.app133687.ModelClasses.StoreModel

class AppSettings {
    var post_settings: PostSettings? = null
    var cms_settings: CMSSettings? = null
    var general_settings: GeneralSettings? = null
    var product_settings: ProductSettings? = null
    var menu: Menu? = null
    var app_bottom_menu: AppBottomMenu? = null
}
