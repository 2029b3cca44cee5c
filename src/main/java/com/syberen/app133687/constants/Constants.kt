/*
 * Keeps the spelling of each extra, preference and reply key in one place, so the screen that
 * writes a value and the one that reads it use the same string. Each const is inlined where it is
 * used, so changing a value makes anything stored under the old spelling unreachable.
 * currencySymbol is the only mutable member and is shared by every reader; it starts empty.
 */
package com.syberen.app133687.constants

/**
 * Bundle, preference and reply keys shared by the screens.
 */
object Constants {
    const val TITLE = "title"
    const val POST_ID = "post_id"
    const val PRODUCT_ID = "product_id"
    const val CATEGORY_ID = "category_id"
    const val CATEGORIES_ID = "categories_id"
    const val SECTION_NAME = "section_name"
    const val SECTION_NAME_LABEL = "section_name_label"
    const val STICKY = "sticky"
    const val DASHBOARD = "dashboard"
    const val EXTRAS = "extras"
    const val IS_GUEST = "is_guest"
    const val MESSAGE = "message"
    const val DETECTED_COUNTRY = "detected_country"
    const val currencySymbolKey = "currency_symbol"
    const val languageCode = "language_code"
    const val settings = "settings"
    const val storeAndCurrency = "store_and_currency"
    const val searchFragment = "search_fragment"
    const val settingsFragment = "settings_fragment"

    /** The saved store's currency symbol, put before every price. */
    var currencySymbol = ""
}
