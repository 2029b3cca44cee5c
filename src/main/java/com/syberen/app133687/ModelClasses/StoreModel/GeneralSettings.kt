/*
 * Holds a single nullable integer setting named disable_login_signup_module.
 */
package com.syberen.app133687.ModelClasses.StoreModel

class GeneralSettings {
    var disable_login_signup_module: Int? = null
}
