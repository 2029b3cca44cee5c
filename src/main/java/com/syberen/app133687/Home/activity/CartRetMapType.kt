/*
 * Gson TypeToken for a nullable HashMap of String keys to any values.
 */
package com.syberen.app133687.Home.activity

import com.google.gson.reflect.TypeToken

class CartRetMapType : TypeToken<HashMap<String?, Any?>?>()
