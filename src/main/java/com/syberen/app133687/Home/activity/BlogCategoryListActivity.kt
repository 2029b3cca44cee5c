/*
 * Shows the blog categories as a multi-level list, taken from a Room cache or, when the cache is
 * empty, from the blog-categories API, whose result then replaces the cache. onCreate binds views
 * and the network helper in initView, then updates the cart badge, loads the categories, and
 * applies store colours and optional banner ads. Clicking a category with children swaps the
 * listing to those children using index-path fields, adds a breadcrumb and opens BlogActivity for
 * that category. Clicking a breadcrumb resets those fields and shows the top-level list again.
 * onResume reapplies the stored language and the cart badge.
 */
package com.syberen.app133687.Home.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.syberen.app133687.R
import com.syberen.app133687.CustomViews.AppTextViewMedium
import com.syberen.app133687.ModelClasses.GenericDrawer.Data
import com.syberen.app133687.ModelClasses.GenericFilter.BlogCategoryListData
import com.syberen.app133687.ModelClasses.StoreModel.AppSettings
import com.syberen.app133687.ModelClasses.StoreModel.BaseStyle
import com.syberen.app133687.ModelClasses.StoreModel.GeneralSettings
import com.syberen.app133687.ModelClasses.StoreModel.StoreData
import com.syberen.app133687.ModelClasses.StoreModel.Theme
import com.syberen.app133687.NewScreens.Fragments.CartReplacementActivity
import com.syberen.app133687.RoomDatabase.AppDataBase
import com.syberen.app133687.Utils.Const
import com.syberen.app133687.Utils.Helper
import com.syberen.app133687.Utils.Network.API
import com.syberen.app133687.Utils.Network.NetworkCall
import com.syberen.app133687.Utils.SharedPreference
import com.syberen.app133687.breadcrumbs.krumbsview.KrumbsView
import com.syberen.app133687.breadcrumbs.model.Krumb
import com.syberen.app133687.constants.Constants
import com.syberen.app133687.drawer.data.BaseItem
import com.syberen.app133687.drawer.data.CustomDataProvider
import com.syberen.app133687.drawer.views.LevelBeamView
import com.syberen.app133687.structure.ItemInfo
import com.syberen.app133687.structure.MultiLevelListAdapter
import com.syberen.app133687.structure.MultiLevelListView
import com.syberen.app133687.structure.NestType
import com.syberen.app133687.structure.OnItemClickListener

import java.util.ArrayList
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the NetworkCall callback: getAPIB builds the request, SuccessCallBack and ErrorCallBack
 * take the reply. The click listener and adapter are inner objects that share this activity's
 * navigation fields.
 */
class BlogCategoryListActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    /**
     * The last group row clicked; getViewForObject gives the row equal to it the callClr
     * background.
     */
    private var clickedObject: Any? = null
    /**
     * Index of the top-level category picked on the first group click; later clicks in the index
     * path read it.
     */
    private var parentposition = 0
    /**
     * Index of the second-level category picked on the second group click; the third click reads
     * it.
     */
    private var childposition = 0
    /**
     * Counts group clicks since the last breadcrumb reset and chooses how deep the index path into
     * subCategoriesArrayList goes.
     */
    private var innerlevel = 0
    private var level = 0
    private var levelposition = 0
    /**
     * Created in getSubCategories or setSubCategories once the categories are known. It stays null
     * until then, so a click or breadcrumb before that point would throw at its !!.
     */
    private var listAdapter: ListAdapter? = null
    private var baseStyle: BaseStyle? = null
    private var categoryId: String? = ""
    private var sectionNameLabel: String? = ""
    private var iv_back: ImageView? = null
    private var cart_image: ImageView? = null
    private var text_toolbar: TextView? = null
    private var card_toolbar: CardView? = null
    private var cartLay: FrameLayout? = null
    private var cartMarker: TextView? = null
    private var lan: String? = null
    private var first_: String? = null
    private var second_: String? = null
    internal var b: Bundle? = null
    /**
     * Top-level categories, filled from the Room cache or replaced by SuccessCallBack. Every saved
     * position is an index into this list or its nested sub_categories.
     */
    private var subCategoriesArrayList: ArrayList<Data>? = ArrayList<Data>()
    private var api: API? = null
    private var subCategory: Data? = null
    private var title: String? = ""
    private var request = ""
    private var requestUrl = ""

    /**
     * Set by initView, so getSubCategories can only run after initView; applyLanguage calls
     * initView again and replaces it.
     */
    internal lateinit var nc: NetworkCall
    /**
     * Also passed to the list view in setSubCategories and in the cache branch of
     * getSubCategories.
     */
    private val mOnItemClickListener: OnItemClickListener = object : OnItemClickListener {
        // A leaf click opens the blog listing for that item and does not change the index-path
        // fields.
        override fun onItemClicked(
            parent: MultiLevelListView,
            view: View,
            `object`: Any,
            itemInfo: ItemInfo
        ) {
            showItemDescription(`object`, itemInfo)
            Helper.closeKeyboard(this@BlogCategoryListActivity)
        }

        // Runs for rows that have children. It records the click, may replace the listing with the
        // clicked item's children, then opens that category's blogs and updates the breadcrumb
        // trail.
        override fun onGroupItemClicked(
            parent: MultiLevelListView,
            view: View,
            `object`: Any,
            itemInfo: ItemInfo
        ) {
            // Kept before the adapter redraws, so the clicked row can be found and highlighted.
            clickedObject = `object`
            innerlevel += 1
            // A value of 0 means no listing swap happens on this click.
            var arraySize = 0
            // The index path deepens with innerlevel. At 1 it uses the clicked index in the
            // top-level list and saves it as parentposition. At 2 it goes through parentposition
            // and saves the clicked index as childposition. At 3 it goes through both. Past 3,
            // arraySize stays 0, so the listing is never swapped. A null sub_categories anywhere
            // on the path throws at its !!.
            if (innerlevel == 1) {
                parentposition = itemInfo.idxInLevel
                arraySize =
                    subCategoriesArrayList!![itemInfo.idxInLevel].sub_categories!!.size
            } else if (innerlevel == 2) {
                childposition = itemInfo.idxInLevel
                arraySize =
                    subCategoriesArrayList!![parentposition].sub_categories!![itemInfo.idxInLevel].sub_categories!!.size
            } else if (innerlevel == 3) {
                arraySize =
                    subCategoriesArrayList!![parentposition].sub_categories!![childposition].sub_categories!![itemInfo.idxInLevel].sub_categories!!.size
            }
            // level records how often the adapter's data has been replaced. From 0, the listing
            // becomes the clicked item's children and level becomes 1. At 1, the listing becomes
            // the clicked item's children, found through parentposition (and childposition on the
            // third click), and level is left at 1, so later clicks that have children keep taking
            // this branch.
            if (arraySize > 0 && level == 0) {
                // Worked example: with level 0 and a click on index 2 whose sub_categories has 3
                // entries, the adapter now shows those 3, level becomes 1 and levelposition 2.
                val child =
                    subCategoriesArrayList!![itemInfo.idxInLevel].sub_categories
                listAdapter!!.setDataItems(
                    CustomDataProvider.getBlogSubcategoriesForListing(
                        applicationContext, child
                    )
                )
                level += 1
                // Saved here and reset by the breadcrumb listener; no code in this class reads it.
                levelposition = itemInfo.idxInLevel
            } else if (arraySize > 0 && level == 1) {
                // Example: with parentposition 1 and innerlevel 2, the children shown are those of
                // subCategoriesArrayList[1].sub_categories[idx]. With innerlevel 3 one more step
                // goes through childposition.
                val parent = subCategoriesArrayList!![parentposition]
                val data =
                    (if (innerlevel == 3) parent.sub_categories!![childposition] else parent).sub_categories!![itemInfo.idxInLevel].sub_categories
                listAdapter!!.setDataItems(
                    CustomDataProvider.getBlogSubcategoriesForListing(
                        applicationContext, data
                    )
                )
            }
            // Group clicks open BlogActivity as well, so every click in the list starts that
            // screen.
            showItemDescription(`object`, itemInfo)
            // Called after the listing swap; addbreadcrumbs reads itemInfo.isExpanded, which the
            // list view sets.
            addbreadcrumbs(`object`, itemInfo)
            Helper.closeKeyboard(this@BlogCategoryListActivity)
        }

        // The cast to BaseItem and data_subCat!! throw if the clicked object is not a BaseItem
        // carrying category data.
        private fun showItemDescription(`object`: Any, itemInfo: ItemInfo) {
            // Resets this shared preference to "0" before each BlogActivity launch.
            SharedPreference.getInstance().putString("Image_src", "0")
            val intent =
                Intent(this@BlogCategoryListActivity, BlogActivity::class.java)
            // BlogActivity reads this bundle under the "blogs" key. It holds the section name, the
            // category title and id, and STICKY set to false.
            val bundle = Bundle()
            bundle.putString(
                Constants.SECTION_NAME, (`object` as BaseItem).name
            )
            bundle.putString(
                Constants.SECTION_NAME_LABEL,
                `object`.data_subCat!!.title
            )
            bundle.putString(
                Constants.CATEGORIES_ID,
                `object`.data_subCat!!.id.toString()
            )
            bundle.putBoolean(Constants.STICKY, false)
            intent.putExtra("blogs", bundle)
            startActivity(intent)
        }
    }
    /**
     * Read-only view of title, the text initView puts on both toolbar title views.
     */
    val title_2: String?
        get() = title

    /**
     * Takes String?, so this is an overload and not Activity.setTitle(CharSequence). The toolbar
     * changes only when initView runs again, as it does in onResume through applyLanguage.
     */
    fun setTitle(title: String?) {
        this.title = title
    }

    fun getCategoryId(): String? {
        return categoryId
    }

    fun setCategoryId(categoryId: String?) {
        this.categoryId = categoryId
    }

    fun getSectionNameLabel(): String? {
        return sectionNameLabel
    }

    fun setSectionNameLabel(sectionNameLabel: String?) {
        this.sectionNameLabel = sectionNameLabel
    }

    internal fun getClickedObject(): Any? {
        return clickedObject
    }

    internal fun setClickedObject(clickedObject: Any?) {
        this.clickedObject = clickedObject
    }

    fun getParentposition(): Int {
        return parentposition
    }

    fun setParentposition(parentposition: Int) {
        this.parentposition = parentposition
    }

    fun getChildposition(): Int {
        return childposition
    }

    fun setChildposition(childposition: Int) {
        this.childposition = childposition
    }

    fun getInnerlevel(): Int {
        return innerlevel
    }

    fun setInnerlevel(innerlevel: Int) {
        this.innerlevel = innerlevel
    }

    fun getIv_back(): ImageView? {
        return iv_back
    }

    fun setIv_back(iv_back: ImageView?) {
        this.iv_back = iv_back
    }

    fun getCart_image(): ImageView? {
        return cart_image
    }

    fun setCart_image(cart_image: ImageView?) {
        this.cart_image = cart_image
    }

    fun getText_toolbar(): TextView? {
        return text_toolbar
    }

    fun setText_toolbar(text_toolbar: TextView?) {
        this.text_toolbar = text_toolbar
    }

    fun getCard_toolbar(): CardView? {
        return card_toolbar
    }

    fun setCard_toolbar(card_toolbar: CardView?) {
        this.card_toolbar = card_toolbar
    }

    fun getCartLay(): FrameLayout? {
        return cartLay
    }

    fun setCartLay(cartLay: FrameLayout?) {
        this.cartLay = cartLay
    }

    fun getCartMarker(): TextView? {
        return cartMarker
    }

    fun setCartMarker(cartMarker: TextView?) {
        this.cartMarker = cartMarker
    }

    fun getLan(): String? {
        return lan
    }

    fun setLan(lan: String?) {
        this.lan = lan
    }

    fun getFirst_(): String? {
        return first_
    }

    fun setFirst_(first_: String?) {
        this.first_ = first_
    }

    fun getSecond_(): String? {
        return second_
    }

    fun setSecond_(second_: String?) {
        this.second_ = second_
    }

    /**
     * Shows the breadcrumb bar on every group click but changes its items only when the row ended
     * up expanded. The trail holds at most the "Categories" root plus one name.
     */
    fun addbreadcrumbs(`object`: Any, itemInfo: ItemInfo) {
        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility = View.VISIBLE
        if (itemInfo.isExpanded) {
            // The KrumbsView size must be between 0 and 20, and the item must carry category data.
            if ((`object` as BaseItem).data_subCat != null && findViewById<KrumbsView>(
                    R.id.vDefaultBreadcrumbs
                ).size >= 0 && findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).size <= 20
            ) {
                // Throws if the item's name is null.
                val object_name = `object`.name!!
                // With more than one item, the last name is replaced. For example, [Categories,
                // News] becomes [Categories, Local] when Local is expanded.
                if (findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items != null && findViewById<KrumbsView>(
                        R.id.vDefaultBreadcrumbs
                    ).items.isNotEmpty() && findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.size > 1
                ) {
                    findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeLastItem()
                    findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(
                        Krumb(object_name)
                    )
                } else {
                    // The first expansion, or one after a reset, starts the trail with the fixed
                    // "Categories" root.
                    findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb("Categories"))
                    findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(
                        Krumb(object_name)
                    )
                }
            }
        }
    }

    /**
     * Feeds MultiLevelListView through CustomDataProvider, which decides each item's children and
     * expandability. Row styling depends on the depth the view reports in ItemInfo.
     */
    private inner class ListAdapter : MultiLevelListAdapter() {
        override fun getSubObjects(`object`: Any): List<*> {
            return CustomDataProvider.getSubItems(`object` as BaseItem?)
        }

        override fun isExpandable(`object`: Any): Boolean {
            return CustomDataProvider.isExpandable(`object` as BaseItem?)
        }

        /**
         * Builds or reuses a row, sets its text, colours, indent and arrow, and returns it. Later
         * settings override earlier ones in the same call.
         */
        override fun getViewForObject(
            `object`: Any,
            convertView: View?,
            itemInfo: ItemInfo
        ): View {
            val holder: ViewHolder
            val view: View
            // A new row is inflated once and its child views are cached in a ViewHolder stored as
            // the view's tag.
            if (convertView == null) {
                holder = ViewHolder()
                view = LayoutInflater.from(this@BlogCategoryListActivity)
                    .inflate(R.layout.category_list_item, null)
                holder.nameView = view.findViewById(R.id.dataItemName)
                holder.arrowView = view.findViewById(R.id.dataItemArrow)
                holder.imageView = view.findViewById(R.id.dataItemImage)
                holder.mainLay = view.findViewById(R.id.mainLay)
                holder.underlineLay = view.findViewById(R.id.underLinelay)
                holder.underlineLay!!.visibility = View.GONE
                holder.mainLay!!.visibility = View.VISIBLE
                holder.dynamicMargin = view.findViewById(R.id.dynamicMargin)
                holder.parentLayout = view.findViewById(R.id.parentLayout)
                view.tag = holder
            } else {
                // A recycled row reuses its holder, so each field set below must be set again here
                // to clear the previous item's state.
                view = convertView
                holder = view.tag as ViewHolder
            }
            holder.nameView!!.text = (`object` as BaseItem).name
            holder.nameView!!.setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.innerSecondaryTxtColor
                )
            )
            view.setBackgroundResource(R.color.innerPrimaryTxtColor)
            if (itemInfo.level == 0) {
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
            }
            // Levels 0 and 1 convert their indent from dp using the screen density. Example at
            // density 2: level 0 gets 1*10*2 = 20 px and level 1 gets 2*15*2 = 60 px.
            if (itemInfo.level == 0) {
                val dpValue = 10
                val margin: Int =
                    ((itemInfo.level + 1) * dpValue * resources.displayMetrics.density).toInt()
                val paramsLinear =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                paramsLinear.setMargins(margin, 0, 0, 0)
                paramsLinear.marginStart = margin
                holder.dynamicMargin!!.layoutParams = paramsLinear
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.innerSecondaryTxtColor
                    )
                )
                // Top-level rows show no hyphen image; deeper levels set the hyphen drawable.
                holder.imageView!!.background = null
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
            } else if (itemInfo.level == 1) {
                val dpValue = 15
                val margin: Int =
                    ((itemInfo.level + 1) * dpValue * resources.displayMetrics.density).toInt()
                val paramsLinear =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                paramsLinear.setMargins(margin, 0, 0, 0)
                paramsLinear.marginStart = margin
                holder.dynamicMargin!!.layoutParams = paramsLinear
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.hyphen
                )
            } else if (itemInfo.level == 2) {
                val dpValue = 15
                // From this level on, the product is used directly as pixels: level 2 gives 45 px,
                // level 3 60 px, level 4 75 px and level 5 90 px.
                val margin: Int = (itemInfo.level + 1) * dpValue
                val paramsLinear =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                paramsLinear.setMargins(margin, 0, 0, 0)
                paramsLinear.marginStart = (itemInfo.level + 1) * dpValue
                holder.dynamicMargin!!.layoutParams = paramsLinear
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.hyphen
                )
            } else if (itemInfo.level == 3) {
                val dpValue = 15
                val margin: Int = (itemInfo.level + 1) * dpValue
                val paramsLinear =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                paramsLinear.setMargins(margin, 0, 0, 0)
                paramsLinear.marginStart = (itemInfo.level + 1) * dpValue
                holder.dynamicMargin!!.layoutParams = paramsLinear
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.hyphen
                )
            } else if (itemInfo.level == 4) {
                val dpValue = 15
                val margin: Int = (itemInfo.level + 1) * dpValue
                val paramsLinear =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                paramsLinear.setMargins(margin, 0, 0, 0)
                paramsLinear.marginStart = (itemInfo.level + 1) * dpValue
                holder.dynamicMargin!!.layoutParams = paramsLinear
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.hyphen
                )
            } else if (itemInfo.level == 5) {
                val dpValue = 15
                val margin: Int = (itemInfo.level + 1) * dpValue
                val paramsLinear =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                paramsLinear.setMargins(margin, 0, 0, 0)
                paramsLinear.marginStart = (itemInfo.level + 1) * dpValue
                holder.dynamicMargin!!.layoutParams = paramsLinear
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.hyphen
                )
            }
            // These colour choices decide the final text colour. Rows with children use the
            // secondary colour; leaves use it only at level 0 and use the theme colour deeper
            // down.
            if (itemInfo.isExpandable) {
                // Uses equals on the stored object, and only rows with children get the highlight.
                if (clickedObject != null) {
                    if (clickedObject == `object`) {
                        view.setBackgroundResource(R.color.callClr)
                    }
                }
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.innerSecondaryTxtColor
                    )
                )
                holder.arrowView!!.visibility = View.VISIBLE
                // Shows the downnn arrow for an expanded row and the right arrow for a collapsed
                // one.
                holder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.downnn else R.drawable.right)
            } else {
                if (itemInfo.level == 0) {
                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.innerSecondaryTxtColor
                        )
                    )
                } else {
                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.appThemeColor
                        )
                    )
                }
                // Leaf rows hide the arrow so a recycled expandable row does not keep it.
                holder.arrowView!!.visibility = View.GONE
            }
            return view
        }

        /**
         * Holds the child views found at inflation so a recycled row skips findViewById.
         */
        private inner class ViewHolder {
            internal var nameView: TextView? = null
            internal var infoView: TextView? = null
            internal var dynamicMargin: TextView? = null
            internal var arrowView: ImageView? = null
            internal var imageView: ImageView? = null
            internal var levelBeamView: LevelBeamView? = null
            internal var mainLay: RelativeLayout? = null
            internal var parentLayout: LinearLayout? = null
            internal var underlineLay: LinearLayout? = null
        }
    }

    /**
     * The order is needed. initView binds the views and creates nc and api before getSubCategories
     * may call the network, and setUiColor tints the views that initView found.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.category_list_activity)
        // Starts the Mobile Ads SDK before any AdView below loads a request.
        MobileAds.initialize(this) { }
        // Any null along the monetization chain throws here. The catch prints the trace and the
        // page goes on without an ad.
        try {
            if (SharedPreference.getInstance()
                    .getSelectedStore()!!
                    .theme!!
                    .app_monetization != null
            ) {
                if (SharedPreference.getInstance()
                        .getSelectedStore()!!
                        .theme!!
                        .app_monetization!!
                        .android!!
                        .blog_categories_page_toggle != null
                ) {
                    if (SharedPreference.getInstance()
                            .getSelectedStore()!!
                            .theme!!
                            .app_monetization!!
                            .android!!
                            .blog_categories_page_toggle == 1
                    ) {
                        // Only the first entry of blog_categories_page_ads is used. A position
                        // other than "top" or "bottom" adds no banner.
                        if (SharedPreference.getInstance()
                                .getSelectedStore()!!
                                .theme!!
                                .app_monetization!!
                                .android!!
                                .blog_categories_page_ads!![0].ad_position == "top"
                        ) {
                            val mAdView = AdView(this)
                            mAdView.adSize = AdSize.BANNER
                            mAdView.adUnitId =
                                SharedPreference.getInstance()
                                    .getSelectedStore()!!
                                    .theme!!
                                    .app_monetization!!
                                    .android!!
                                    .blog_categories_page_ads!![0].ad_unit_id
                            // The banner goes into the top container. A fresh AdRequest is loaded
                            // right after it is attached.
                            findViewById<RelativeLayout>(R.id.adViewTop).addView(mAdView)
                            mAdView.loadAd(AdRequest.Builder().build())
                        } else if (SharedPreference.getInstance()
                                .getSelectedStore()!!
                                .theme!!
                                .app_monetization!!
                                .android!!
                                .blog_categories_page_ads!![0].ad_position == "bottom"
                        ) {
                            val mAdView = AdView(this)
                            mAdView.adSize = AdSize.BANNER
                            mAdView.adUnitId =
                                SharedPreference.getInstance()
                                    .getSelectedStore()!!
                                    .theme!!
                                    .app_monetization!!
                                    .android!!
                                    .blog_categories_page_ads!![0].ad_unit_id
                            findViewById<RelativeLayout>(R.id.adViewBottom).addView(mAdView)
                            mAdView.loadAd(AdRequest.Builder().build())
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The toolbar from the layout becomes the action bar. Its own title is cleared, so the
        // title shows through the custom title views set in initView.
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // Both values stay at their defaults when the intent has no "categories" bundle.
        val bundleExtra = intent.getBundleExtra("categories")
        if (bundleExtra != null) {
            categoryId = bundleExtra.getString(Constants.CATEGORY_ID)
            sectionNameLabel = bundleExtra.getString(Constants.SECTION_NAME_LABEL)
        }
        // Must be set before initView, which copies title into the toolbar views.
        title = sectionNameLabel
        initView()
        setMarker()
        // Fills the list from the cache right away or starts the network request.
        getSubCategories()
        overridePendingTransition(R.anim.enter, R.anim.exit)
        setUiColor()
        // Clicking a previous breadcrumb item triggers this.
        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setOnPreviousItemClickListener {
            // Going back from a breadcrumb resets the list to the top-level categories
            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeLastItem()
            // All navigation fields return to 0, so the next group click starts its index path
            // from the top-level list again.
            level = 0
            levelposition = 0
            listAdapter!!.setDataItems(
                CustomDataProvider.getBlogSubcategoriesForListing(
                    applicationContext, subCategoriesArrayList
                )
            )
            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility =
                View.GONE
            innerlevel = 0
            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeAllItems()
        }
    }

    /**
     * Tints the toolbar, its icons, the title texts, the cart badge and the status bar from the
     * store's base style. Without a base style nothing is changed.
     */
    private fun setUiColor() {
        baseStyle = SharedPreference.getInstance().getSelectedStore()?.theme?.base_style
        // Each colour goes through Helper.colorcodeverify before Color.parseColor.
        if (baseStyle != null) {
            val back_drawable = ContextCompat.getDrawable(applicationContext, R.mipmap.back)
            back_drawable!!.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            supportActionBar!!.setHomeAsUpIndicator(back_drawable)
            val search_icon = findViewById<ImageView>(R.id.search).drawable
            search_icon.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            val filter_icon = findViewById<ImageView>(R.id.cart).drawable
            filter_icon.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )
            card_toolbar!!.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )
            findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            text_toolbar!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            iv_back!!.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_secondary_color
                    )
                )
            )
            cart_image!!.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_secondary_color
                    )
                )
            )
            text_toolbar!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            // A failure in the badge colours is ignored and the badge keeps its layout styling.
            // The background colour is passed to parseColor as stored.
            try {
                val drawable = cartMarker!!.background
                val wrappedDrawable = DrawableCompat.wrap(drawable)
                DrawableCompat.setTint(
                    wrappedDrawable,
                    Color.parseColor(
                        SharedPreference.getInstance()
                            .getSelectedStore()!!
                            .theme!!
                            .app_settings!!.product_settings!!.cart_badge_counter_bg_colour
                    )
                )
                cartMarker!!.setTextColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            SharedPreference.getInstance()
                                .getSelectedStore()!!
                                .theme!!
                                .app_settings!!.product_settings!!.cart_badge_counter_text_colour
                        )
                    )
                )
            } catch (e: Exception) {
            }
            // Drawing the system bar backgrounds and clearing translucency lets statusBarColor
            // take effect.
            if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.LOLLIPOP
            ) {
                window.addFlags(
                    WindowManager
                        .LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                )
                window.clearFlags(
                    WindowManager
                        .LayoutParams.FLAG_TRANSLUCENT_STATUS
                )
                window.statusBarColor = Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            }
        }
    }

    /**
     * Loads the category tree from Room on a worker thread and blocks the UI thread on join until
     * it returns. It shows the list at once, or falls back to the API when there is nothing
     * cached.
     */
    private fun getSubCategories() {
        var blogCategory: BlogCategoryListData? = BlogCategoryListData()
        try {
            // The variable starts non-null, but the DAO result replaces it, so a null result skips
            // the copy below.
            val t1 = Thread {
                blogCategory =
                    AppDataBase.getAppDatabase((this@BlogCategoryListActivity)).blogcategorylist()
                        .getCategorydata()
            }
            t1.start()
            try {
                t1.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }
        if (blogCategory != null) {
            subCategoriesArrayList = blogCategory!!.data
        }
        // An empty or null list means there is no usable cache. SuccessCallBack will build the
        // adapter after the reply.
        if (subCategoriesArrayList.isNullOrEmpty()) {
            // The request body is an empty JsonObject; getAPIB supplies the actual builder for
            // this api type.
            nc.NetworkAPICall(api!!.API_GET_BLOG_CATEGORIES, false, Const.POST, JsonObject())
        } else {
            // Cache hit: the spinner is hidden and the adapter is built here, doing the same work
            // as setSubCategories.
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            listAdapter = ListAdapter()
            findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setAdapter(listAdapter)
            findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setOnItemClickListener(
                mOnItemClickListener
            )
            listAdapter!!.setDataItems(
                CustomDataProvider.getBlogSubcategoriesForListing(
                    applicationContext, subCategoriesArrayList
                )
            )
        }
    }

    /**
     * Runs after onCreate and on every return to the screen. It reapplies the language, refreshes
     * the cart badge and shows or hides the cart by the store's login setting.
     */
    override fun onResume() {
        super.onResume()
        try {
            // A stored code such as "en-US" gives first_ "en" and second_ "US". A code without "-"
            // has no second part, so the catch sets first_ to the whole code.
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            val separated =
                lan!!.split("-").toTypedArray()
            first_ = separated[0]
            second_ = separated[1]
        } catch (e: Exception) {
            first_ = lan
        }
        // applyLanguage calls initView again, which rebinds the views and replaces nc.
        applyLanguage(this, first_!!)
        setMarker()
        // Each missing level is replaced by a default object, so a missing setting counts as 0. 0
        // shows the cart and any other value hides it while keeping its space.
        if ((((((SharedPreference.getInstance().getSelectedStore() ?: StoreData())
                .theme ?: Theme())
                .app_settings ?: AppSettings())
                .general_settings ?: GeneralSettings())
                .disable_login_signup_module ?: 0) == 0
        ) {
            cartLay!!.visibility = View.VISIBLE
        } else {
            cartLay!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Sets the JVM default locale and the resources' configuration to the given language code,
     * then runs initView again.
     */
    private fun applyLanguage(activity: Activity, localeName: String) {
        val myLocale = Locale(localeName)
        val res = resources
        val dm = res.displayMetrics
        val conf = res.configuration
        // Only the language is given to Locale, so the region part of the stored code is not used.
        Locale.setDefault(myLocale)
        conf.setLocale(myLocale)
        res.updateConfiguration(conf, dm)

        initView()
    }

    /**
     * The badge shows the number of rows in the Room cart and hides at 0.
     */
    private fun setMarker() {
        // Finds the badge views itself, so it works before or after initView.
        cartLay = findViewById(R.id.cartLay)
        cartMarker = findViewById(R.id.cartMarker)
        var cartCount = 0
        // The cart count is read from the Room product table on a worker thread, and join waits
        // for it. Example: 3 rows show "3", and 0 rows hide the badge.
        val thread = Thread { cartCount = AppDataBase.getAppDatabase(this).roomDao().getProducts().size }
        thread.start()
        thread.join()
        if (cartCount > 0) {
            cartMarker!!.visibility = View.VISIBLE
            cartMarker!!.text = cartCount.toString() + ""
        } else {
            cartMarker!!.visibility = View.GONE
        }
    }

    /**
     * Binds the toolbar and cart views, creates the API and NetworkCall instances, and writes
     * title into the toolbar. It runs on create and again on each language change.
     */
    private fun initView() {
        iv_back = findViewById(R.id.iv_back)
        iv_back!!.setOnClickListener { onBackPressed() }
        cart_image = findViewById(R.id.cart)
        text_toolbar = findViewById(R.id.text_toolbar)
        card_toolbar = findViewById(R.id.card_toolbar)
        cartLay = findViewById(R.id.cartLay)
        cartMarker = findViewById(R.id.cartMarker)
        api = API.getInstance()
        // This activity is both context and callback, so replies reach SuccessCallBack and
        // ErrorCallBack here.
        nc = NetworkCall(this@BlogCategoryListActivity, this)
        findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title
        text_toolbar!!.text = title
        // Rows expand only when tapped. NestType.MULTIPLE is passed to the list view.
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setAlwaysExpanded(false)
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
            .setNestType(NestType.MULTIPLE)
        // The search field is hidden here, so performSearch has no visible input on this screen.
        findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.GONE
        // Opens the cart screen with an "extra" bundle whose "iv_back" is "yes".
        findViewById<ImageView>(R.id.cart).setOnClickListener {
            val intent = Intent(
                this, CartReplacementActivity::class.java
            )
            val extra = Bundle()
            extra.putString("iv_back", "yes")
            intent.putExtra("extra", extra)
            startActivity(intent)
        }
    }

    /**
     * Opens ProductsActivity with the search text when it has a non-blank value after trimming.
     * Blank input does nothing.
     */
    private fun performSearch() {
        // trim with it <= ' ' removes spaces and control characters from both ends.
        if (findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' } != "") {
            val intent = Intent(this, ProductsActivity::class.java)
            intent.putExtra(
                "searchKeyword",
                findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(this)
            startActivity(intent)
        }
    }

    /**
     * Drops the adapter reference when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        listAdapter = null
    }

    /**
     * NetworkCall asks this method for the request builder.
     */
    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {
        // The categories request is built with Const.GET and a 15000 ms timeout.
        if (apitype == api!!.API_GET_BLOG_CATEGORIES) {
            return Ion.with(this).load(Const.GET, api!!.API_GET_BLOG_CATEGORIES).setTimeout(15000)
        }
        // Any other api type gets no builder.
        return null
    }

    /**
     * Handles the categories reply. It parses each array entry into Data, replaces the Room cache
     * with the result, then builds the list.
     */
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonarray: JSONArray,
        apiRequest: JsonObject
    ) {
        val gson = Helper.getGson(Data::class.java)
        if (apitype == api!!.API_GET_BLOG_CATEGORIES) {
            subCategoriesArrayList = ArrayList()
            val categoryLength = jsonarray.length()
            var i = 0
            // An empty array leaves an empty list, which is cached and shown as an empty list. The
            // next launch then sees no cache and calls the API again.
            if (categoryLength > 0) {
                run {
                    do {
                        try {
                            // Each entry is parsed separately from its JSON text. One malformed
                            // entry stops the whole parse.
                            subCategory =
                                gson.fromJson(jsonarray[i].toString(), Data::class.java)
                            subCategoriesArrayList!!.add(subCategory!!)
                        } catch (er: JsonParseException) {
                            er.printStackTrace()
                            er.printStackTrace()
                            // On a parse error the error screen opens and this activity finishes.
                            // The return skips caching, so the old cache stays unchanged.
                            startErrorActivity()
                            return
                        }
                        i++
                    } while (i < categoryLength)
                }
            }
            // The whole list is wrapped in one row object for the Room table.
            val blogCategoryListData = BlogCategoryListData()
            blogCategoryListData.data = subCategoriesArrayList!!
            // deleteAll runs before insert so the table keeps only the latest list. join holds the
            // UI thread until both are done.
            val t1 = Thread {
                AppDataBase.getAppDatabase((this@BlogCategoryListActivity)).blogcategorylist().deleteAll()
                AppDataBase.getAppDatabase((this@BlogCategoryListActivity)).blogcategorylist()
                    .insert(blogCategoryListData)
            }
            t1.start()
            try {
                t1.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // The spinner is hidden only after the cache write.
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            setSubCategories()
        }
    }

    private fun startErrorActivity() {
        val intent = Intent(this, ErrorActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Creates a new adapter and listener for the freshly downloaded list. The cache-hit branch of
     * getSubCategories does the same work.
     */
    private fun setSubCategories() {
        listAdapter = ListAdapter()
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setAdapter(listAdapter)
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setOnItemClickListener(
            mOnItemClickListener
        )
        listAdapter!!.setDataItems(
            CustomDataProvider.getBlogSubcategoriesForListing(
                (this), subCategoriesArrayList
            )
        )
    }

    /**
     * Hides the spinner and shows the error text as a toast. The list stays empty until the screen
     * is opened again.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }

    /**
     * The action bar's home arrow goes through the same exit path as the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            Helper.closeKeyboard(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * finish comes first, so the slide-out transition applies to this closing. super.onBackPressed
     * then runs on an activity that is already finishing.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }
}
