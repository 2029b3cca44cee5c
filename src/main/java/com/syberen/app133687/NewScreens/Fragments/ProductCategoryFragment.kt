/*
 * Shows the store's product categories as an expandable multi-level list with breadcrumbs, a
 * themed toolbar with search, a cart badge and an optional banner ad. onViewCreated picks a title
 * from the host intent, then calls initView, setMarker, getSubCategories and setUiColor in that
 * order. initView goes first because it binds the views and creates api and nc. getSubCategories
 * reads the category tree from Room and asks NetworkCall only when that is empty, and
 * SuccessCallBack parses, stores and binds the reply. Group taps walk subCategoriesArrayList using
 * counters that the breadcrumb bar resets, and ListAdapter draws each row.
 */
package com.syberen.app133687.NewScreens.Fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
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
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.syberen.app133687.R
import com.syberen.app133687.CustomViews.AppTextViewMedium
import com.syberen.app133687.Home.activity.ErrorActivity
import com.syberen.app133687.Home.activity.NoInternetActivity
import com.syberen.app133687.Home.activity.ProductsActivity
import com.syberen.app133687.Home.activity.WebViewActivity
import com.syberen.app133687.ModelClasses.DashboardModel.DashboardItems
import com.syberen.app133687.ModelClasses.GenericDrawer.Data
import com.syberen.app133687.ModelClasses.GenericFilter.CategoryListData
import com.syberen.app133687.ModelClasses.StoreModel.AppSettings
import com.syberen.app133687.ModelClasses.StoreModel.BaseStyle
import com.syberen.app133687.ModelClasses.StoreModel.GeneralSettings
import com.syberen.app133687.ModelClasses.StoreModel.StoreData
import com.syberen.app133687.ModelClasses.StoreModel.Theme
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
import com.syberen.app133687.structure.MultiLevelListAdapter
import com.syberen.app133687.structure.MultiLevelListView
import com.syberen.app133687.structure.NestType
import com.syberen.app133687.structure.OnItemClickListener

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the NetworkCall callback: getAPIB supplies the request for the category API type, and
 * SuccessCallBack and ErrorCallBack handle what comes back. The same apitype value is matched in
 * getSubCategories, getAPIB and SuccessCallBack.
 */
class ProductCategoryFragment : Fragment(), NetworkCall.MyNetworkCallBack {
    private var api: API? = null
    internal var b: Bundle? = null
    private var baseStyle: BaseStyle? = null
    var card_toolbar: CardView? = null
    var cartLay: FrameLayout? = null
    var cartMarker: TextView? = null
    /**
     * Index within its level of the group tapped on the second tap since the last reset; it is
     * read only when innerlevel reaches 3.
     */
    var childposition = 0
    /**
     * Last group item tapped; ListAdapter paints the expandable row whose object equals it with
     * callClr.
     */
    internal var clickedObject: Any? = null
    internal var dashboardBundle: Bundle? = null
    private var hamburger: LinearLayout? = null
    /**
     * Counts group taps since the breadcrumb reset, not the depth of the tapped row. The values 1,
     * 2 and 3 pick how subCatSize is looked up, and any higher value gives 0.
     */
    var innerlevel = 0
    var iv_back: ImageView? = null
    var iv_cart: ImageView? = null
    var iv_hamburger: ImageView? = null
    /**
     * 0 while the full tree is listed, and 1 once the list has been replaced by one top category's
     * children; it decides which replacement branch a group tap takes.
     */
    private var level = 0
    /**
     * Index of the top category whose children replaced the list; it is set together with level
     * and reset to 0 by the breadcrumb previous-item click.
     */
    private var levelposition = 0
    private var listAdapter: ListAdapter? = null
    var ll_back: LinearLayout? = null
    lateinit var mAdView: AdView
    var multiLevelMenu: MultiLevelListView? = null
    internal lateinit var nc: NetworkCall
    /**
     * Index of the group tapped first since the last reset; it is the root index for the lookups
     * at innerlevel 2 and 3.
     */
    var parentposition = 0
    var progress_Bar: ProgressBar? = null
    private var subCategory: Data? = null
    var text_toolbar: TextView? = null
    var title: String? = ""
    var categoryId: String? = ""
    /**
     * Root of every index lookup in onGroupItemClicked; it is filled from the Room cache in
     * getSubCategories or replaced whole in SuccessCallBack.
     */
    private var subCategoriesArrayList: ArrayList<Data>? = ArrayList()
    /**
     * request and requestUrl hold the last category request body and the API type built in
     * getAPIB.
     */
    private var request: String? = ""
    private var requestUrl: String? = ""
    /**
     * Section title from the dashboard bundle; when it is null or empty, the title comes from the
     * cached dashboard items instead.
     */
    private var sectionNameLabel: String? = ""
    /**
     * Value of the dashboard bundle's iv_back entry; exactly yes switches initView to back-arrow
     * mode.
     */
    private var bundleValue: String? = ""
    private var dashboardItemsArrayList: ArrayList<DashboardItems> = ArrayList()

    companion object {
        // Takes no arguments; the fragment reads its inputs from the host activity's intent extras
        // in onViewCreated.
        fun newInstance(): Fragment {
            return ProductCategoryFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Only inflates the layout; all binding and loading wait for onViewCreated, when the view
     * exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.category_list_activity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The completion callback is empty, so the banner request below does not wait for
        // initialisation to finish.
        MobileAds.initialize(context) { }
        // Any null link in the monetization chain, or an empty ad list, throws into the catch and
        // leaves the screen without a banner. Only the first ad entry is used, and its ad_position
        // must be exactly top or bottom, case-sensitive; any other value adds nothing.
        try {
            if (SharedPreference.instance.selectedStore!!.theme!!.app_monetization != null) {
                // Ads show only when product_categories_page_toggle is exactly 1; null or any
                // other number skips both placements.
                if (SharedPreference.instance.selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_toggle != null && SharedPreference.instance.selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_toggle == 1) {
                    if (SharedPreference.instance.selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!!
                            .get(0)
                            .ad_position.equals("top", ignoreCase = false)) {
                        // The banner is built in code and added to the adViewTop container; the
                        // bottom branch does the same with adViewBottom.
                        val adView = AdView(context)
                        adView.setAdSize(AdSize.BANNER)
                        adView.setAdUnitId(SharedPreference.instance.selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!![0].ad_unit_id)
                        view.findViewById<RelativeLayout>(R.id.adViewTop).addView(adView)
                        val adRequest = AdRequest.Builder().build()
                        adView.loadAd(adRequest)
                    } else if (SharedPreference.instance.selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!!
                            .get(0)
                            .ad_position.equals("bottom", ignoreCase = false)) {
                        val adView = AdView(context)
                        adView.setAdSize(AdSize.BANNER)
                        adView.setAdUnitId(SharedPreference.instance.selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!![0].ad_unit_id)
                        view.findViewById<RelativeLayout>(R.id.adViewBottom).addView(adView)
                        val adRequest = AdRequest.Builder().build()
                        adView.loadAd(adRequest)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // categoryId stays an empty string when the extra bundle is missing; getAPIB sends it as
        // the category query.
        val b = requireActivity().intent.getBundleExtra("extra")
        if (b != null) {
            categoryId = b.getString(Constants.CATEGORY_ID)
        }
        // The dashboard bundle supplies the section label and the iv_back flag; when the bundle is
        // absent, both stay empty strings.
        dashboardBundle = requireActivity().intent.getBundleExtra(Constants.DASHBOARD)
        if (dashboardBundle != null) {
            sectionNameLabel = dashboardBundle!!.getString(Constants.SECTION_NAME_LABEL)
            bundleValue = dashboardBundle!!.getString("iv_back")
        }
        if (sectionNameLabel.isNullOrEmpty()) {
            // without a section label, take the title from the cached dashboard items
            val thread = Thread {
                try {
                    dashboardItemsArrayList = AppDataBase.getAppDatabase(requireContext()).dashboardItemsDao()
                            .dashboardArrayList as ArrayList<DashboardItems>
                } catch (e: java.lang.Exception) {
                }
            }
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // When several items have view_type cate_2xn, the last one's label wins; when none has
            // it, title keeps its previous value.
            for (dashboardItems in dashboardItemsArrayList) {
                val style =dashboardItems.style
                if (style!!.view_type.equals("cate_2xn", ignoreCase = false)) {
                    title = dashboardItems.label
                }
            }
        } else {
            title = sectionNameLabel
        }//end of else
        // title must be settled before initView writes it to the toolbar. initView must also run
        // before getSubCategories, which calls nc, and before setUiColor, which uses the bound
        // views.
        initView(requireView())
        setMarker(requireView())
        getSubCategories()
        setUiColor()
        // Any previous-item click returns to the full top-level tree. It drops the last crumb,
        // zeroes level, levelposition and innerlevel, rebinds the whole subCategoriesArrayList,
        // then hides and empties the bar. parentposition and childposition are left alone, but the
        // next first and second taps rewrite them.
        view.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setOnPreviousItemClickListener {
            this@ProductCategoryFragment.view!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeLastItem()
            level = 0
            levelposition = 0
            listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(context, subCategoriesArrayList))
            this@ProductCategoryFragment.view!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setVisibility(View.GONE)
            innerlevel = 0
            this@ProductCategoryFragment.view!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeAllItems()
        }

    }

    /**
     * The header primary colour fills the toolbar, the toolbar card and the hamburger area. The
     * header secondary colour tints the search, cart, hamburger and back icons and both title
     * views. Each value passes through Helper.colorcodeverify before Color.parseColor.
     */
    private fun setUiColor() {
        // A missing store or theme falls back to a default object, so baseStyle is null only when
        // base_style itself is null; in that case no colour is changed.
        baseStyle = ((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).base_style
        if (baseStyle != null) {
            view!!.findViewById<ImageView>(R.id.search).drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            view!!.findViewById<ImageView>(R.id.cart).drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            view!!.findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title
            view!!.findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            view!!.findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            text_toolbar!!.text = title
            hamburger!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            iv_hamburger!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            //set the cart drawable color
            try {
                // The badge background colour is parsed without Helper.colorcodeverify. A missing
                // setting or a colour that Color.parseColor rejects is swallowed, and the badge
                // keeps its layout colours.
                val drawable = DrawableCompat.wrap(cartMarker!!.background)

                DrawableCompat.setTint(drawable,
                        Color.parseColor(SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.product_settings!!.cart_badge_counter_bg_colour))
                cartMarker!!.setTextColor(Color.parseColor(Helper.colorcodeverify(SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.product_settings!!.cart_badge_counter_text_colour)))
            } catch (e: java.lang.Exception) {
            }

            // SRC_IN keeps the back icon's shape and replaces its colours with the header
            // secondary colour.
            iv_back!!.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)),
                    PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Cache first: the category tree is read from Room, and the network is used only when that
     * yields nothing. On a cache hit the list is bound at once; otherwise binding happens in
     * SuccessCallBack.
     */
    private fun getSubCategories() {
        // A one-element array lets the thread lambda hand its result back. It starts as an empty
        // CategoryListData, which stays in place if the query throws. The join blocks the main
        // thread until Room answers.
        val dataModal = arrayOf<CategoryListData?>(null)
        dataModal[0] = CategoryListData()
        try {
            val thread = Thread {
                dataModal[0] = AppDataBase.getAppDatabase(context as Activity).categorylist().getCategorydata()
            }
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        } catch (e: java.lang.Exception) {
        }
        //setting the categories to arraylist
        if (dataModal[0] != null) {
            // A null result, meaning no cached row, keeps the list from the field initialiser.
            subCategoriesArrayList = dataModal[0]!!.data
        }
        // With no cache and no connection, NoInternetActivity is opened and the progress bar keeps
        // spinning. With a connection the request goes out, and SuccessCallBack or ErrorCallBack
        // hides the bar.
        if (subCategoriesArrayList.isNullOrEmpty()) {//if array list is empty then check for internet
            if (!Helper.isConnected(requireContext())) {
                startActivity(Intent(context, NoInternetActivity::class.java))
            } else {
                // getAPIB ignores the method and body passed here and builds a GET with only the
                // category query.
                nc.NetworkAPICall(api!!.API_GET_PRODUCT_CATEGORIES, false, Const.POST, JsonObject())
            }
        } else {
            // Same binding as setSubCategories: a new adapter, the shared click listener, then the
            // tree converted by CustomDataProvider.
            progress_Bar!!.visibility = View.GONE
            listAdapter = ListAdapter()
            multiLevelMenu!!.setAdapter(listAdapter)
            //setting on group item click listener of categories(drawer)
            multiLevelMenu!!.setOnItemClickListener(mOnItemClickListener)
            //setting the array list of categories in listAdapter to show in the views(drawer)
            listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(context, subCategoriesArrayList))
        }
    }

    /**
     * Runs after onViewCreated as well, so on first show the cart count is read twice; on later
     * resumes it picks up cart changes made on other screens. Clicking closeSearch hides a search
     * bar and keyboard left open when the screen was left.
     */
    override fun onResume() {
        super.onResume()
        setMarker(requireView())
        view!!.findViewById<ImageView>(R.id.closeSearch).performClick()
    }

    /**
     * this fun is for set the nuber of item on
     * product cart
     * @param v
     */
    private fun setMarker(v: View) {
        // Errors thrown during setup are swallowed and leave the badge as it was.
        try {
            cartLay = v.findViewById(R.id.cartLay)
            cartMarker = v.findViewById<TextView>(R.id.cartMarker)

            val mDb = AppDataBase.getAppDatabase(requireActivity())

            // The count query runs on the io scheduler, and doOnNext runs on that same thread
            // because observeOn comes after it; that is why each view update is posted with
            // runOnUiThread. Three cart rows show 3, and zero rows hide the badge.
            Observable.fromCallable<List<CartTableEntity>> { mDb?.roomDao()?.getProducts() }
                    .doOnNext { o: List<CartTableEntity?>? ->
                        if (o != null && o.size > 0) {
                            requireActivity().runOnUiThread {
                                cartMarker!!.setVisibility(View.VISIBLE)
                                cartMarker!!.setText("" + o.size)
                            }
                        } else {
                            requireActivity().runOnUiThread {
                                cartMarker!!.setVisibility(View.GONE)
                            }
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
        } catch (e: Exception) {

        }
    }

    /**
     * This fun used for binding the id with xml id.
     *
     * @param v is the parameter
     */
    private fun initView(v: View) {
        // Besides binding views, this decides between back-arrow and hamburger mode, sets cart
        // visibility, wires the toolbar and search listeners, and creates api and nc, which
        // getSubCategories needs.
        cartMarker = v.findViewById(R.id.cartMarker)
        cartLay = v.findViewById(R.id.cartLay)
        card_toolbar = v.findViewById(R.id.card_toolbar)
        progress_Bar = v.findViewById(R.id.progressBar)
        iv_back = v.findViewById<ImageView?>(R.id.iv_back)
        ll_back = v.findViewById<LinearLayout?>(R.id.ll_back)
        iv_cart = v.findViewById<ImageView?>(R.id.iv_cart)
        multiLevelMenu = v.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
        text_toolbar = v.findViewById<TextView?>(R.id.text_toolbar)
        hamburger = v.findViewById<LinearLayout?>(R.id.hamburger)
        iv_hamburger = v.findViewById<ImageView?>(R.id.iv_hamburger)
        text_toolbar!!.text = title
        iv_cart!!.visibility = View.GONE
        // Back-arrow mode: the cart shows only when enable_cart_badge is null or non-zero and
        // disable_login_signup_module is 0, with a missing value counting as 0. For example,
        // enable_cart_badge 0 hides it, while null with no login setting shows it.
        if (bundleValue.equals("yes", ignoreCase = false)) {
            ll_back!!.visibility = View.VISIBLE
            if (SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge == null || SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge != 0) {
                if ((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings
                                ?: AppSettings()).general_settings ?: GeneralSettings())
                                .disable_login_signup_module ?: 0) == 0
                ) {
                    cartLay!!.setVisibility(View.VISIBLE)
                } else {
                    cartLay!!.setVisibility(View.GONE)
                }
            } else {
                cartLay!!.setVisibility(View.GONE)
            }
        } else {
            try {
                // The hamburger shows only when menu_type is neither empty nor null; a missing
                // menu chain is swallowed and leaves the layout's default.
                if (SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.menu!!.menu_type != "") {
                    if (SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.menu!!.menu_type != null) {
                        hamburger!!.setVisibility(View.VISIBLE)
                    } else {
                        hamburger!!.setVisibility(View.GONE)
                    }
                } else {
                    hamburger!!.setVisibility(View.GONE)
                }
            } catch (ignored: Exception) {
            }
            try {
                // Each bottom menu item whose item_type contains cart sets the cart visibility,
                // and a later match overrides an earlier one. Status 1 hides the cart, and any
                // other status applies the same badge rule as back-arrow mode. With no match the
                // layout default stays, and a missing menu list jumps to the catch, which applies
                // the badge rule.
                for (bottom_menu_items in SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                    if (bottom_menu_items.item_type!!.contains("cart")) {
                        if (bottom_menu_items.status == 1) {
                            cartLay!!.visibility = View.GONE
                        } else {
                            if (SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge == null || SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge != 0) {
                                if ((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings
                                                ?: AppSettings()).general_settings ?: GeneralSettings())
                                                .disable_login_signup_module ?: 0) == 0
                                ) {
                                    cartLay!!.setVisibility(View.VISIBLE)
                                } else {
                                    cartLay!!.setVisibility(View.GONE)
                                }
                            } else {
                                cartLay!!.setVisibility(View.GONE)
                            }
                        }
                    }
                }
            } catch (ignored: Exception) {
                if (SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge == null || SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge != 0) {
                    if ((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings
                                    ?: AppSettings()).general_settings ?: GeneralSettings())
                                    .disable_login_signup_module ?: 0) == 0
                    ) {
                        cartLay!!.setVisibility(View.VISIBLE)
                    } else {
                        cartLay!!.setVisibility(View.GONE)
                    }
                } else {
                    cartLay!!.setVisibility(View.GONE)
                }
            }
            ll_back!!.visibility = View.GONE
        }//end of else part
        //click listener for back button on top bar
        ll_back!!.setOnTouchListener { v1: View?, event: MotionEvent? ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                (context as Activity).finish()
            }
            // The activity is finished on ACTION_DOWN, at the press rather than the release. The
            // event is still handed to the view's own onTouchEvent, and true is returned only when
            // there is no view.
            return@setOnTouchListener v1?.onTouchEvent(event) ?: true
        }
        //click listener on hamburger side menu
        hamburger!!.setOnClickListener(View.OnClickListener { startActivity(Intent(context, SideMenuActivity::class.java)) })
        //handling and instantiating the api
        api = API.instance
        nc = NetworkCall(this, context as Activity)
        view!!.findViewById<AppTextViewMedium>(R.id.toolbar_title).setText(title)
        multiLevelMenu!!.setAlwaysExpanded(false)
        multiLevelMenu!!.setNestType(NestType.MULTIPLE)
        // Opens CartReplacementActivity with iv_back set to yes inside an extra bundle.
        cartLay!!.setOnClickListener { v12: View? ->
            val intent = Intent(context, CartReplacementActivity::class.java)
            val b = Bundle()
            b.putString("iv_back", "yes")
            intent.putExtra("extra", b)
            startActivity(intent)
        }
        // Search swaps the main toolbar for the search field, focuses it and shows the keyboard.
        // closeSearch below reverses each step, and both onResume and group taps trigger it.
        view!!.findViewById<ImageView>(R.id.search).setOnClickListener {
            view!!.findViewById<RelativeLayout>(R.id.mainToolLay).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.VISIBLE
            view!!.findViewById<EditText>(R.id.searchEditText).requestFocus()
            Helper.showKeyboard(context as Activity)
        }
        view!!.findViewById<ImageView>(R.id.closeSearch).setOnClickListener {
            Helper.closeKeyboard(context as Activity)
            view!!.findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.mainToolLay).visibility = View.VISIBLE
        }
        // Only the IME search action runs performSearch and consumes the event; other actions
        // return false and get default handling.
        view!!.findViewById<EditText>(R.id.searchEditText).setOnEditorActionListener(TextView.OnEditorActionListener { v1, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                return@OnEditorActionListener true
            }
            false
        })
    }

    /**
     * Trimming drops every character up to the space code, so a query of only spaces or control
     * characters starts nothing. The trimmed text goes to ProductsActivity as searchKeyword after
     * the keyboard is closed.
     */
    private fun performSearch() {
        if (view!!.findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' } != "") {
            val intent = Intent(context, ProductsActivity::class.java)
            intent.putExtra("searchKeyword", view!!.findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(context as Activity)
            startActivity(intent)
        }
    }

    /**
     * this is the on item click listener for categories
     */
    private val mOnItemClickListener: OnItemClickListener = object : OnItemClickListener {
        /**
         * this fun opens the products of a category that has no inner categories
         * @param obj
         * @param itemInfo
         */
        private fun showItemDescription(obj: Any, itemInfo: ItemInfo) {
            // Opens ProductsActivity only for categories with no sub-categories, passing the title
            // and the id as an Int in the extra bundle; items with children do nothing here. The
            // id goes through toString and toInt, so 42 is sent as 42, and an id whose text is not
            // an integer makes the catch send 0 instead.
            val intent = Intent(context, ProductsActivity::class.java)
            val b = Bundle()
            val name = "" + (obj as BaseItem).name + obj.cat + obj.subCat
            if (obj.data_subCat!!.sub_categories!!.size == 0) {
                try {
                    val i2 = Intent(context, WebViewActivity::class.java)
                    val b2 = Bundle()
                    val pos: Int
                    pos = 0
                    b.putString(Constants.TITLE, obj.data_subCat!!.title)
                    b.putInt(Constants.CATEGORY_ID,
                            obj.data_subCat!!.id!!.toString().toInt())
                    intent.putExtra("extra", b)
                    startActivity(intent)
                } catch (e: java.lang.Exception) {
                    val i2 = Intent(context, WebViewActivity::class.java)
                    val b2 = Bundle()
                    b.putString(Constants.TITLE, obj.data_subCat!!.title)
                    b.putInt(Constants.CATEGORY_ID, 0)
                    intent.putExtra("extra", b)
                    startActivity(intent)
                }
            }
        }

        // Called for leaf rows; showItemDescription opens the product list, then the keyboard is
        // closed.
        override fun onItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {
            showItemDescription(item, itemInfo)
            Helper.closeKeyboard(context as Activity)
        }

        // Each group tap, whether it expands or collapses, raises innerlevel. It records the
        // tapped index as parentposition on the first tap and as childposition on the second, then
        // counts the tapped category's children before deciding whether to replace the list.
        override fun onGroupItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {
            clickedObject = item
            innerlevel++
            if (innerlevel == 1) {
                parentposition = itemInfo.idxInLevel
            }
            if (innerlevel == 2) {
                childposition = itemInfo.idxInLevel
            }
            val subCatSize: Int
            // Worked example: tapping the third top category (idxInLevel 2) gives innerlevel 1 and
            // parentposition 2, and subCatSize is the size of
            // subCategoriesArrayList[2].sub_categories. Past depth 3, subCatSize is 0 and the list
            // is not replaced.
            if (innerlevel == 1) {
                subCatSize = subCategoriesArrayList!![itemInfo.idxInLevel].sub_categories!!.size
            } else if (innerlevel == 2) {
                subCatSize = subCategoriesArrayList!![parentposition]
                        .sub_categories!![itemInfo.idxInLevel]
                        .sub_categories!!.size
            } else if (innerlevel == 3) {
                subCatSize = subCategoriesArrayList!![parentposition]
                        .sub_categories!![childposition]
                        .sub_categories!![itemInfo.idxInLevel].sub_categories!!.size
            } else {
                subCatSize = 0
            }
            //bind categories in drawer into listAdapter
            if (subCatSize > 0 && level == 0) {
                // At level 0 the whole list is replaced by the tapped top category's children, so
                // they become the new first level. level becomes 1 and stays 1 until the
                // breadcrumb reset, so later taps go through the branch below.
                listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(context, subCategoriesArrayList!![itemInfo.idxInLevel].sub_categories))
                level++
                levelposition = itemInfo.idxInLevel
            } else if (subCatSize > 0 && level == 1) {
                // An index lookup that fails here is swallowed, and the current list stays
                // unchanged. The third click walks through the child clicked second as well.
                try {
                    val parent = subCategoriesArrayList!![parentposition]
                    // Worked example: with parentposition 2, childposition 1 and a third tap at
                    // index 0, the list becomes
                    // subCategoriesArrayList[2].sub_categories[1].sub_categories[0].sub_categories.
                    listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(context, (if (innerlevel == 3) parent.sub_categories!![childposition] else parent)
                            .sub_categories!![itemInfo.idxInLevel].sub_categories))
                } catch (ignored: java.lang.Exception) {
                }
            }
            // showItemDescription opens products only when the tapped category has no children,
            // and addbreadcrumbs adds a crumb only if the row is now expanded. closeSearch is
            // clicked last to hide the search bar.
            showItemDescription(item, itemInfo)
            addbreadcrumbs(item, itemInfo)
            Helper.closeKeyboard(context as Activity)
            this@ProductCategoryFragment.view!!.findViewById<ImageView>(R.id.closeSearch).performClick()
        }
    }

    /**
     * This is the breadcrumbs fun for add breadcams
     * @param obj
     * @param itemInfo
     */
    fun addbreadcrumbs(obj: Any, itemInfo: ItemInfo) {

        // The bar is made visible on every call, even when no crumb is added.
        view!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setVisibility(View.VISIBLE)
        // A crumb is added only for an expanded row backed by a data_subCat, while the bar's size
        // is between 0 and 20 inclusive; its text is the item's name.
        if (itemInfo.isExpanded) {
            val item = obj as BaseItem
            if (item.data_subCat != null) {
                if (view!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).size >= 0) {
                    if (view!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).size <= 20) { // at most 20 breadcrumbs are shown
                        val text = item.name!!
                        val isBreadcrumbsEmpty: Boolean = view!!.findViewById<KrumbsView>(
                                R.id.vDefaultBreadcrumbs).items.isNullOrEmpty()

                        // Both branches set the light typeface and the forward separator icon.
                        // With more than one crumb already present the separator tint is set;
                        // otherwise the previous-item text colour is set.
                        if (!isBreadcrumbsEmpty && view!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.size > 1) {
                            view!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setTypeface("fonts/Poppins-Light.ttf") //Basic Text aka Unselected Text
                            view!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setSeparatorTintColor(R.color.breadcrumbcolor) // Separator color
                            view!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setSeparatorIcon(R.drawable.ic_forwardsvg) // set the separator Icon image
                            view!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(text))// Here you are just adding the BreadCrumbs aka Items
                        } else {
                            view!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setTypeface("fonts/Poppins-Light.ttf") //Basic Text aka Unselected Text
                            view!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setSeparatorIcon(R.drawable.ic_forwardsvg)
                            view!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setPreviousItemTextColor(R.color.breadcrumbcolor)
                            view!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(text))
                        }
                    }
                }
            }
        }
    }

     /**
      * Clears the adapter reference when the fragment is destroyed.
      */
     override fun onDestroy() {
        super.onDestroy()
        listAdapter = null
     }

     /**interface for network call*/
     override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // Only the category API type gets a builder; any other type returns null. The JSON body is
        // logged and kept in request, but the returned Ion request is a GET with only the category
        // query and a 15000 ms (15 second) timeout.
        if (apitype == api!!.API_GET_PRODUCT_CATEGORIES) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", "subcategories")
            jsonObject.addProperty("category_id", categoryId)
            request = jsonObject.toString()
            requestUrl = apitype
            Log.e("REQUEST", jsonObject.toString())
            return Ion.with(this)
                    .load(Const.GET, api!!.API_GET_PRODUCT_CATEGORIES)
                    .addQuery("category", categoryId)
                    .setTimeout(15000)
        }
        return null
    }

    /**
     * The reply array is parsed into Data one element at a time. The first element that fails
     * stops everything: it opens ErrorActivity and finishes the host before anything is cached.
     * jsonstring is not read.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {


        val gson = Helper.getGson(
            Data::class.java)
        if (apitype == api!!.API_GET_PRODUCT_CATEGORIES) {
            // A fresh list replaces the old one, so a repeated reply does not append duplicates.
            subCategoriesArrayList = ArrayList<Data>()
            var i = 0
            val length: Int = jsonArray.length()
            if (length > 0) {
                // The do-while is entered only when length is above 0, so an empty reply reads no
                // index and yields an empty list, which is still cached and bound.
                do {
                    try {
                        subCategory = gson.fromJson(jsonArray[i].toString(), Data::class.java)
                        subCategoriesArrayList!!.add(subCategory!!)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        e.printStackTrace()
                        val msg = """${e.message}---->${e.cause}"""
                        startErrorActivity()
                        return
                    }
                } while (++i < length)
            }
            val dataModal = arrayOf<CategoryListData?>(null)
            dataModal[0] = CategoryListData()
            dataModal[0]!!.data = subCategoriesArrayList!!

            // The whole list is saved to Room as one CategoryListData. The join blocks the main
            // thread until the insert ends, so the next getSubCategories finds the data.
            val thread = Thread {
                AppDataBase.getAppDatabase(context as Activity).categorylist().insert(dataModal[0]!!)
            }
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            progress_Bar!!.visibility = View.GONE
            setSubCategories()
        }
    }

    /**
     * Only hides the progress bar; the list stays empty and no retry is made.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        progress_Bar!!.visibility = View.GONE
    }

    /**
     * this fun is for start an activity if any error occurred
     */
    private fun startErrorActivity() {
        // The error screen is started before the host activity is finished.
        val i = Intent(context, ErrorActivity::class.java)
        startActivity(i)
        (context as Activity).finish()
    }

    /**
     * this fun is used for categories setting in the drawer
     */
    private fun setSubCategories() {
        //bind the categories to listAdapter
        listAdapter = ListAdapter()
        // Each call makes a new adapter, so expansion state from the previous one is not kept; the
        // shared mOnItemClickListener is attached again.
        multiLevelMenu!!.setAdapter(listAdapter)
        multiLevelMenu!!.setOnItemClickListener(mOnItemClickListener)
        listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(context, subCategoriesArrayList))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // The toolbar home button finishes the host activity and then closes the keyboard.
            onBackPressed()
            Helper.closeKeyboard(context as Activity)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Not an override of any activity method; it only finishes the host activity, and
     * onOptionsItemSelected calls it.
     */
    fun onBackPressed() {
        (context as Activity).finish()
    }

    /**
     * Tree structure comes from CustomDataProvider on each BaseItem: getSubObjects gives the
     * children, and isExpandable decides whether a row can open. getViewForObject styles rows by
     * level and expansion.
     */
    private inner class ListAdapter : MultiLevelListAdapter() {
        override fun getSubObjects(`object`: Any): List<*> {
            return CustomDataProvider.getSubItems(`object` as BaseItem)
        }

        override fun isExpandable(`object`: Any): Boolean {
            return CustomDataProvider.isExpandable(`object` as BaseItem)
        }

        override fun getViewForObject(`object`: Any, convertView: View?, itemInfo: ItemInfo): View {
            var convertView = convertView
            val holder: ViewHolder
            // Rows are recycled: a new row caches its child views in a ViewHolder stored as its
            // tag, and a reused row reads the holder back. Every styling step below therefore has
            // to set its values again.
            if (convertView == null) {
                holder = ViewHolder()
                convertView = LayoutInflater.from(context).inflate(R.layout.category_list_item, null)
                holder.nameView = convertView!!.findViewById<View>(R.id.dataItemName) as TextView
                holder.arrowView = convertView.findViewById<View>(R.id.dataItemArrow) as ImageView
                holder.imageView = convertView.findViewById<View>(R.id.dataItemImage) as ImageView
                holder.mainLay = convertView.findViewById<View>(R.id.mainLay) as RelativeLayout?
                holder.underlineLay = convertView.findViewById<View>(R.id.underLinelay) as LinearLayout?
                holder.underlineLay!!.setVisibility(View.GONE)
                holder.mainLay!!.setVisibility(View.VISIBLE)
                holder.dynamicMargin = convertView.findViewById<View>(R.id.dynamicMargin) as TextView?
                holder.parentLayout = convertView.findViewById<View>(R.id.parentLayout) as LinearLayout?
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }

            // Setting list item data
            holder.nameView!!.setText((`object` as BaseItem).name)
            // Defaults for every row; the level and expandable branches below override them.
            holder.nameView!!.setTextColor(ContextCompat.getColor((context as Activity?)!!, R.color.innerSecondaryTxtColor))
            convertView!!.setBackgroundResource(R.color.innerPrimaryTxtColor)

            //set the text color and icon of the top level items
            if (itemInfo.level == 0) {
                holder.nameView!!.setTextColor(ContextCompat.getColor((context as Activity?)!!, R.color.appThemeColor))
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                // Top-level names are matched exactly and case-sensitively. MY ACCOUNT and MY
                // ORDERS are hidden for guests and otherwise shown with their icon; ABOUT US,
                // SHARE APP, BLOG and LOGIN/REGISTER are hidden in every case.
                if (itemInfo.level == 0 && `object`.name.equals("MY ACCOUNT", ignoreCase = false)) {
                    if (SharedPreference.instance.getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay!!.setVisibility(View.GONE)
                        holder.underlineLay!!.setVisibility(View.GONE)
                        holder.imageView!!.setBackground(null)
                    } else {
                        holder.mainLay!!.setVisibility(View.VISIBLE)
                        holder.underlineLay!!.setVisibility(View.GONE)
                        holder.imageView!!.background = ContextCompat.getDrawable((context as Activity?)!!, R.drawable.account)
                    }
                } else if (itemInfo.level == 0 && `object`.name.equals("MY ORDERS", ignoreCase = false)) {
                    if (SharedPreference.instance.getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay!!.setVisibility(View.GONE)
                        holder.underlineLay!!.setVisibility(View.GONE)
                        holder.imageView!!.setBackground(null)
                    } else {
                        holder.mainLay!!.setVisibility(View.VISIBLE)
                        holder.underlineLay!!.setVisibility(View.GONE)
                        holder.imageView!!.background = ContextCompat.getDrawable((context as Activity?)!!, R.drawable.order)
                    }
                } else if (itemInfo.level == 0 && `object`.name.equals("ABOUT US", ignoreCase = false)) {
                    holder.mainLay!!.setVisibility(View.GONE)
                    holder.underlineLay!!.setVisibility(View.GONE)
                    holder.imageView!!.setBackground(null)
                } else if (itemInfo.level == 0 && `object`.name.equals("SHARE APP", ignoreCase = false)) {
                    holder.mainLay!!.setVisibility(View.GONE)
                    holder.underlineLay!!.setVisibility(View.GONE)
                    holder.imageView!!.setBackground(null)
                } else if (itemInfo.level == 0 && `object`.name.equals("BLOG", ignoreCase = false)) {
                    holder.mainLay!!.setVisibility(View.GONE)
                    holder.underlineLay!!.setVisibility(View.GONE)
                    holder.imageView!!.setBackground(null)
                } else if (itemInfo.level == 0 && `object`.name.equals("LOGIN/REGISTER", ignoreCase = false)) {
                    if (SharedPreference.instance.getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay!!.setVisibility(View.GONE)
                        holder.underlineLay!!.setVisibility(View.GONE)
                        holder.imageView!!.setBackground(null)
                    } else {
                        holder.mainLay!!.setVisibility(View.GONE)
                        holder.underlineLay!!.setVisibility(View.GONE)
                        holder.imageView!!.setBackground(null)
                    }
                } else if (itemInfo.level == 0) {
                    // Other top-level rows are indented by 10 × (0 + 1) = 10 dp, for example 30 px
                    // at density 3.0.
                    val dynamicMargin = ((10 * (itemInfo.level + 1))
                            * resources.displayMetrics.density).toInt()
                    val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(dynamicMargin, 0, 0, 0)
                    params.marginStart = dynamicMargin
                    holder.dynamicMargin!!.setLayoutParams(params)
                    holder.nameView!!.setTextColor(ContextCompat.getColor((context as Activity?)!!, R.color.innerSecondaryTxtColor))
                    holder.imageView!!.setBackground(null)
                    holder.mainLay!!.setVisibility(View.VISIBLE)
                    holder.underlineLay!!.setVisibility(View.GONE)
                }
            } //end of level change condition
            else if (itemInfo.level == 1) {
                // The level 1 indent is (1 + 1) × 15 = 30 dp; at density 2.0, setMargins and
                // marginStart get 60 px.
                val margin = (itemInfo.level + 1) * 15
                val dynamicMargin = ((margin) * resources.displayMetrics.density).toInt()
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(dynamicMargin, 0, 0, 0)
                params.marginStart = dynamicMargin
                holder.dynamicMargin!!.setLayoutParams(params)
                holder.mainLay!!.setVisibility(View.VISIBLE)
                holder.underlineLay!!.setVisibility(View.GONE)
                holder.nameView!!.setTextColor(ContextCompat.getColor((context as Activity?)!!, R.color.appThemeColor))
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable((context as Activity?)!!, R.drawable.hyphen)
            } else if (itemInfo.level == 2) {
                // Levels 2 to 5 use the same formula without the density factor, so the value is
                // in pixels: level 2 gives 45 px and level 5 gives 90 px.
                val margin = (itemInfo.level + 1) * 15
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margin, 0, 0, 0)
                params.marginStart = margin
                holder.dynamicMargin!!.setLayoutParams(params)
                holder.mainLay!!.setVisibility(View.VISIBLE)
                holder.underlineLay!!.setVisibility(View.GONE)
                holder.nameView!!.setTextColor(ContextCompat.getColor((context as Activity?)!!, R.color.appThemeColor))
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable((context as Activity?)!!, R.drawable.hyphen)
            } else if (itemInfo.level == 3) {
                val margin = (itemInfo.level + 1) * 15
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margin, 0, 0, 0)
                params.marginStart = margin
                holder.dynamicMargin!!.setLayoutParams(params)
                holder.mainLay!!.setVisibility(View.VISIBLE)
                holder.underlineLay!!.setVisibility(View.GONE)
                holder.nameView!!.setTextColor(ContextCompat.getColor((context as Activity?)!!, R.color.appThemeColor))
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable((context as Activity?)!!, R.drawable.hyphen)
            } else if (itemInfo.level == 4) {
                val margin = (itemInfo.level + 1) * 15
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margin, 0, 0, 0)
                params.marginStart = margin
                holder.dynamicMargin!!.setLayoutParams(params)
                holder.mainLay!!.setVisibility(View.VISIBLE)
                holder.underlineLay!!.setVisibility(View.GONE)
                holder.nameView!!.setTextColor(ContextCompat.getColor((context as Activity?)!!, R.color.appThemeColor))
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable((context as Activity?)!!, R.drawable.hyphen)
            } else if (itemInfo.level == 5) {
                val margin = (itemInfo.level + 1) * 15
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margin, 0, 0, 0)
                params.marginStart = margin
                holder.dynamicMargin!!.setLayoutParams(params)
                holder.mainLay!!.setVisibility(View.VISIBLE)
                holder.underlineLay!!.setVisibility(View.GONE)
                holder.nameView!!.setTextColor(ContextCompat.getColor((context as Activity?)!!, R.color.appThemeColor))
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable((context as Activity?)!!, R.drawable.hyphen)
            }
            // Expandable rows override the text colour and show the arrow, pointing down when
            // expanded and as a right chevron when collapsed. They turn callClr when their object
            // equals clickedObject; otherwise they keep the background set above.
            if (itemInfo.isExpandable) {
                if (clickedObject != null) {
                    if (clickedObject == `object`) {
                        convertView.setBackgroundResource(R.color.callClr)
                    }
                }
                holder.nameView!!.setTextColor(ContextCompat.getColor((context as Activity?)!!, R.color.innerSecondaryTxtColor))
                holder.arrowView!!.setVisibility(View.VISIBLE)
                holder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.downnn else R.drawable.ic_chevron_right_black_24dp)
            } else {
                // Leaf rows at level 0 use the secondary colour, and deeper leaves use the theme
                // colour; their arrow is hidden.
                if (itemInfo.level == 0) {
                    holder.nameView!!.setTextColor(ContextCompat.getColor((context as Activity?)!!, R.color.innerSecondaryTxtColor))
                } else {
                    holder.nameView!!.setTextColor(ContextCompat.getColor((context as Activity?)!!, R.color.appThemeColor))
                }
                holder.arrowView!!.setVisibility(View.GONE)
            }
            return convertView
        }

        /**
         * Cached child views of one row, kept in the row's tag so a reused row skips findViewById.
         */
        private inner class ViewHolder {
            internal var arrowView: ImageView? = null
            internal var imageView: ImageView? = null
            internal var infoView: TextView? = null
            internal var nameView: TextView? = null
            internal var levelBeamView: LevelBeamView? = null
            internal var underlineLay: LinearLayout? = null
            internal var mainLay: RelativeLayout? = null
            internal var dynamicMargin: TextView? = null
            internal var parentLayout: LinearLayout? = null
        }
     }
 }
