/*
 * Shows blog categories as a multi-level expandable list and opens a blog listing whenever an
 * entry is tapped. onViewCreated reads the host activity's "categories" bundle and may add a
 * banner ad. It then runs initView, setMarker, getSubCategories and setUiColor in that order, so
 * views and the network helper exist before the request is sent and before anything is tinted.
 * Categories are read first from the Room cache and then refreshed from the server.
 * SuccessCallBack parses the reply into subCategoriesArrayList, rewrites the cache and rebuilds
 * the list adapter. Group taps swap the adapter's data to a deeper level and update the
 * breadcrumbs through the shared counters level, innerlevel, parentposition and childposition.
 * Tapping the previous crumb resets all of them, and onResume reapplies the stored language and
 * refreshes the cart badge.
 */
package com.syberen.app133687.NewScreens.Fragments

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.syberen.app133687.R
import com.syberen.app133687.CustomViews.AppTextViewMedium
import com.syberen.app133687.Home.activity.BlogActivity
import com.syberen.app133687.Home.activity.ErrorActivity
import com.syberen.app133687.Home.activity.NoInternetActivity
import com.syberen.app133687.Home.activity.ProductsActivity
import com.syberen.app133687.ModelClasses.DashboardModel.DashboardItems
import com.syberen.app133687.ModelClasses.GenericDrawer.Data
import com.syberen.app133687.ModelClasses.GenericFilter.BlogCategoryListData
import com.syberen.app133687.ModelClasses.StoreModel.AppSettings
import com.syberen.app133687.ModelClasses.StoreModel.BaseStyle
import com.syberen.app133687.ModelClasses.StoreModel.GeneralSettings
import com.syberen.app133687.ModelClasses.StoreModel.StoreData
import com.syberen.app133687.ModelClasses.StoreModel.Theme
import com.syberen.app133687.ModelClasses.StoreModel.bottom_menu_items
import com.syberen.app133687.NewScreens.SideMenuActivity
import com.syberen.app133687.RoomDatabase.AppDataBase
import com.syberen.app133687.RoomDatabase.CartTableEntity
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
import com.syberen.app133687.structure.MultiLevelListView
import com.syberen.app133687.structure.NestType
import com.syberen.app133687.structure.OnItemClickListener

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements NetworkCall.MyNetworkCallBack, so the NetworkCall created in initView asks getAPIB
 * for the request builder and reports back through SuccessCallBack or ErrorCallBack.
 */
class BlogCategoryFragment : Fragment(), NetworkCall.MyNetworkCallBack {
    /**
     * Toolbar title. It is set in onViewCreated from sectionNameLabel or from a dashboard item,
     * and it must be set before initView writes it into the toolbar views.
     */
    var title: String? = ""
    var categoryId: String? = ""
    var sectionNameLabel: String? = ""
    /**
     * Holds the bundle's "iv_back" value. Only "yes" switches initView to back-arrow mode; any
     * other value, including the initial "", shows the hamburger and applies the bottom-menu cart
     * rules.
     */
    private var bundleValue: String? = ""
    var cart_image: ImageView? = null
    var text_toolbar: TextView? = null
    var card_toolbar: CardView? = null
    private var ll_back: LinearLayout? = null
    var iv_back: ImageView? = null
    var progress_Bar: ProgressBar? = null
    /**
     * Top-level categories, each of which may hold nested sub_categories. parentposition and
     * childposition index into this tree. A cache load or SuccessCallBack replaces the whole list.
     */
    private var subCategoriesArrayList: ArrayList<Data>? = ArrayList()
    private var subCategory: Data? = null
    internal var b: Bundle? = null
    /**
     * Assigned in initView, which onViewCreated calls before getSubCategories. Reading it before
     * that throws UninitializedPropertyAccessException.
     */
    internal lateinit var nc: NetworkCall
    private var request: String = ""
    private var requestUrl: String = ""
    /**
     * Singleton set in initView. getAPIB and SuccessCallBack compare apitype against its
     * API_GET_BLOG_CATEGORIES to recognise the category request.
     */
    private var api: API? = null

    //set breadcrumbs last level position
    var parentposition = 0
    /**
     * Index of the second-level entry tapped when innerlevel reached 2. The third tap reads it to
     * find the entry's children.
     */
    var childposition = 0
    /**
     * Number of group taps since the last breadcrumb reset; 0 means the top level is showing.
     */
    var innerlevel = 0

    /**
     * Finishes the host activity, which closes the whole screen. The back icon and the home menu
     * item both come here.
     */
    fun onBackPressed() {
        (context as Activity).finish()
    }

    //multilevel list
    private var listAdapter: ListAdapter? = null

    /**
     * Last group item tapped. getViewForObject gives the row whose object equals it the callClr
     * background.
     */
    internal var clickedObject: Any? = null

    /**
     * 0 while the adapter shows top-level categories and 1 after the first drill-down. It chooses
     * the branch in onGroupItemClicked.
     */
    private var level = 0
    /**
     * Top-level index recorded on the first drill-down; it is reset to 0 together with level.
     */
    private var levelposition = 0

    /**
     * Header style from the selected store's theme. It is null when no store is selected, and
     * setUiColor then skips all tinting.
     */
    private var baseStyle: BaseStyle? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the Mobile Ads SDK before any AdView is built below; the completion callback does
        // nothing.
        MobileAds.initialize(context) { }

        // Any null in the monetization chain throws and is caught here, so missing ad settings
        // just mean no banner. Ads need blog_categories_page_toggle to equal 1, and only the first
        // entry of blog_categories_page_ads is read.
        try {
            if (SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_monetization != null) {


                if (SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_monetization!!.android!!.blog_categories_page_toggle == 1
                ) {
                    if (SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_monetization!!.android!!.blog_categories_page_ads!![0].ad_position.equals(
                            "top"
                        )
                    ) {
                        // Banner built in code with the unit id from store settings. It goes into
                        // adViewTop for position "top", and the branch below uses adViewBottom for
                        // "bottom". Any other position adds nothing.
                        val adView = AdView(context)
                        adView.adSize = AdSize.BANNER
                        adView.adUnitId =
                            SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_monetization!!.android!!.blog_categories_page_ads!![
                                0
                            ].ad_unit_id
                        view.findViewById<RelativeLayout>(R.id.adViewTop).addView(adView)

                        val adRequest = AdRequest.Builder().build()
                        adView.loadAd(adRequest)

                    } else if (SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_monetization!!.android!!.blog_categories_page_ads!![
                            0
                        ].ad_position.equals("bottom")
                    ) {
                        val adView = AdView(context)
                        adView.adSize = AdSize.BANNER
                        adView.adUnitId =
                            SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_monetization!!.android!!.blog_categories_page_ads!![
                                0
                            ].ad_unit_id
                        view.findViewById<RelativeLayout>(R.id.adViewBottom).addView(adView)

                        val adRequest = AdRequest.Builder().build()
                        adView.loadAd(adRequest)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The host's intent carries a "categories" bundle that fills categoryId, sectionNameLabel
        // and bundleValue. Without it they stay "".
        if (requireActivity().intent.getBundleExtra("categories") != null) {
            val b = requireActivity().intent.getBundleExtra("categories")
            categoryId = b!!.getString(Constants.CATEGORY_ID)
            sectionNameLabel = b!!.getString(Constants.SECTION_NAME_LABEL)
            bundleValue=b!!.getString("iv_back")
        }

        // A non-empty label from the bundle wins. Otherwise the title comes from the cached
        // dashboard items.
        if (!sectionNameLabel.isNullOrEmpty()) {
            title=sectionNameLabel
        } else {
            // The Room read runs on a worker thread and join blocks until it ends, so the loop
            // below sees the loaded list. A swallowed failure leaves the list empty, and the title
            // then stays as it was.
            val thread = Thread {
                try {
                    dashboardItemsArrayList = AppDataBase.getAppDatabase(requireContext())
                        .dashboardItemsDao().getDashboardArrayList() as ArrayList<DashboardItems>
                } catch (e: Exception) {
                }
            }
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            // The last matching item wins: with two "blog_cat_2x2" items, the title takes the
            // second one's label. An item whose style is null throws here.
            for (items in dashboardItemsArrayList) {
                if (items.style!!.view_type.equals("blog_cat_2x2")) {
                    title = items.label
                }
            }
        }


        // setUiColor comes last because it tints cart_image, iv_back, card_toolbar and cartMarker,
        // which stay null until initView and setMarker have run.
        initView(requireView())
        setMarker(requireView())
        getSubCategories()
        setUiColor()


        // Tapping any earlier crumb always returns to the top level, however deep the user went.
        // It reloads the full list, zeroes level and innerlevel, then hides and empties the trail.
        // parentposition and childposition are simply overwritten by the next taps.
        getView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setOnPreviousItemClickListener {
            getView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeLastItem()
            level=0
            levelposition=0

            // listAdapter is set by this point, because the crumbs only become visible after a tap
            // on the list that this adapter feeds.
            listAdapter!!.setDataItems(
                CustomDataProvider.getBlogSubcategoriesForListing(context, subCategoriesArrayList)
            )
            getView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility = View.GONE
            innerlevel=0

            getView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeAllItems()

        }


    }

    /**
     * Header primary color goes to the toolbar, card_toolbar and hamburger backgrounds. Header
     * secondary color tints the icons and the title texts. Every value passes through
     * Helper.colorcodeverify before Color.parseColor, which throws on text it cannot parse.
     */
    private fun setUiColor() {
        baseStyle = if (SharedPreference.getInstance().getSelectedStore() != null) {
            SharedPreference.getInstance().getSelectedStore()!!.theme?.base_style
        } else {
            null
        }
        if (baseStyle != null) {


            // drawable!! throws if the search ImageView has no image set.
            view!!.findViewById<ImageView>(R.id.search).drawable!!.setTint(
            Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color))
        )
        view!!.findViewById<ImageView>(R.id.cart).drawable.setTint(
            Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color))
            )
        view!!.findViewById<Toolbar?>(R.id.toolbar).setBackgroundColor(
            Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_primary_color))
        )
        card_toolbar!!.setBackgroundColor(
            Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_primary_color))
        )

        (view!!.findViewById<View?>(R.id.toolbar_title) as AppTextViewMedium).setTextColor(
            Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color))
        )
            text_toolbar!!.setTextColor(
                Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color))
            )

        iv_back!!.drawable.setTint(
            Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color))
        )
        cart_image!!.drawable.setTint(
            Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color))
        )


        text_toolbar!!.setTextColor(
            Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color))
        )
            // hamburger was bound in initView. Its background uses the primary color, just like
            // the toolbar.
            hamburger!!.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        if (baseStyle != null) baseStyle!!.header_primary_color else null
                    )
                )
            )
            iv_hamburger!!.drawable.setTint(
                Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color))
            )


            // Badge colors come from product_settings. A missing setting or an unparseable color
            // is swallowed, so the badge keeps its layout colors. The background color is passed
            // to parseColor without colorcodeverify.
            try {
                val cart_marker_bg = DrawableCompat.wrap(cartMarker!!.background)
                DrawableCompat.setTint(
                    cart_marker_bg, Color.parseColor(
                        SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_settings!!.product_settings!!.cart_badge_counter_bg_colour
                    )
                )
                cartMarker!!.setTextColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_settings!!.product_settings!!.cart_badge_counter_text_colour
                        )
                    )
                )
            } catch (e: Exception) {
            }
        }

    }

    //multi level list implementation
    private val mOnItemClickListener = object : OnItemClickListener {
        // A leaf tap opens BlogActivity for that entry and closes the keyboard. The counters, the
        // list data and the breadcrumbs stay unchanged.
        override fun onItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {
            showItemDescription(item, itemInfo)
            Helper.closeKeyboard(context as Activity)

        }

        // innerlevel counts nested group taps, and size is the child count of the tapped entry at
        // that depth. Example: tapping top entry 2 gives innerlevel 1 and parentposition 2. Then
        // tapping its child 0 gives innerlevel 2, childposition 0, and size = children of [2][0].
        override fun onGroupItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {
            // Stored before the adapter data changes, so the tapped row is highlighted when the
            // list re-renders.
            clickedObject = item

            //this condition is added to handle the bredcrumbs
            var size = 0



                    // Counts every group tap, even one that leaves size at 0. After a fourth tap,
                    // innerlevel is 4, no branch below matches, and the list is not replaced.
                    innerlevel++

                    if (innerlevel==1){
                        parentposition = itemInfo.idxInLevel
                        size = subCategoriesArrayList!![itemInfo.idxInLevel].sub_categories!!.size
                    }
                    else if (innerlevel==2){
                        childposition=itemInfo.idxInLevel
                        size =
                            subCategoriesArrayList!![parentposition].sub_categories!![itemInfo.idxInLevel].sub_categories!!.size


                    } else if(innerlevel==3){
                        // Third tap: size is the child count of
                        // [parentposition][childposition][tapped index]. childposition was kept
                        // from the second tap.
                        size =subCategoriesArrayList!![parentposition].sub_categories!![childposition].sub_categories!![itemInfo.idxInLevel].sub_categories!!.size
                    }


            // At level 0 a group with children replaces the list with its children and moves level
            // to 1. At level 1 the list is replaced with the tapped entry's children, found through
            // parentposition (and childposition on the third tap).
            // Index or null failures are swallowed, leaving the list as it was.
            try {
                if (size > 0 && level == 0) {
                    listAdapter!!.setDataItems(
                        CustomDataProvider.getBlogSubcategoriesForListing(
                            context,
                            subCategoriesArrayList!![itemInfo.idxInLevel].sub_categories
                        )
                    )
                    // level stays 1 until the breadcrumb reset, so the second and third taps both
                    // go through the branch below.
                    level++
                    levelposition = itemInfo.idxInLevel


                } else if (size > 0 && level == 1) {
                    // Example: parentposition 2 and childposition 0. A third tap on index 1 shows
                    // the children of [2][0][1], while a second tap on index 1 shows the children
                    // of [2][1].
                    val parent = subCategoriesArrayList!![parentposition]
                    listAdapter!!.setDataItems(
                        CustomDataProvider.getBlogSubcategoriesForListing(
                            context,
                            (if (innerlevel == 3) parent.sub_categories!![childposition] else parent).sub_categories!![itemInfo.idxInLevel]
                                .sub_categories
                        )
                    )
                }
            } catch (e: Exception) {
            }

            // A group tap also opens BlogActivity for the tapped entry, after the list swap, then
            // records the breadcrumb.
            showItemDescription(item, itemInfo)
            addbreadcrumbs(item, itemInfo)
            Helper.closeKeyboard(context as Activity)

        }
    }


    /**
     * Writes "0" under "Image_src" in preferences, then starts BlogActivity with a "blogs" bundle
     * that holds the item's name, its data_subCat title and id, and sticky false. A non-BaseItem
     * argument throws ClassCastException, and an item without data_subCat throws on the !!.
     */
    private fun showItemDescription(o: Any, itemInfo: ItemInfo) {

        SharedPreference.getInstance().putString("Image_src","0")
        val i = Intent(context, BlogActivity::class.java)
        val b = Bundle()
        b.putString(Constants.SECTION_NAME, (o as BaseItem).name)
        b.putString(
            Constants.SECTION_NAME_LABEL,
            o.data_subCat!!.title
        )
        b.putString(
            Constants.CATEGORIES_ID,
            o.data_subCat!!.id.toString()
        )
        b.putBoolean(Constants.STICKY, false)
        i.putExtra("blogs", b)
        context!!.startActivity(i)

    }


    /**
     * Parts of the stored language code split at "-". Only first_ is passed to applyLanguage.
     */
    var first_: String? = null
    var second_: String? = null
    var lan: String? = null

    /* This function is to add bread-crumbs */
    fun addbreadcrumbs(`object`: Any, itemInfo: ItemInfo) {
        // Shown before the checks below, so the view appears even when no crumb gets added.
        getView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility = View.VISIBLE
        // Only an item reported as expanded and carrying data_subCat adds a crumb; collapsing an
        // entry leaves the trail as it is.
        if (itemInfo.isExpanded) {
            if ((`object` as BaseItem).data_subCat != null) {
                if (getView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).getSize() >= 0
                    && getView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).getSize() <= 20
                ) {
                    val name = `object`.name!!
                    // replace the last crumb instead of stacking another one
                    if (!getView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.isNullOrEmpty()
                        && getView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.size > 1
                    ) {
                        getView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeLastItem()
                        getView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(name))
                        return
                    }
                    getView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb("Categories"))
                    getView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(name))
                }
            }
        }
    }


    /**
     * Loads cached categories on a worker thread and waits for them. With a non-empty cache, the
     * list is shown at once and a refresh still runs. With no cache, an offline device goes to
     * NoInternetActivity. Otherwise the list appears only when SuccessCallBack fires.
     */
    private fun getSubCategories() {
        // Starts as an empty object that the DAO result overwrites. The DAO may return null, and
        // the check after the join handles that.
        var blogCategoryListData: BlogCategoryListData? =
            BlogCategoryListData()
        try {
            val t = Thread {
                blogCategoryListData = AppDataBase.getAppDatabase(context as Activity)
                    .blogcategorylist().getCategorydata()
            }
            t.start()
            try {
                t.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }
        if (blogCategoryListData != null) {
            // A null or empty data list here sends the method down the network-only path below.
            subCategoriesArrayList = blogCategoryListData!!.data
        }

        if (subCategoriesArrayList.isNullOrEmpty()) {
            // Offline with nothing cached, NoInternetActivity opens and no request is sent, so the
            // progress bar stays visible behind it.
            if (!Helper.isConnected(requireContext()))
                startActivity(Intent(context, NoInternetActivity::class.java))
            else {
                nc.NetworkAPICall(
                    api!!.API_GET_BLOG_CATEGORIES,
                    false,
                    Const.POST,
                    JsonObject()
                )
            }
        } else {
            // With cached data the refresh still goes out first. Its SuccessCallBack later
            // rebuilds the adapter through setSubCategories, replacing the cached entries. The
            // lines after it repeat setSubCategories' adapter setup so the cache shows right away.
            nc.NetworkAPICall(api!!.API_GET_BLOG_CATEGORIES, false, Const.POST, JsonObject())
            progress_Bar!!.setVisibility(View.GONE)
            listAdapter = ListAdapter()
            view!!.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
                .setAdapter(listAdapter)
            view!!.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
                .setOnItemClickListener(mOnItemClickListener)
            listAdapter!!.setDataItems(CustomDataProvider.getBlogSubcategoriesForListing(context, subCategoriesArrayList))
        }
    }

    /**
     * Runs after onViewCreated, so requireView is valid here.
     */
    override fun onResume() {
        super.onResume()
        try {
            lan = SharedPreference.getInstance()
                .getString(Constants.languageCode)
            // "en-US" gives first_ "en" and second_ "US". A code with no dash, such as "en", makes
            // separated[1] throw, and the catch then sets first_ to the whole code.
            val separated = lan!!.split("-").toTypedArray()
            first_ = separated[0]
            second_ = separated[1]
        } catch (e: Exception) {
            first_ = lan
        }
        // Applies the locale and re-binds the views, then re-reads the cart count so the badge
        // reflects changes made on other screens.
        applyLanguage(context as Activity, first_!!)
        setMarker(requireView())
    }

    /**
     * Sets the process default locale and updates this fragment's resource configuration, then
     * reruns initView. That recreates nc and reapplies the title, listeners and cart and hamburger
     * visibility.
     */
    private fun applyLanguage(activity: Activity, language: String) {
        val locale = Locale(language)
        val resources = resources
        val displayMetrics: DisplayMetrics = resources.getDisplayMetrics()
        Locale.setDefault(locale)
        val configuration: Configuration = resources.getConfiguration()
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, displayMetrics)
        initView(requireView())
    }

    /* Shows the number of items in the cart on the cart badge */
    var cartLay: FrameLayout? = null
    var cartMarker: TextView? = null
    /**
     * Rebinds cartLay and cartMarker, then counts the cart rows from Room on an io thread.
     * doOnNext sits before observeOn, so it runs on that io thread and posts the badge update with
     * runOnUiThread. Three products show "3", and an empty or null result hides the badge.
     */
    private fun setMarker(v: View) {
        cartLay = v.findViewById(R.id.cartLay)
        cartMarker = v.findViewById(R.id.cartMarker)

        var mDb: AppDataBase? = null

        mDb = AppDataBase.getAppDatabase(requireActivity())
        Observable.fromCallable {
            var list: List<CartTableEntity>? = null
            if (mDb != null) {
                list = mDb!!.roomDao()?.getProducts()
            }
            list
        }
            .doOnNext { result: List<CartTableEntity>? ->
                if (result != null && result.size > 0) {
                    requireActivity().runOnUiThread {
                        cartMarker!!.visibility = View.VISIBLE
                        cartMarker!!.text = "" + result.size
                    }
                } else {
                    requireActivity().runOnUiThread { cartMarker!!.visibility = View.GONE }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    private var hamburger: LinearLayout? = null
    var iv_hamburger: ImageView? = null

    /**
     * Binds the toolbar views and sets up api and nc, which later steps need. In "yes" mode the
     * back arrow shows and the hamburger keeps its layout visibility. In the other mode the
     * hamburger follows menu_type, the cart follows the bottom menu, and the back arrow hides.
     */
    private fun initView(v: View) {
        ll_back = v.findViewById(R.id.ll_back)
        iv_back = v.findViewById(R.id.iv_back)
        iv_back!!.setOnClickListener { onBackPressed() }
        cart_image = v.findViewById(R.id.cart)
        text_toolbar = v.findViewById(R.id.text_toolbar)
        card_toolbar = v.findViewById(R.id.card_toolbar)
        progress_Bar = v.findViewById(R.id.progressBar)
        cartLay = v.findViewById(R.id.cartLay)
        cartMarker = v.findViewById(R.id.cartMarker)
        hamburger = v.findViewById(R.id.hamburger)
        iv_hamburger = v.findViewById(R.id.iv_hamburger)
        api = API.getInstance()
        nc = NetworkCall(this, context as Activity)
        view!!.findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title
        text_toolbar!!.text = (title)
        if (bundleValue.equals("yes")){
            ll_back!!.visibility = View.VISIBLE
            // The cart shows only when enable_cart_badge is null or non-zero and the login/signup
            // module is not disabled. For example, enable_cart_badge 0 always hides it.
            if (SharedPreference.getInstance()
                    .getSelectedStore()!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge == null
                || SharedPreference.getInstance()
                    .getSelectedStore()!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge != 0
            ) {
                // Null store, theme, app settings or general settings fall back to new default
                // instances. Their disable_login_signup_module is then read: null or 0 shows the
                // cart, any other value hides it.
                val storeData =
                    SharedPreference.getInstance().getSelectedStore() ?: StoreData()
                val theme = storeData.theme ?: Theme()
                val appSettings = theme.app_settings ?: AppSettings()
                val generalSettings = appSettings.general_settings ?: GeneralSettings()
                if (generalSettings.disable_login_signup_module == null || generalSettings.disable_login_signup_module == 0) {
                    cartLay!!.visibility = View.VISIBLE
                } else {
                    cartLay!!.visibility = View.GONE
                }
            } else {
                cartLay!!.visibility = View.GONE
            }
        }else{
            // menu_type "" hides the hamburger, null also hides it, and any other value shows it.
            if (SharedPreference.getInstance()
                    .getSelectedStore()!!.theme!!.app_settings!!.menu!!.menu_type != ""
            ) {
                if (SharedPreference.getInstance()
                        .getSelectedStore()!!.theme!!.app_settings!!.menu!!.menu_type != null
                ) {
                    hamburger!!.visibility = View.VISIBLE
                } else {
                    hamburger!!.visibility = View.GONE
                }
            } else {
                hamburger!!.visibility = View.GONE
            }
            try {
                val bottomMenu =
                    SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.app_bottom_menu
                val bottomMenu_Items: List<bottom_menu_items> =
                    bottomMenu!!.bottom_menu_items!!
                // Uses a substring match, so an item_type such as "mini_cart" also counts. Each
                // match sets the visibility, and the last match wins. With no cart item, cartLay
                // keeps its current visibility.
                for (item in bottomMenu_Items) {
                    if (item.item_type.contains("cart")) {
                        // Status 1 hides the toolbar cart. Otherwise the badge and login rules
                        // above decide.
                        if (item.status == 1) {
                            cartLay!!.visibility = View.GONE
                        } else {
                            if (SharedPreference.getInstance()
                                    .getSelectedStore()!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge == null || SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge != 0
                            ) {
                                val storeData =
                                    SharedPreference.getInstance().getSelectedStore() ?: StoreData()
                                val theme = storeData.theme ?: Theme()
                                val appSettings = theme.app_settings ?: AppSettings()
                                val generalSettings =
                                    appSettings.general_settings ?: GeneralSettings()
                                if (generalSettings.disable_login_signup_module == null || generalSettings.disable_login_signup_module == 0) {
                                    cartLay!!.visibility = View.VISIBLE
                                } else {
                                    cartLay!!.visibility = View.GONE
                                }
                            } else {
                                cartLay!!.visibility = View.GONE
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                if (SharedPreference.getInstance()
                        .getSelectedStore()!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge == null || SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge != 0
                ) {
                    val storeData =
                        SharedPreference.getInstance().getSelectedStore() ?: StoreData()
                    val theme = storeData.theme ?: Theme()
                    val appSettings = theme.app_settings ?: AppSettings()
                    val generalSettings =
                        appSettings.general_settings ?: GeneralSettings()
                    if (generalSettings.disable_login_signup_module == null || generalSettings.disable_login_signup_module == 0) {
                        cartLay!!.visibility = View.VISIBLE
                    } else {
                        cartLay!!.visibility = View.GONE
                    }
                } else {
                    cartLay!!.visibility = View.GONE
                }
            }
            ll_back!!.visibility = View.GONE
        }


        // Finishes the activity on ACTION_DOWN, without waiting for the finger to lift. The event
        // is then passed to the view's own onTouchEvent, and the listener returns true when v is
        // null.
        ll_back!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action != null) {
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        (context as Activity?)!!.finish()
                    }
                }
                return v?.onTouchEvent(event) ?: true
            }
        })



        // Opens SideMenuActivity on top of this screen, which stays in the back stack.
        hamburger!!.setOnClickListener {
            startActivity(
                Intent(context, SideMenuActivity::class.java)
            )
        }

        view!!.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setAlwaysExpanded(false)


        view!!.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setNestType(NestType.MULTIPLE)
        // The search row is hidden on this screen.
        view!!.findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.GONE

        //on clickListener for cart image
        getView()!!.findViewById<ImageView>(R.id.cart).setOnClickListener {
            // Sends "iv_back" = "yes" under the "extra" key, the same flag this fragment reads
            // from its own bundle to show a back arrow.
            val intent = Intent(context, CartReplacementActivity::class.java)
            val b = Bundle()
            b.putString("iv_back", "yes")
            intent.putExtra("extra", b)
            startActivity(intent)
        }
    }


    /**
     * Trims characters up to and including ' ', so spaces and control characters go. Only a
     * non-blank keyword opens ProductsActivity under "searchKeyword".
     */
    private fun performSearch() {
        if (getView()!!.findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' } != "") {
            val intent = Intent(context, ProductsActivity::class.java)
            intent.putExtra(
                "searchKeyword",
                getView()!!.findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(context as Activity)
            startActivity(intent)
        }
    }


    /**
     * Builds a new adapter and attaches the click listener on every call, then loads the top-level
     * list. level, innerlevel and the breadcrumbs keep their current values.
     */
    private fun setSubCategories() {
        listAdapter = ListAdapter()
        view!!.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
            .setAdapter(listAdapter)
        view!!.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
            .setOnItemClickListener(mOnItemClickListener)
        listAdapter!!.setDataItems(CustomDataProvider.getBlogSubcategoriesForListing(context, subCategoriesArrayList))

    }

    /**
     * Drops the adapter reference when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        listAdapter = null
    }

    /**
     * Only the blog category request gets a builder: a GET with a 15000 ms timeout. The POST
     * method and empty body that getSubCategories passes are not used when building it. Every
     * other apitype gets null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {

        if (apitype == api!!.API_GET_BLOG_CATEGORIES) {
            return Ion.with(this@BlogCategoryFragment).load(
                Const.GET,
                api!!.API_GET_BLOG_CATEGORIES
            ).setTimeout(15000)
        }
        return null
    }

    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        // The list is reset first, so a refresh replaces the data instead of appending to it. An
        // empty array produces an empty list, which is still cached and shown.
        val p: Gson = Helper.getGson(Data::class.java)
        if (apitype == api!!.API_GET_BLOG_CATEGORIES) {
            subCategoriesArrayList = ArrayList()
            if (jsonArray.length() > 0) {
                for (i in 0 until jsonArray.length()) {
                    try {
                        subCategory = p.fromJson(
                            jsonArray[i].toString(),
                            Data::class.java
                        )
                        subCategoriesArrayList!!.add(subCategory!!)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        e.printStackTrace()
                        val st = """${e.message}---->${e.cause}"""
                        startErrorActivity()
                        return
                    }
                }
            }


            //Insert into database
            val blogCategoryListData =
                BlogCategoryListData()
            blogCategoryListData.data = subCategoriesArrayList!!
            // Deletes before inserting so the table holds only the newest set. join blocks until
            // the write ends, so the cache is current before the list rebuild below.
            val t = Thread {
                AppDataBase.getAppDatabase(context as Activity).blogcategorylist().deleteAll()
                AppDataBase.getAppDatabase(context as Activity)
                    .blogcategorylist().insert(blogCategoryListData)
            }
            t.start()
            try {
                t.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            progress_Bar!!.visibility = View.GONE
            // Rebuilds the adapter from the freshly parsed list.
            setSubCategories()

        }
    }

    /**
     * Starts ErrorActivity and then finishes the host activity, which removes this screen from the
     * back stack.
     */
    private fun startErrorActivity() {
        startActivity(Intent(context, ErrorActivity::class.java))
        (context as Activity?)!!.finish()
    }

    /**
     * Only hides the progress bar. Cached entries already shown stay on screen, and without them
     * the list stays empty.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        progress_Bar!!.visibility = View.GONE
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance across configuration changes, so fields such as
        // subCategoriesArrayList and the drill-down counters survive a rotation. onActivityCreated
        // sets it again.
        retainInstance = true
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        retainInstance = true
    }




    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Every findViewById in this fragment looks into this layout, including the ad containers,
        // the breadcrumbs and the list.
        return inflater.inflate(R.layout.category_list_activity, container, false)
    }

    /**
     * Filled only when the title has to come from the dashboard items, because the bundle gave no
     * label.
     */
    private var dashboardItemsArrayList: ArrayList<DashboardItems> = ArrayList()



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home item finishes the host activity and closes the keyboard.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            Helper.closeKeyboard(context as Activity)
            return true
        }
        return super.onOptionsItemSelected(item)
    }





    companion object {

        /**
         * Takes no arguments. The fragment reads its settings from the host activity's intent.
         */
        fun newInstance(): Fragment {
            return BlogCategoryFragment()
        }
    }


    /**
     * Connects the BaseItem tree to MultiLevelListView. CustomDataProvider supplies each item's
     * children and whether it can expand.
     */
    private inner class ListAdapter internal constructor() :
        com.syberen.app133687.structure.MultiLevelListAdapter() {

        override fun getSubObjects(`object`: Any): MutableList<out Any>? {
            return CustomDataProvider.getSubItems(`object` as BaseItem)
        }


        override fun isExpandable(`object`: Any): Boolean {
            return CustomDataProvider.isExpandable(`object` as BaseItem)
        }

        /**
         * Reuses the row's ViewHolder from the view tag when the list recycles a view. It sets
         * default colors, then styling by level, then overrides for expandable rows. As a result,
         * expandable rows use innerSecondaryTxtColor at every level, and leaf rows below level 0
         * use appThemeColor.
         */
        override fun getViewForObject(`object`: Any, convertView: View?, itemInfo: ItemInfo): View {
            val holder: ViewHolder
            var convertViews = convertView

            if (convertViews == null) {
                holder = ViewHolder()
                convertViews = LayoutInflater.from(context)
                    .inflate(R.layout.category_list_item, null)

                holder.nameView = convertViews.findViewById(R.id.dataItemName)

                holder.arrowView = convertViews.findViewById(R.id.dataItemArrow)
                holder.imageView = convertViews.findViewById(R.id.dataItemImage)
                holder.mainLay = convertViews.findViewById(R.id.mainLay)
                holder.underlineLay = convertViews.findViewById(R.id.underLinelay)
                holder.underlineLay!!.visibility = View.GONE
                holder.mainLay!!.visibility = View.VISIBLE


                holder.dynamicMargin = convertViews.findViewById(R.id.dynamicMargin)

                holder.parentLayout = convertViews.findViewById(R.id.parentLayout)


                convertViews.tag = holder
            } else {
                holder = convertViews.tag as ViewHolder
            }

            holder.nameView!!.text = (`object` as BaseItem).name

            //Alter the views according to the levels
            holder.nameView!!.setTextColor(ContextCompat.getColor(context as Activity,R.color.innerSecondaryTxtColor))
            // Defaults are reapplied on every call, because a recycled row still carries the
            // colors of whatever it showed before.
            convertViews.setBackgroundResource(R.color.innerPrimaryTxtColor)



            if (itemInfo.level == 0) {
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity,
                        R.color.appThemeColor
                    )
                )
                convertViews.setBackgroundResource(R.color.innerPrimaryTxtColor)

                if (itemInfo.level == 0) {
                    // Level 0 uses (0 + 1) * 10 dp, which is 20 px at density 2, as left and start
                    // margin. When the layout direction is resolved, a defined start margin takes
                    // precedence over the left margin.
                    val margin = ((itemInfo.level + 1) * 10f * resources.displayMetrics.density).toInt()
                    val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(margin, 0, 0, 0)
                    params.marginStart = margin

                    holder.dynamicMargin!!.layoutParams = params
                    holder.nameView!!.setTextColor(ContextCompat.getColor(context as Activity,R.color.innerSecondaryTxtColor))
                    (holder.imageView)!!.background = null
                    holder.mainLay!!.visibility = View.VISIBLE
                    holder.underlineLay!!.visibility = View.GONE
                }
            } else if (itemInfo.level == 1) {
                // Level 1 uses (1 + 1) * 15 = 30, scaled by density to the left and start margin:
                // 60 px at density 2.
                val margin = ((itemInfo.level + 1) * 15 * resources.displayMetrics.density).toInt()
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margin, 0, 0, 0)
                params.marginStart = margin

                holder.dynamicMargin!!.layoutParams = params

                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE

                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity,
                        R.color.appThemeColor
                    )
                )
                convertViews.setBackgroundResource(R.color.innerPrimaryTxtColor)
                (holder.imageView)!!.background =
                    ContextCompat.getDrawable(context as Activity, R.drawable.hyphen)


            } else if (itemInfo.level == 2) {
                // Levels 2 to 5 use raw pixels with no density scaling: (level + 1) * 15 gives 45
                // px at level 2 and 90 px at level 5. Rows deeper than 5 get no margin or icon
                // change here, so they keep what the reused view last had.
                val margin = (itemInfo.level + 1) * 15
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margin, 0, 0, 0)
                params.marginStart = margin

                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity,
                        R.color.appThemeColor
                    )
                )
                convertViews.setBackgroundResource(R.color.innerPrimaryTxtColor)
                (holder.imageView)!!.background =
                    ContextCompat.getDrawable(context as Activity, R.drawable.hyphen)

            } else if (itemInfo.level == 3) {
                val margin = (itemInfo.level + 1) * 15
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margin, 0, 0, 0)
                params.marginStart = margin

                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity,
                        R.color.appThemeColor
                    )
                )
                convertViews.setBackgroundResource(R.color.innerPrimaryTxtColor)
                (holder.imageView)!!.background =
                    ContextCompat.getDrawable(context as Activity, R.drawable.hyphen)

            } else if (itemInfo.level == 4) {
                val margin = (itemInfo.level + 1) * 15
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margin, 0, 0, 0)
                params.marginStart = margin

                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity,
                        R.color.appThemeColor
                    )
                )
                convertViews.setBackgroundResource(R.color.innerPrimaryTxtColor)
                (holder.imageView)!!.background =
                    ContextCompat.getDrawable(context as Activity, R.drawable.hyphen)

            } else if (itemInfo.level == 5) {
                val margin = (itemInfo.level + 1) * 15
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margin, 0, 0, 0)
                params.marginStart = margin

                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity,
                        R.color.appThemeColor
                    )
                )
                convertViews.setBackgroundResource(R.color.innerPrimaryTxtColor)
                (holder.imageView)!!.background =
                    ContextCompat.getDrawable(context as Activity, R.drawable.hyphen)

            }

            // Expandable rows show the arrow, pointing down when expanded and right when
            // collapsed. The row equal to clickedObject gets the callClr background.
            if (itemInfo.isExpandable) {
                if (clickedObject != null && clickedObject == `object`) {
                    convertViews.setBackgroundResource(R.color.callClr)
                }

                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity,
                        R.color.innerSecondaryTxtColor
                    )
                )
                holder.arrowView!!.visibility = View.VISIBLE
                holder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.downnn else R.drawable.right)

            } else {
                // Leaf rows hide the arrow. Only level 0 leaves use innerSecondaryTxtColor.
                if (itemInfo.level == 0)
                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            context as Activity,
                            R.color.innerSecondaryTxtColor
                        )
                    )
                else
                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            context as Activity,
                            R.color.appThemeColor
                        )
                    )
                holder.arrowView!!.visibility = View.GONE

            }

            return convertViews
        }

        /**
         * Caches a row's subviews on its tag so recycled rows skip the findViewById lookups.
         */
        private inner class ViewHolder {
            internal var parentLayout: LinearLayout? = null


            internal var underlineLay: LinearLayout? = null
            internal var mainLay: RelativeLayout? = null
            internal var dynamicMargin: TextView? = null
            internal var nameView: TextView? = null
            internal var imageView: ImageView? = null
            internal var arrowView: ImageView? = null
            internal var levelBeamView: LevelBeamView? = null
            internal var infoView: TextView? = null

        }


    }


}
