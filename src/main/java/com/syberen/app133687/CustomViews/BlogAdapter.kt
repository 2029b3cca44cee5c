/*
 * Binds a list of blog posts into a RecyclerView and can add a trailing progress row for paging.
 * Callers add posts through addAllProducts or addModel. They call addLoadingFooter to append a
 * placeholder post, which turns the last position into a progress row, and removeLoadingFooter
 * before adding the next page. Each post row shows a plain-text title, a reformatted date and an
 * image chosen by a stored preference. Tapping the image or the row reports the click to
 * AdapterClick and opens either ExternalPRoductsWevView or WebViewActivity, depending on the
 * selected store's post settings.
 */
package com.syberen.app133687.CustomViews

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.syberen.app133687.Home.activity.BlogActivity
import com.syberen.app133687.Home.activity.NewProductDetailsActivity
import com.syberen.app133687.Home.activity.ProductsActivity
import com.syberen.app133687.Home.activity.WebViewActivity
import com.syberen.app133687.ModelClasses.Movie
import com.syberen.app133687.ModelClasses.StoreModel.StoreData
import com.syberen.app133687.ModelClasses.products.BlogImages
import com.syberen.app133687.ModelClasses.products.BlogProduct
import com.syberen.app133687.ModelClasses.products.Content
import com.syberen.app133687.ModelClasses.products.Excerpt
import com.syberen.app133687.ModelClasses.products.Guid
import com.syberen.app133687.ModelClasses.products.Product
import com.syberen.app133687.ModelClasses.products.Title
import com.syberen.app133687.NewScreens.AdapterClick
import com.syberen.app133687.Home.activity.ExternalPRoductsWevView
import com.syberen.app133687.R
import com.syberen.app133687.Utils.Helper
import com.syberen.app133687.Utils.SharedPreference
import com.syberen.app133687.constants.Constants

import java.text.NumberFormat
import java.util.Timer
import java.util.TimerTask

/**
 * The title is passed on to the detail screen in ProductVH, while titles chooses the row layout in
 * getViewHolder.
 */
class BlogAdapter(
    private val context: Context,
    private var title: String?,
    private var titles: String?,
    var adapterClick: AdapterClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var movies: MutableList<Movie>? = null
    private var isLoadingAdded = false
    /**
     * The init block fixes this formatter at exactly two fraction digits, so 3 formats as "3.00"
     * in a locale that uses a dot separator.
     */
    private val f = NumberFormat.getNumberInstance()
    /**
     * Each bind overwrites this value, so it only holds the large image URL of the row bound most
     * recently.
     */
    internal var mImage: String? = ""

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    /**
     * A list holding only the loading footer has itemCount 1, so this is false while a first page
     * is still loading.
     */
    val isEmpty: Boolean
        get() = itemCount == 0

    /**
     * getItemViewType only returns 0 or 1, so the when always assigns a holder before the non-null
     * assertion.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        var viewHolder: RecyclerView.ViewHolder? = null
        when (viewType) {
            VIEW_TYPES.Product -> viewHolder = getViewHolder(parent, inflater)
            VIEW_TYPES.Progress -> {
                val v2 = inflater.inflate(R.layout.item_progress, parent, false)
                viewHolder = LoadingVH(v2)
            }
        }
        return viewHolder!!
    }

    /**
     * Only the exact, case-sensitive value "list" selects blog_itemgrid; any other value,
     * including null, inflates blog_item.
     */
    private fun getViewHolder(parent: ViewGroup, inflater: LayoutInflater): ProductVH {
        val v1 =
            if (titles.equals("list", ignoreCase = false)) inflater.inflate(
                R.layout.blog_itemgrid,
                parent,
                false
            ) else inflater.inflate(R.layout.blog_item, parent, false)
        return ProductVH(v1)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The post is read before the view type is checked, so the footer placeholder is fetched
        // too, but the Progress branch ignores it.
        val product: BlogProduct = product_modelArrayList.get(position)
        when (getItemViewType(position)) {
            VIEW_TYPES.Product -> {
                val holderProduct = holder as ProductVH
                // toString drops the spans Html.fromHtml creates, so markup and entities become
                // plain text; for example "A &amp; B" shows as "A & B". A null title falls back to
                // an empty Title.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    holderProduct.blogName.text = Html.fromHtml(((product.title)?: Title("")).rendered,Html.FROM_HTML_MODE_LEGACY).toString()
                } else {
                    @Suppress("DEPRECATION") holderProduct.blogName.setText(Html.fromHtml(((product.title)?: Title("")).rendered).toString())
                }
                // A null date becomes an empty string, and the "T" between the date and time parts
                // is replaced with a space before Helper converts it.
                holderProduct.blogDate.text = Helper.ChangeDateToString((product.date?:"").replace("T", " "))

                // A missing large image becomes an empty string, which leads to the clearing
                // branch below unless the featured-image preference is set.
                mImage = if (product.blog_images?.large != null) {
                    product.blog_images?.large!!
                } else {
                    ""
                }
                // A stored "1" shows the featured image. Otherwise the large blog image is loaded
                // only when it is non-empty; when it is empty, the recycled row's image is cleared.
                if (SharedPreference.instance.getString("Image_src") == "1") {
                    Glide.with(context).load(product.featured_image_src).optionalCenterCrop()
                        .placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                        .into((holderProduct).productImage)
                } else if (mImage != null && mImage!!.isNotEmpty()) {
                    Glide.with(context).load(mImage).optionalCenterCrop()
                        .placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                        .into((holderProduct).productImage)
                } else {
                    Glide.with(context).clear(holderProduct.productImage)
                    holderProduct.productImage.setImageDrawable(null)
                }
                // Logs the post link at error level on every bind.
                Log.e("BlogsLink", product.link.toString())

                // The lambda captures this bind's post, so a recycled row reports the post it was
                // most recently bound to.
                holderProduct.productImage.setOnClickListener {
                    adapterClick.adapterClick("blog", product.id.toString(), (product.title ?: Title("")).rendered.toString())
                    // The store setting decides between the custom web view and the built-in blog screen
                    if ((SharedPreference.instance.selectedStore?:StoreData()).theme?.app_settings?.post_settings?.enable_web_view_interface_bool?:0== 1) {
                        try {
                            // The same bundle is attached as the "extra" intent extra and is also
                            // passed as the options argument to ContextCompat.startActivity.
                            val intent = Intent(context, ExternalPRoductsWevView::class.java)
                            val extra = Bundle()
                            extra.putString("link", product.link)
                            intent.putExtra("extra", extra)
                            ContextCompat.startActivity(context, Intent(intent),extra)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {
                        try {
                            // WebViewActivity receives the post's link, body, title, image and
                            // date, so it can render the post from these extras; any missing value
                            // is sent as an empty string.
                            val intent = Intent(context, WebViewActivity::class.java)
                            val extra = Bundle()
                            extra.putString("blogs", product.link)
                            extra.putString("type", "Blog")
                            extra.putString("body", (product.content?:Content()).rendered?:"")
                            extra.putString("slug",(product.title?:Title()).rendered?:"")
                            extra.putString("image", (product.blog_images?:BlogImages()).large?:"")
                            extra.putString("date", product.date)
                            intent.putExtra("extra", extra)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            ContextCompat.startActivity(context, intent,extra)
                            // One second after launch, the click-in-progress flag on BlogActivity
                            // is cleared from the timer's background thread, which then ends.
                            val timer = Timer()
                            timer.schedule(object : TimerTask() {
                                override fun run() {
                                    BlogActivity.setClickInProgress(false)
                                    timer.cancel()
                                }
                            }, 1000L)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Tapping the whole row repeats the image click's reporting and screen choice, so
                // both targets open the same destination for a post.
                holderProduct.ll_mainlayout.setOnClickListener {
                    adapterClick.adapterClick("blog",  product.id.toString(),  (product.title ?: Title("")).rendered.toString())

                    if ((SharedPreference.instance.selectedStore?:StoreData()).theme?.app_settings?.post_settings?.enable_web_view_interface_bool?:0== 1) {
                        try {
                            val intent = Intent(context, ExternalPRoductsWevView::class.java)
                            val extra = Bundle()
                            extra.putString("link", product.link)
                            intent.putExtra("extra", extra)
                            ContextCompat.startActivity(context, Intent(intent),extra)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // This path launches with FLAG_ACTIVITY_NEW_TASK and later clears
                        // BlogActivity's click flag, the same as the image listener's non-web-view
                        // path.
                        val intent = Intent(context, WebViewActivity::class.java)
                        val extra = Bundle()
                        extra.putString("blogs", product.link)
                        extra.putString("type", "Blog")
                        extra.putString("body", (product.content?:Content()).rendered?:"")
                        extra.putString("slug",(product.title?:Title()).rendered?:"")
                        extra.putString("image", (product.blog_images?:BlogImages()).large?:"")
                        extra.putString("date", product.date)
                        intent.putExtra("extra", extra)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        ContextCompat.startActivity(context, intent,extra)
                        val timer = Timer()
                        timer.schedule(object : TimerTask() {
                            override fun run() {
                                BlogActivity.setClickInProgress(false)
                                timer.cancel()
                            }
                        }, 1000L)
                    }


                }
            }
            // The progress layout has no data to bind.
            VIEW_TYPES.Progress -> {
                Log.e("Loading", "")
            }
        }
    }

    /**
     * The count includes the footer placeholder while one is present.
     */
    override fun getItemCount(): Int {
        return product_modelArrayList.size
    }

    /**
     * Only the last position counts as progress, and only while isLoadingAdded is true. With 5
     * posts plus a footer, the size is 6, so position 5 is Progress and positions 0 to 4 are
     * Product.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == product_modelArrayList.size - 1 && isLoadingAdded) VIEW_TYPES.Progress else VIEW_TYPES.Product
    }

    /**
     * Appends to the end and reports a single insertion at the new last index.
     */
    fun addModel(model: BlogProduct) {
        product_modelArrayList.add(model)
        notifyItemInserted(product_modelArrayList.size - 1)
    }

    /**
     * The parameter shadows the backing list. Each post is added through addModel, so n posts
     * produce n separate insert notifications.
     */
    fun addAllProducts(product_modelArrayList: ArrayList<BlogProduct>, title: String) {
        this.title = title
        for (product in product_modelArrayList) {
            addModel(product)
        }
    }

    fun remove(city: Movie) {
        val position = movies!!.indexOf(city)
        if (position > -1) {
            movies!!.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Resetting the flag stops the next last item from rendering as a progress row after the list
     * is refilled.
     */
    fun removeAll() {
        isLoadingAdded = false
        product_modelArrayList.clear()
        notifyDataSetChanged()
    }

    /**
     * The flag is set before the placeholder is added, so the placeholder's own insert
     * notification already reports the Progress type. Call this after adding a page's posts so the
     * placeholder lands last.
     */
    fun addLoadingFooter() {
        isLoadingAdded = true
        addModel(
            BlogProduct(
                0,
                BlogImages(),
                ArrayList(),
                "",
                Content(false, ""),
                "",
                "",
                Excerpt(false, ""),
                "",
                0,
                "",
                Guid(""),
                0,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                false,
                ArrayList(),
                "",
                Title(""),
                ""
            )
        )
    }

    /**
     * Clears the flag, then removes whatever item is last. On an empty list, getProduct(-1) throws
     * IndexOutOfBoundsException.
     */
    fun removeLoadingFooter() {
        isLoadingAdded = false
        val position = product_modelArrayList.size - 1
        val item = getProduct(position)
        if (item != null) {
            product_modelArrayList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Positions outside 0 until itemCount throw IndexOutOfBoundsException.
     */
    fun getProduct(position: Int): BlogProduct {
        return product_modelArrayList[position]
    }

    /**
     * These values are the view types that onCreateViewHolder and onBindViewHolder switch on.
     */
    interface VIEW_TYPES {
        companion object {
            val Product = 0
            val Progress = 1
        }
    }

    protected inner class LoadingVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * onClick only fires after setImageListener registers this holder as the listener. Each
     * onBindViewHolder call sets its own lambda on the same image view, which replaces that
     * registration.
     */
    protected inner class ProductVH internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var blogName: TextView = itemView.findViewById(R.id.blogName)
        var ll_mainlayout: LinearLayout = itemView.findViewById(R.id.ll_mainlayout)
        var blogDate: TextView = itemView.findViewById(R.id.blogDate)
        var productImage: ImageView = itemView.findViewById(R.id.blogImage)
        /**
         * Reading this before setImageListener has been called throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var model: Product
        fun setImageListener(model: Product) {
            this.model = model
            productImage.setOnClickListener(this)
        }

        /**
         * Opens NewProductDetailsActivity with the adapter's current title and the model id. The
         * cast throws ClassCastException if the context is a non-null object other than a
         * ProductsActivity.
         */
        override fun onClick(v: View) {
            if (v.id == R.id.blogImage) {
                val log = Intent(context, NewProductDetailsActivity::class.java)
                val extra = Bundle()
                extra.putString(Constants.TITLE, title)
                extra.putString(Constants.PRODUCT_ID, model.id.toString())
                log.putExtra("extra", extra)
                Helper.closeKeyboard(context as ProductsActivity?)
                context.startActivity(log)
            }
        }
    }

    companion object {
        private const val ITEM = 0
        private const val LOADING = 1
    }


    /**
     * This list backs every count, view-type and bind decision above, including the footer
     * placeholder. It is only touched inside methods, so its place after init does not matter.
     */
    private val product_modelArrayList = ArrayList<BlogProduct>()

}
