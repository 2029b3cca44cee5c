/*
 * Receives a bitmap from Glide, wraps it as a BitmapDrawable against the activity's resources and
 * sets it on the menu item; a null item leaves nothing to update.
 */
package com.syberen.app133687.Home.activity

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.MenuItem

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

internal class HomeMenuIconTarget4(private val menuItem: MenuItem?, private  val activity: HomeActivity) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        if (menuItem != null) {
            menuItem.setIcon(BitmapDrawable(activity.resources, bitmap))
        }
    }
}
