/*
 * Shows a store's product categories as a multi-level list, lets the user drill into subcategories
 * with breadcrumbs, and opens a product listing when a category has no subcategories. onCreate
 * runs initView first, which creates the NetworkCall and API objects, then getSubCategories, which
 * reads the Room cache and only falls back to the network when the cache is empty. On the network
 * path NetworkCall asks getAPIB for the Ion request and hands the result to SuccessCallBack or
 * ErrorCallBack. The click listener, the breadcrumb listener and the adapter share
 * subCategoriesArrayList, the level and innerlevel counters and clickedObject. The cart badge,
 * toolbar colours and an optional banner ad come from the stored theme and the cart table.
 */
package com.syberen.app133687.Home.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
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
import com.syberen.app133687.ModelClasses.GenericFilter.CategoryListData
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

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements NetworkCall.MyNetworkCallBack so the shared network helper can build this screen's
 * request and deliver its result back here.
 */
class CategoryListActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    /**
     * Filled from sectionNameLabel in onCreate and written into both toolbar title views.
     */
    var title: String? = ""
    /**
     * Read as a string from the "extra" bundle and sent as the category query in getAPIB; a
     * missing bundle leaves it as the empty string.
     */
    var categoryId: String? = ""
    /**
     * Scratch slot for the element SuccessCallBack is parsing at the moment.
     */
    private var subCategory: Data? = null
    /**
     * Top-level category list and the root of every index walk in onGroupItemClicked; it is filled
     * from the Room cache or from SuccessCallBack.
     */
    private var subCategoriesArrayList: ArrayList<Data>? = arrayListOf()
    /**
     * Theme style read in setUiColor; when it is null no toolbar colours are applied.
     */
    private var baseStyle: BaseStyle? = null
    /**
     * Null until categories are available, and set back to null in onDestroy; the click handlers
     * dereference it with !!, so they rely on the list being populated first.
     */
    private var listAdapter: ListAdapter? = null
    /**
     * Assigned in initView, so getSubCategories must run after initView or the network branch
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var nc: NetworkCall
    private var api: API? = null
    internal var b: Bundle? = null
    /**
     * Both hold the body description and endpoint of the last category request that getAPIB built.
     */
    private var request = ""
    private var requestUrl = ""
    private var sectionNameLabel: String? = ""
    /**
     * Index of the top-level category tapped on the first group click; it is used to walk down on
     * the second and third clicks.
     */
    private var parentposition = 0
    private var childposition = 0
    /**
     * Reset to 0 together with level when the previous breadcrumb is tapped.
     */
    private var innerlevel = 0
    /**
     * 0 while the full category list is shown and 1 after the first drill-in has replaced it; it
     * picks which branch of onGroupItemClicked swaps the list.
     */
    private var level = 0
    /**
     * Top-level index recorded when level moves from 0 to 1; the breadcrumb listener resets it.
     */
    private var levelposition = 0
    /**
     * Toolbar views looked up in initView and recoloured in setUiColor, which uses !! on them, so
     * initView has to run first.
     */
    var card_toolbar: CardView? = null
    var iv_back: ImageView? = null
    var ll_back: LinearLayout? = null
    var text_toolbar: TextView? = null
    var iv_cart: ImageView? = null
    var cartMarker: TextView? = null
    var cartLay: FrameLayout? = null
    lateinit var mAdView: AdView
    /**
     * Present only when the caller passes a Constants.DASHBOARD bundle; it supplies the section
     * label used as the title.
     */
    internal var dashboardBundle: Bundle? = null
    // object shows which item is clicked
    internal var clickedObject: Any? = null

    /**
     * Single listener attached to the multi-level list each time an adapter is installed; leaf
     * taps and group taps both end in showItemDescription.
     */
    private val mOnItemClickListener = object : OnItemClickListener {

        // A leaf tap opens ProductsActivity only when the item has no subcategories, then hides
        // the keyboard.
        override fun onItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {
            showItemDescription(item, itemInfo)
            Helper.closeKeyboard(this@CategoryListActivity)
        }

        // innerlevel counts group clicks since the last breadcrumb reset. On the first and second
        // clicks the tapped index is kept in parentposition and childposition, so later clicks can
        // walk down subCategoriesArrayList. From the fourth click on, size stays 0 and the list is
        // not replaced.
        override fun onGroupItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {
            // Saved so getViewForObject can highlight this group row when the list redraws.
            clickedObject = item

            // When group items clicked.
            innerlevel++

            var size = 0
            // Example: tap top-level index 2 whose category has 3 children, so innerlevel becomes
            // 1, parentposition becomes 2 and size is 3. A following tap on child 1 sets
            // childposition to 1 and size to the child count of category 2's child 1.
            if (innerlevel == 1) {
                parentposition = itemInfo.idxInLevel
                size = subCategoriesArrayList!![itemInfo.idxInLevel].sub_categories!!.size
            } else if (innerlevel == 2) {
                childposition = itemInfo.idxInLevel
                size = subCategoriesArrayList!![parentposition].sub_categories!![itemInfo.idxInLevel].sub_categories!!.size
            } else if (innerlevel == 3) {
                // The third click reads four levels deep: parent, remembered child, tapped
                // grandchild, and that grandchild's own children.
                size = subCategoriesArrayList!![parentposition].sub_categories!![childposition].sub_categories!![itemInfo.idxInLevel].sub_categories!!.size
            }

            cartMarker = findViewById(R.id.cartMarker)
            cartLay = findViewById(R.id.cartLay)

            // Only the first drill-in moves level from 0 to 1; here idxInLevel still indexes
            // subCategoriesArrayList because the full list is on screen.
            if (size > 0 && level == 0) {
                val subcats = subCategoriesArrayList!![itemInfo.idxInLevel].sub_categories
                // Replacing the adapter data shows only the tapped category's children, so the
                // next tap's idxInLevel refers to this shorter list.
                listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(applicationContext, subcats))
                level++
                levelposition = itemInfo.idxInLevel
            } else if (size > 0 && level == 1) {
                // A bad index or a null sub_categories makes a !! or list access throw, and the
                // empty catch leaves the current list on screen.
                try {
                    // The third click walks through the child clicked second as well.
                    val parent = subCategoriesArrayList!![parentposition]
                    val subcats = (if (innerlevel == 3) parent.sub_categories!![childposition] else parent).sub_categories!![itemInfo.idxInLevel].sub_categories
                    listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(applicationContext, subcats))
                } catch (e: Exception) {
                }

            }
            // Group taps also go through showItemDescription, which starts ProductsActivity only
            // for items whose sub_categories list is empty.
            showItemDescription(item, itemInfo)
            // Adds a crumb only for expanded rows; see addbreadcrumbs.
            addbreadcrumbs(item, itemInfo)
            Helper.closeKeyboard(this@CategoryListActivity)
            // Triggers the closeSearch listener set in initView, which hides the search box and
            // brings the normal toolbar back.
            findViewById<ImageView>(R.id.closeSearch).performClick()
        }

        // Expects a BaseItem whose data_subCat and its sub_categories are non-null, since both are
        // dereferenced with !! outside the try.
        private fun showItemDescription(obj: Any, itemInfo: ItemInfo) {
            val i = Intent(this@CategoryListActivity, ProductsActivity::class.java)
            val b = Bundle()
            val viewName = (obj as BaseItem).name + obj.cat + obj.subCat
            if (obj.data_subCat!!.sub_categories!!.size == 0) {
                // When id is null the !! throws before startActivity runs, and the catch path
                // sends the same title with CATEGORY_ID 0.
                try {
                    b.putString(Constants.TITLE, obj.data_subCat!!.title)
                    b.putInt(Constants.CATEGORY_ID, obj.data_subCat!!.id!!)
                    i.putExtra("extra", b)
                    startActivity(i)
                } catch (e: Exception) {
                    b.putString(Constants.TITLE, obj.data_subCat!!.title)
                    b.putInt(Constants.CATEGORY_ID, 0)
                    i.putExtra("extra", b)
                    startActivity(i)
                }

            }
        }
    }

    /**
     * These accessors let outside code read or preset the click-tracking indexes; a preset value
     * changes how the next group click walks subCategoriesArrayList.
     */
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

    /**
     * Makes the breadcrumb bar visible on every call, but adds a crumb named after the item only
     * when the row is expanded and has data_subCat.
     */
    fun addbreadcrumbs(obj: Any, itemInfo: ItemInfo) {
        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility = View.VISIBLE
        if (itemInfo.isExpanded) {
            if ((obj as BaseItem).data_subCat != null) {
                // The crumb is added only while the view's size value lies between 0 and 20
                // inclusive.
                if (findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).size in 0..20) {
                    val id = obj.name!!
                    // With more than one crumb already present the separator gets a tint colour;
                    // otherwise the previous-item text colour is set. Both branches set the same
                    // font and separator icon before adding the crumb.
                    if (!findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.isNullOrEmpty() && findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.size > 1) {
                        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setTypeface("fonts/Poppins-Light.ttf")
                        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setSeparatorTintColor(R.color.breadcrumbcolor)
                        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setSeparatorIcon(R.drawable.ic_forwardsvg)
                        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(id))
                    } else {
                        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setTypeface("fonts/Poppins-Light.ttf")
                        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setSeparatorIcon(R.drawable.ic_forwardsvg)
                        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setPreviousItemTextColor(R.color.breadcrumbcolor)
                        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(id))
                    }


                }
            }
        }
    }

    /**
     * Runs in order: ad setup, action bar, intent extras, initView, cart badge, category load,
     * transition, colours, breadcrumb listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.category_list_activity)
        // Starts the Mobile Ads SDK with an empty completion callback before any AdView is created
        // below.
        MobileAds.initialize(this) { }
        // Any missing store, theme or monetization object, or an empty ad list, throws from a !!
        // or an index, and the catch prints it and skips the banner.
        try {
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null) {
                // The toggle is a string converted with toInt, so only a value of exactly 1 turns
                // the ad on; a non-numeric value throws and is caught above.
                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_toggle != null && SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_toggle!!.toInt() == 1) {
                    // Only the first configured ad is read: "top" puts a banner into adViewTop,
                    // "bottom" into adViewBottom, and any other position shows nothing.
                    if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!![0].ad_position.equals("top")) {
                        val adView = AdView(this)
                        adView.setAdSize(AdSize.BANNER)
                        adView.setAdUnitId(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!![0].ad_unit_id)
                        findViewById<RelativeLayout>(R.id.adViewTop).addView(adView)
                        val adRequest: AdRequest = AdRequest.Builder().build()
                        adView.loadAd(adRequest)
                    } else if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!![0].ad_position.equals("bottom")) {
                        val adView = AdView(this)
                        adView.setAdSize(AdSize.BANNER)
                        adView.setAdUnitId(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!![0].ad_unit_id)
                        findViewById<RelativeLayout>(R.id.adViewBottom).addView(adView)
                        val adRequest: AdRequest = AdRequest.Builder().build()
                        adView.loadAd(adRequest)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The toolbar becomes the action bar with its built-in title cleared, because the title is
        // drawn in separate text views.
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setTitle(null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // The category id arrives inside a nested bundle under the key "extra", the same key this
        // screen uses when it starts ProductsActivity.
        val extras = intent.getBundleExtra("extra")
        if (extras != null) {
            categoryId = extras.getString(Constants.CATEGORY_ID)
        }
        // Without a dashboard bundle sectionNameLabel keeps its empty default, so the toolbar
        // title is blank.
        dashboardBundle = intent.getBundleExtra(Constants.DASHBOARD)
        if (dashboardBundle != null)
            sectionNameLabel = dashboardBundle!!.getString(Constants.SECTION_NAME_LABEL)

        title = sectionNameLabel
        // Must come before getSubCategories and setUiColor, since it assigns nc, api and the
        // toolbar views they dereference.
        initView()

        setMarker()
        getSubCategories()

        overridePendingTransition(R.anim.enter, R.anim.exit)
        setUiColor()

        // Tapping a previous crumb undoes the whole drill-down: the full top-level list comes
        // back, both counters return to 0 and the bar is cleared and hidden. parentposition and
        // childposition are left alone because the next first and second clicks overwrite them.
        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setOnPreviousItemClickListener(
                {
                    findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeLastItem()
                    level = 0
                    levelposition = 0
                    listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(applicationContext, subCategoriesArrayList))
                    findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility = View.GONE
                    innerlevel = 0
                    findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeAllItems()

                })
    }

    /**
     * Applies header_secondary_color to icons and texts and header_primary_color to the toolbar,
     * card and status bar backgrounds.
     */
    private fun setUiColor() {
        // A missing store or theme is replaced by a default object, so only a null base_style
        // skips the recolouring below.
        baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
        if (baseStyle != null) {
            val upArrow: Drawable = ContextCompat.getDrawable(applicationContext, R.mipmap.back)!!

            upArrow.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(upArrow)
            findViewById<ImageView>(R.id.search).drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            findViewById<ImageView>(R.id.cart).drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title
            findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            text_toolbar!!.text = title
            // Window.statusBarColor exists from API 21 on; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must
            // be set and translucent status cleared for the colour to show.
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
            iv_back!!.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)), PorterDuff.Mode.SRC_IN)

        }
    }

    /**
     * Loads categories from the local cache first and calls the network only when the cache gives
     * nothing.
     */
    private fun getSubCategories() {

        var categorylistdata: CategoryListData? = CategoryListData()
        try {
            // The Room query runs on a separate thread because Room rejects main-thread queries by
            // default; join then blocks the UI thread until it returns, so the result can be used
            // straight away.
            val thread = Thread(Runnable { categorylistdata = AppDataBase.getAppDatabase(this).categorylist().categorydata })
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }

        // A null query result leaves subCategoriesArrayList at its current value, which is empty
        // on the first run.
        if (categorylistdata != null) {
            subCategoriesArrayList = categorylistdata!!.data
        }
        // Null or empty means no cached data, so the request goes through NetworkCall, which calls
        // getAPIB to build it and SuccessCallBack to deliver it. The POST constant and empty body
        // passed here are not what getAPIB sends.
        if (subCategoriesArrayList.isNullOrEmpty()) {
            nc.NetworkAPICall(api!!.API_GET_PRODUCT_CATEGORIES, false, Const.POST, JsonObject())
        } else {
            // Cached data is shown at once: progress hidden and a new adapter bound with the click
            // listener.
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            listAdapter = ListAdapter()
            findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).adapter = listAdapter
            findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setOnItemClickListener(mOnItemClickListener)
            listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(applicationContext, subCategoriesArrayList))
        }
    }

    /**
     * Refreshes the cart badge and cart visibility each time the screen returns, for example after
     * leaving the cart screen.
     */
    override fun onResume() {
        super.onResume()
        setMarker()
        try {
            // A missing store, theme or settings object falls back to defaults, and a null
            // disable_login_signup_module counts as 0, so the cart shows. Any remaining null lands
            // in the empty catch and leaves visibility as it was.
            cartLay = findViewById(R.id.cartLay)
            val generalSettings = (((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).general_settings ?: GeneralSettings()
            if ((generalSettings.disable_login_signup_module ?: 0) == 0) {
                cartLay!!.visibility = View.VISIBLE
            } else {
                cartLay!!.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
        }
        // Always returns to the normal toolbar with the search box closed.
        findViewById<ImageView>(R.id.closeSearch).performClick()

    }

    /**
     * Shows the number of rows returned by getProducts on the cart badge and hides the badge when
     * there are none; for example, 3 rows show "3".
     */
    private fun setMarker() {
        val db = AppDataBase.getAppDatabase(this)
        // doOnNext runs on the io scheduler because it comes before observeOn, which is why the
        // view updates are wrapped in runOnUiThread.
        Observable.fromCallable { db?.roomDao()?.getProducts() }
                .doOnNext { products ->
                    if (products != null && products.size > 0) {
                        runOnUiThread {
                            findViewById<TextView>(R.id.cartMarker).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.cartMarker).text = "" + products.size
                        }
                    } else runOnUiThread { findViewById<TextView>(R.id.cartMarker).visibility = View.GONE }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()

    }

    /**
     * Binds the toolbar views, creates the API and NetworkCall objects, configures the list and
     * wires the back, cart and search controls.
     */
    private fun initView() {
        card_toolbar = findViewById(R.id.card_toolbar)
        iv_back = findViewById(R.id.iv_back)
        ll_back = findViewById(R.id.ll_back)
        iv_cart = findViewById(R.id.iv_cart)
        text_toolbar = findViewById(R.id.text_toolbar)
        text_toolbar!!.text = title
        iv_cart!!.visibility = View.GONE
        iv_back!!.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
        // A touch-down on the back area finishes the screen, and the event is still passed to the
        // view's own onTouchEvent.
        ll_back!!.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                finish()
            }

            v?.onTouchEvent(event) ?: true
        }
        api = API.getInstance()
        nc = NetworkCall(this, this)
        findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title
        // Groups open only on tap, and with NestType.MULTIPLE several branches may be open at the
        // same time.
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setAlwaysExpanded(false)
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setNestType(NestType.MULTIPLE)

        // Opens the cart screen with an "iv_back" flag of "yes" inside the "extra" bundle.
        findViewById<ImageView>(R.id.cart).setOnClickListener {
            val i = Intent(this, CartReplacementActivity::class.java)
            val b = Bundle()
            b.putString("iv_back", "yes")
            i.putExtra("extra", b)
            startActivity(i)
        }
        // Swaps the main toolbar layout for the search box, focuses it and shows the keyboard;
        // closeSearch below reverses this.
        findViewById<ImageView>(R.id.search).setOnClickListener {
            findViewById<RelativeLayout>(R.id.mainToolLay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.VISIBLE
            findViewById<EditText>(R.id.searchEditText).requestFocus()
            Helper.showKeyboard(this)
        }
        findViewById<ImageView>(R.id.closeSearch).setOnClickListener {
            Helper.closeKeyboard(this)
            findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.mainToolLay).visibility = View.VISIBLE
        }
        // Only the keyboard's search action runs a search; returning false for other actions
        // leaves them to default handling.
        findViewById<EditText>(R.id.searchEditText).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                return@setOnEditorActionListener true
            } else return@setOnEditorActionListener false
        }
    }

    /**
     * Trims characters up to the space code from both ends; for example "  shoes " becomes "shoes"
     * and is sent as searchKeyword, while a blank field does nothing.
     */
    private fun performSearch() {
        if (!findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' }.equals("")) {
            val i = Intent(this, ProductsActivity::class.java)
            i.putExtra("searchKeyword", findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(this)
            startActivity(i)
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
     * NetworkCall calls this to get the request for an API type. For categories it issues a
     * Const.GET to the categories endpoint with the query category=categoryId and a 15000 ms
     * timeout, whatever method was passed. Other types return null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_GET_PRODUCT_CATEGORIES) {
            val jsonObject = JsonObject()
            // This JSON object is only logged and stored in request; the Ion builder below does
            // not attach it.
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
     * Parses the response array into Data objects, caches them in Room and then shows them;
     * jsonstring is not read here.
     */
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        val gson = Helper.getGson(Data::class.java)
        if (apitype == api!!.API_GET_PRODUCT_CATEGORIES) {
            // A fresh list replaces any earlier contents, so an empty response caches and shows an
            // empty list.
            subCategoriesArrayList = ArrayList()
            val size = jsonArray.length()
            if (size > 0) {
                run {
                    var i = 0
                    while (i < size) {
                        try {
                            // Each element is turned back into a string and parsed separately; for
                            // example, an array of 4 objects yields 4 Data entries.
                            subCategory = gson!!.fromJson(jsonArray.get(i).toString(), Data::class.java)
                            subCategoriesArrayList!!.add(subCategory!!)
                        } catch (e: JsonParseException) {
                            e.printStackTrace()
                            e.printStackTrace()
                            startErrorActivity()
                            // run is inline, so this return leaves SuccessCallBack entirely:
                            // nothing is cached and the error screen is already starting.
                            return
                        }

                        i++
                    }
                }
            }

            val categorylist = CategoryListData()
            categorylist.data = subCategoriesArrayList!!
            // Same start-and-join pattern as the cache read: the insert runs off the main thread
            // but the UI thread waits for it before building the list.
            val thread = Thread(Runnable { AppDataBase.getAppDatabase(this).categorylist().insert(categorylist) })
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            setSubCategories()
        }
    }

    /**
     * Finishes this screen as well, so going back from the error screen does not return here.
     */
    private fun startErrorActivity() {
        startActivity(Intent(this, ErrorActivity::class.java))
        finish()
    }

    /**
     * Builds a new adapter over subCategoriesArrayList and binds the click listener, as the cached
     * branch of getSubCategories does.
     */
    private fun setSubCategories() {
        listAdapter = ListAdapter()
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).adapter = listAdapter
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setOnItemClickListener(mOnItemClickListener)
        listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(this, subCategoriesArrayList))
    }

    /**
     * Hides the progress bar and shows the message text as a short toast; the list stays empty.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {

        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        val toast = Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * The action bar's up button behaves like the back key and also closes the keyboard.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId

        if (id == android.R.id.home) {
            onBackPressed()
            Helper.closeKeyboard(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        // finish and the slide transition run before the default back handling.
        super.onBackPressed()
    }

    /**
     * Caches the child views of one inflated row so recycled rows skip findViewById.
     */
    private inner class ViewHolder {
        internal var nameView: TextView? = null
        internal var infoView: TextView? = null
        internal var arrowView: ImageView? = null
        internal var imageView: ImageView? = null
        internal var mainLay: RelativeLayout? = null
        internal var underlineLay: LinearLayout? = null
        internal var dynamicMargin: TextView? = null
        internal var levelBeamView: LevelBeamView? = null
        internal var parentLayout: LinearLayout? = null

    }

    /**
     * Feeds BaseItem objects to the multi-level list; children and expandability come from
     * CustomDataProvider.
     */
    inner class ListAdapter : MultiLevelListAdapter() {

        override fun getSubObjects(`object`: Any): List<*> {
            return CustomDataProvider.getSubItems(`object` as BaseItem)
        }

        override fun isExpandable(`object`: Any): Boolean {
            return CustomDataProvider.isExpandable(`object` as BaseItem)
        }


        /**
         * Reuses convertView through its tag holder, resets name, colour and background, then
         * styles the row by level and finally by whether it can expand.
         */
        override fun getViewForObject(`object`: Any, convertView: View?, itemInfo: ItemInfo): View {
            var convertView = convertView
            val holder: ViewHolder
            if (convertView == null) {
                holder = ViewHolder()
                convertView = LayoutInflater.from(this@CategoryListActivity).inflate(R.layout.category_list_item, null)

                holder.nameView = convertView!!.findViewById<View>(R.id.dataItemName) as TextView
                holder.arrowView = convertView.findViewById<View>(R.id.dataItemArrow) as ImageView
                holder.imageView = convertView.findViewById<View>(R.id.dataItemImage) as ImageView
                holder.mainLay = convertView.findViewById(R.id.mainLay)
                holder.underlineLay = convertView.findViewById(R.id.underLinelay)
                holder.underlineLay!!.visibility = View.GONE
                holder.mainLay!!.visibility = View.VISIBLE
                holder.dynamicMargin = convertView.findViewById(R.id.dynamicMargin)
                holder.parentLayout = convertView.findViewById(R.id.parentLayout)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }

            // These defaults are set first so a recycled row does not keep the colours of its
            // previous item.
            holder.nameView!!.setText((`object` as BaseItem).name)
            holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.innerSecondaryTxtColor))
            convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)

            if (itemInfo.level == 0) {
                holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.appThemeColor))
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)

                // At level 0, "MY ACCOUNT" and "MY ORDERS" rows are hidden for guests and shown
                // with an icon otherwise. "ABOUT US", "SHARE APP", "BLOG" and "LOGIN/REGISTER"
                // rows are hidden in every case.
                if (itemInfo.level == 0 && `object`.name == ("MY ACCOUNT")) {
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.setBackground(null)

                    } else {
                        holder.mainLay!!.visibility = View.VISIBLE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.account))

                    }

                } else if (itemInfo.level == 0 && `object`.name == ("MY ORDERS")) {

                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.setBackground(null)

                    } else {
                        holder.mainLay!!.visibility = View.VISIBLE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.order))
                    }

                } else if (itemInfo.level == 0 && `object`.name == ("ABOUT US")) {

                    holder.mainLay!!.visibility = View.GONE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.setBackground(null)

                } else if (itemInfo.level == 0 && `object`.name == ("SHARE APP")) {

                    holder.mainLay!!.visibility = View.GONE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.setBackground(null)

                } else if (itemInfo.level == 0 && `object`.name == ("BLOG")) {

                    holder.mainLay!!.visibility = View.GONE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.setBackground(null)

                } else if (itemInfo.level == 0 && `object`.name == ("LOGIN/REGISTER")) {

                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.setBackground(null)

                    } else {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.setBackground(null)
                    }

                } else if (itemInfo.level == 0) {

                    // Indent is (0 + 1) * 10 dp converted to pixels; at density 2.0 that is 20 px
                    // on the left, while margin start is set to 0.
                    val margin = ((itemInfo.level + 1) * 10 * resources.displayMetrics.density).toInt()
                    val params = holder.dynamicMargin!!.getLayoutParams() as LinearLayout.LayoutParams
                    params.setMargins(margin, 0, 0, 0)
                    params.setMarginStart(0)

                    holder.dynamicMargin!!.setLayoutParams(params)
                    holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.innerSecondaryTxtColor))
                    holder.imageView!!.setBackground(null)
                    holder.mainLay!!.visibility = View.VISIBLE
                    holder.underlineLay!!.visibility = View.GONE
                }

            } else if (itemInfo.level == 1) {

                // Level 1 indents (1 + 1) * 15 = 30 scaled by density, so 60 px at density 2.0,
                // while margin start gets the raw 30.
                var intent = (itemInfo.level + 1) * 15
                val margin = (intent * resources.displayMetrics.density).toInt()
                val params = holder.dynamicMargin!!.getLayoutParams() as LinearLayout.LayoutParams
                params.setMargins(margin, 0, 0, 0)
                params.setMarginStart(intent)
                holder.dynamicMargin!!.setLayoutParams(params)
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.appThemeColor))
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.hyphen))

            } else if (itemInfo.level == 2) {

                // Levels 2 to 5 use (level + 1) * 15 directly as pixels without density scaling:
                // 45, 60, 75 and 90. Rows deeper than 5 keep only the defaults set above.
                var intent = (itemInfo.level + 1) * 15
                val params = holder.dynamicMargin!!.getLayoutParams() as LinearLayout.LayoutParams
                params.setMargins(intent, 0, 0, 0)
                params.setMarginStart(intent)
                holder.dynamicMargin!!.setLayoutParams(params)
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.appThemeColor))
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.hyphen))

            } else if (itemInfo.level == 3) {

                var intent = (itemInfo.level + 1) * 15
                val params = holder.dynamicMargin!!.getLayoutParams() as LinearLayout.LayoutParams
                params.setMargins(intent, 0, 0, 0)
                params.setMarginStart(intent)
                holder.dynamicMargin!!.setLayoutParams(params)
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.appThemeColor))
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.hyphen))

            } else if (itemInfo.level == 4) {

                var intent = (itemInfo.level + 1) * 15
                val params = holder.dynamicMargin!!.getLayoutParams() as LinearLayout.LayoutParams
                params.setMargins(intent, 0, 0, 0)
                params.setMarginStart(intent)
                holder.dynamicMargin!!.setLayoutParams(params)
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.appThemeColor))
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.hyphen))

            } else if (itemInfo.level == 5) {

                var intent = (itemInfo.level + 1) * 15
                val params = holder.dynamicMargin!!.getLayoutParams() as LinearLayout.LayoutParams
                params.setMargins(intent, 0, 0, 0)
                params.setMarginStart(intent)
                holder.dynamicMargin!!.setLayoutParams(params)
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.appThemeColor))
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.hyphen))

            }


            // Expandable rows get the secondary text colour, replacing the level colour, and an
            // arrow that points down when open and right when closed.
            if (itemInfo.isExpandable) {
                // Highlights the group last tapped in onGroupItemClicked by comparing it with
                // clickedObject.
                if (clickedObject != null && clickedObject == `object`) {
                    convertView.setBackgroundResource(R.color.callClr)
                }
                holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.innerSecondaryTxtColor))
                holder.arrowView!!.visibility = View.VISIBLE
                holder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.downnn else R.drawable.ic_chevron_right_black_24dp)

            } else {
                // Leaf rows keep the secondary colour at the top level and the theme colour deeper
                // down, and show no arrow.
                if (itemInfo.level == 0) {
                    holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.innerSecondaryTxtColor))
                } else {
                    holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.appThemeColor))
                }
                holder.arrowView!!.visibility = View.GONE
            }

            return convertView
        }
    }


}
