/*
 * Holds the nullable Android ad settings as a single AndroidAds object.
 */
package com.syberen.app133687.ModelClasses.StoreModel

class AppMonetization {
    var android: AndroidAds? = null
}
