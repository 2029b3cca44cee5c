/*
 * Draws its text in Poppins Regular, loaded from the app's font assets on every construction,
 * including inflation from XML with attrs.
 */
package com.syberen.app133687.CustomViews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView in the app's regular font.
 */
class AppTextViewRegular(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        typeface = Typeface.createFromAsset(context.assets, "fonts/Poppins-Regular.ttf")
    }
}
