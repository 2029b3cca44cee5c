/*
 * Gson TypeToken for a nullable HashMap from String keys to any values.
 */
package com.syberen.app133687.Home.activity

import com.google.gson.reflect.TypeToken

class HomeRetMapType : TypeToken<HashMap<String?, Any?>?>()
