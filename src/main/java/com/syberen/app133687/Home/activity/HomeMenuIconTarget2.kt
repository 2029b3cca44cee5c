/*
 * Once Glide finishes loading a bitmap, this target turns it into a BitmapDrawable with the
 * activity's resources and sets it as the icon of the given menu item, if any.
 */
package com.syberen.app133687.Home.activity

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.MenuItem

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

internal class HomeMenuIconTarget2(private val menuItem: MenuItem?, private  val activity: HomeActivity) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        if (menuItem != null) {
            menuItem.setIcon(BitmapDrawable(activity.resources, bitmap))
        }
    }
}
