/*
 * Declares one callback that takes a nullable client ID string and a nullable value of any type.
 */
package com.syberen.app133687.presenter

interface SelectSite {

    fun selectSite(clientID:String?, clientSecert: Any?)
}
