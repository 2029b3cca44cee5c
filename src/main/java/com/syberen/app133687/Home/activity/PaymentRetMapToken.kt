/*
 * Gson TypeToken that captures the generic type HashMap<String?, Any?> for deserialization.
 */
package com.syberen.app133687.Home.activity

import com.google.gson.reflect.TypeToken
import java.util.HashMap

class PaymentRetMapToken: TypeToken<HashMap<String?, Any?>?>()
