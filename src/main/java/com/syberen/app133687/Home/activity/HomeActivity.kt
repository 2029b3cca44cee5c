/*
 * Builds the main screen: it restores the saved currency symbol, fills a bottom menu from the
 * enabled items of the selected store's theme, and swaps fragments in home_container as items are
 * tapped. Each menu item's id is its index in the filtered list, which is how a click finds its
 * item type again.
 */
package com.syberen.app133687.Home.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ActionMenuView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.syberen.app133687.Home.fragment.HomeFragment
import com.syberen.app133687.NewScreens.Fragments.BlogCategoryFragment
import com.syberen.app133687.NewScreens.Fragments.CartReplacementActivity
import com.syberen.app133687.NewScreens.Fragments.ProductCategoryFragment
import com.syberen.app133687.NewScreens.Fragments.SearchFragment
import com.syberen.app133687.R
import com.syberen.app133687.Utils.SharedPreference
import com.syberen.app133687.constants.Constants

/**
 * The main screen: a page container and the bottom menu of the saved store.
 */
class HomeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Copied into Constants so other screens can prefix prices with it.
        Constants.currencySymbol = SharedPreference.getInstance().getString(Constants.currencySymbolKey)
        // Any null link in the chain yields an empty menu; items whose status is not 1 are
        // dropped.
        val items = SharedPreference.getInstance().selectedStore?.theme?.app_settings?.app_bottom_menu
            ?.bottom_menu_items.orEmpty().filter { it.status == 1 }
        val menuView = findViewById<ActionMenuView>(R.id.bottom_menu)
        items.forEachIndexed { i, item ->
            val menuItem = menuView.menu.add(0, i, i, item.item_name)
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
            // Only the first five items get an icon target; a sixth item and any later ones show
            // text only.
            iconTarget(i, menuItem)?.let { Glide.with(this).asBitmap().load(item.item_icon).into(it) }
        }
        menuView.setOnMenuItemClickListener { openPage(items[it.itemId].item_type) }
        // On recreation the fragment manager restores the page that was shown, so HomeFragment is
        // added only on a fresh start.
        if (savedInstanceState == null) showPage(HomeFragment())
    }

    private fun iconTarget(i: Int, menuItem: MenuItem): SimpleTarget<Bitmap>? = when (i) {
        0 -> HomeMenuIconTarget1(menuItem, this)
        1 -> HomeMenuIconTarget2(menuItem, this)
        2 -> HomeMenuIconTarget3(menuItem, this)
        3 -> HomeMenuIconTarget4(menuItem, this)
        4 -> HomeMenuIconTarget5(menuItem, this)
        else -> null
    }

    /** Opens the page that a menu item's type names; the cart and the settings open their screens. */
    private fun openPage(itemType: String): Boolean {
        // The first matching test wins: an item type "blog_category" opens BlogCategoryFragment,
        // since "blog" is tested before "categor". An unknown type falls back to HomeFragment.
        when {
            itemType.contains("cart") -> startActivity(Intent(this, CartReplacementActivity::class.java))
            itemType.contains("blog") -> showPage(BlogCategoryFragment.newInstance())
            itemType.contains("categor") -> showPage(ProductCategoryFragment.newInstance())
            itemType.contains("search") -> showPage(SearchFragment.newInstance())
            itemType.contains("setting") -> startActivity(Intent(this, SettingsActivity::class.java))
            else -> showPage(HomeFragment())
        }
        return true
    }

    private fun showPage(fragment: Fragment) {
        // Replaces the page without a back stack entry, so Back leaves the activity instead of
        // returning to the prior page.
        supportFragmentManager.beginTransaction().replace(R.id.home_container, fragment).commit()
    }
}
