/*
 * Runs queued intents one at a time on IntentService's worker thread. startActionFoo packs two
 * string extras into an ACTION_FOO intent and starts the service. onHandleIntent dispatches on the
 * action to handleActionFoo, which logs, sleeps two seconds and logs again.
 */
package com.syberen.app133687.services

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.util.Log

class MyIntentService : IntentService("MyIntentService") {

    override fun onHandleIntent(intent: Intent?) {
        intent?.let {
            // Only ACTION_FOO is dispatched; intents with any other action, and null intents, do
            // nothing.
            when (intent.action) {
                ACTION_FOO -> {
                    val param1 = intent.getStringExtra(EXTRA_PARAM1)
                    val param2 = intent.getStringExtra(EXTRA_PARAM2)
                    handleActionFoo(param1, param2)
                }
            }
        }
    }

    private fun handleActionFoo(param1: String?, param2: String?) {
        Log.i(CODE_RUNNER, "handleActionFoo: service started!")

        try {
            // The sleep runs on the worker thread, so the main thread is not blocked, but each
            // queued intent waits for the previous one to finish its two seconds.
            Thread.sleep(2000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        Log.i(CODE_RUNNER, "handleActionFoo: all done!")
    }

    companion object {

        val CODE_RUNNER = "CodeRunner"
        private const val ACTION_FOO = "com.appmysite.themaclife.action.FOO"
        private const val ACTION_BAZ = "com.appmysite.themaclife.action.BAZ"
        private const val EXTRA_PARAM1 = "com.appmysite.themaclife.extra.PARAM1"
        private const val EXTRA_PARAM2 = "com.appmysite.themaclife.extra.PARAM2"


        fun startActionFoo(context: Context, param1: String, param2: String) {
            val intent = Intent(context, MyIntentService::class.java)
            intent.setAction(ACTION_FOO)
            intent.putExtra(EXTRA_PARAM1, param1)
            intent.putExtra(EXTRA_PARAM2, param2)
            // startService queues this intent, and it is delivered to onHandleIntent on the worker
            // thread.
            context.startService(intent)
        }
    }


}
