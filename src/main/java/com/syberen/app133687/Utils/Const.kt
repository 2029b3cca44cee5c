package com.syberen.app133687.Utils

/**
 * HTTP verbs and the keys of the server's replies.
 */
object Const {
    const val GET = "GET"
    const val POST = "POST"
    const val SUCCESS = "success"
    const val TRUE = "true"
    const val DATA = "data"
    const val extra = "extra"
}
