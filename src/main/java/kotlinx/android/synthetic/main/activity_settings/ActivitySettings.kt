// Stand-in for the code the Kotlin Android Extensions plugin generated for layout activity_settings.
package kotlinx.android.synthetic.main.activity_settings

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import com.syberen.app133687.CustomViews.AppTextViewMedium
import com.syberen.app133687.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.toolbar_title: AppTextViewMedium get() = findViewById(R.id.toolbar_title)
