// Stand-in for the code the Kotlin Android Extensions plugin generated for layout activity_post.
package kotlinx.android.synthetic.main.activity_post

import android.app.Activity
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.syberen.app133687.CustomViews.AppTextViewRegular
import com.syberen.app133687.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.postTitle: AppTextViewRegular get() = findViewById(R.id.postTitle)
val Activity.postWebView: WebView get() = findViewById(R.id.postWebView)
