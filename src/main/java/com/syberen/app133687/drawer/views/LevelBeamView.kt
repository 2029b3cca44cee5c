/*
 * Plain View subclass that adds nothing to View's drawing or state.
 */
package com.syberen.app133687.drawer.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

class LevelBeamView(context: Context, attrs: AttributeSet?) : View(context, attrs)
