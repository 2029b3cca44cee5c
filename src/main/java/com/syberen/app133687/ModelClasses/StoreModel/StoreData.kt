package com.syberen.app133687.ModelClasses.StoreModel

/**
 * The store configuration parsed from the data of the store API and saved by SharedPreference.
 */
class StoreData {
    var theme: Theme? = null
    var name: String? = null
    var currency_symbol: String? = null
}
