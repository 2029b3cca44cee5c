/*
 * Runs the blog screens under Robolectric against a StoreServer started for each test. The tests
 * cover the cached and refreshed category lists, category taps, paged post lists, taxonomy posts,
 * where a post tap leads, and PostActivity. Setup resets the database, starts the server and saves
 * a store; teardown stops the server. Loads are asynchronous, so each test polls with waitFor
 * until its condition holds before it asserts. blog, posts and titles open BlogActivity with a
 * "blogs" bundle and read back the post titles it shows.
 */
package com.syberen.app133687

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syberen.app133687.CustomViews.BlogAdapter
import com.syberen.app133687.Home.activity.BlogActivity
import com.syberen.app133687.Home.activity.BlogCategoryListActivity
import com.syberen.app133687.Home.activity.ExternalPRoductsWevView
import com.syberen.app133687.Home.activity.HomeActivity
import com.syberen.app133687.Home.activity.PostActivity
import com.syberen.app133687.Home.activity.WebViewActivity
import com.syberen.app133687.ModelClasses.GenericDrawer.Data
import com.syberen.app133687.ModelClasses.GenericFilter.BlogCategoryListData
import com.syberen.app133687.ModelClasses.products.BlogProduct
import com.syberen.app133687.NewScreens.Fragments.BlogCategoryFragment
import com.syberen.app133687.RoomDatabase.AppDataBase
import com.syberen.app133687.Utils.SharedPreference
import com.syberen.app133687.constants.Constants
import com.syberen.app133687.structure.MultiLevelListView
import com.koushikdutta.ion.Ion
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.StoreServer

@RunWith(RobolectricTestRunner::class)
class BlogTest {
    private lateinit var server: StoreServer
    /**
     * This is a getter, so each use reads the application of the test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // The post-tap test later reads selectedStore with !!, so it relies on this setup having
        // selected a store.
        freshDatabase()
        server = startStore()
        saveStore()
    }

    @After
    fun stop() {
        // Stopping each test's server lets the next test's setup start its own.
        server.stop()
    }

    private fun blog(bundle: Bundle): BlogActivity =
        Robolectric.buildActivity(BlogActivity::class.java, Intent(app, BlogActivity::class.java).putExtra("blogs", bundle)).setup().get()

    private fun posts(activity: BlogActivity) = activity.findViewById<RecyclerView>(R.id.main_recycler)

    private fun titles(activity: BlogActivity): List<String> {
        val list = posts(activity)
        val adapter = list.adapter as BlogAdapter
        // Only rows of the Product view type count, so header and footer rows never appear as
        // titles. Each counted row is bound so that its blogName can be read.
        return (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == BlogAdapter.VIEW_TYPES.Product }.map {
            bindRow(list, it).findViewById<TextView>(R.id.blogName).text.toString()
        }
    }

    @Test
    fun theFragmentShowsTheCacheThenReplacesItWithTheServersCategories() {
        val db = AppDataBase.getAppDatabase(app)
        // The cache is seeded with a single category, "Old", before the fragment opens.
        offMain { db.blogcategorylist().insert(BlogCategoryListData().also { it.data = arrayListOf(Data().also { d -> d.id = 1; d.title = "Old" }) }) }
        val intent = Intent(app, HomeActivity::class.java).putExtra("categories", Bundle().also { it.putString("iv_back", "yes") })
        val host = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        host.supportFragmentManager.beginTransaction().replace(R.id.home_container, BlogCategoryFragment.newInstance()).commitNow()
        val list = host.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
        // This is checked right after commitNow, so the cached row must show before the server
        // answers.
        assertEquals(listOf("Old"), rows(list))
        waitFor("the refresh") { rows(host.findViewById(R.id.multiLevelMenuCategory)) == listOf("News", "Guides", "Reviews") }
        // The server's list also replaces the cached one in the database, down to its third entry.
        assertEquals("Reviews", offMain { db.blogcategorylist().getCategorydata()!!.data[2].title })
    }

    @Test
    fun aCategoryTapOpensItsPosts() {
        val intent = Intent(app, BlogCategoryListActivity::class.java)
            .putExtra("categories", Bundle().also { it.putString(Constants.SECTION_NAME_LABEL, "Blog categories") })
        val activity = Robolectric.buildActivity(BlogCategoryListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
        // A non-null adapter marks the categories as loaded before a row is tapped.
        waitFor("the categories") { list.adapter != null }
        tapRow(list, "Reviews")
        // The tap must start an activity whose "blogs" bundle carries the tapped category's id,
        // and Image_src must read "0" afterwards.
        val blogs = shadowOf(activity).nextStartedActivity.getBundleExtra("blogs")!!
        assertEquals("60", blogs.getString(Constants.CATEGORIES_ID))
        assertEquals("0", SharedPreference.getInstance().getString("Image_src"))
    }

    @Test
    fun aThirdGroupTapListsTheTappedCategorysChildrenInTheTabAndTheScreen() {
        val host = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().replace(R.id.home_container, BlogCategoryFragment.newInstance()).commitNow()
        val menu = host.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
        waitFor("the categories") { menu.adapter != null }
        // Three taps walk News, Announcements and Releases. The rows are then only Releases'
        // children, so each group tap replaces the list instead of opening in place.
        listOf("News", "Announcements", "Releases").forEach { tapRow(menu, it) }
        assertEquals(listOf("Major", "Minor"), rows(menu))
        val intent = Intent(app, BlogCategoryListActivity::class.java).putExtra("categories", Bundle())
        // The screen is checked without waiting, so its categories must be ready as soon as setup
        // returns.
        val screen = Robolectric.buildActivity(BlogCategoryListActivity::class.java, intent).setup().get()
        val list = screen.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
        listOf("News", "Announcements", "Releases").forEach { tapRow(list, it) }
        assertEquals(listOf("Major", "Minor"), rows(list))
    }

    @Test
    fun aReusedRowDropsTheLastPictureAndAPostWithoutTitleStillOpens() {
        SharedPreference.getInstance().putString("Image_src", "0")
        val activity = blog(Bundle().also { it.putString(Constants.CATEGORIES_ID, "60") })
        val list = posts(activity)
        var holder: RecyclerView.ViewHolder? = null
        // Waits until Glide has finished row 0's picture and Ion has no pending requests, so no
        // late load can refill the image after the rebind.
        waitFor("the first picture") {
            holder = list.findViewHolderForAdapterPosition(0)
            holder != null && glideDone(holder!!.itemView.findViewById(R.id.blogImage)) && Ion.getDefault(activity).getPendingRequestCount(activity) == 0
        }
        val adapter = list.adapter as BlogAdapter
        adapter.addModel(BlogProduct(id = 9, link = "http://127.0.0.1/blog/untitled"))
        // Binding the untitled post into the holder that still shows row 0 acts like recycling.
        // Its image must end up empty instead of keeping the old picture.
        adapter.bindViewHolder(holder!!, adapter.itemCount - 1)
        val image = holder!!.itemView.findViewById<ImageView>(R.id.blogImage)
        assertNull(image.drawable)
        // Both the picture and the row must open WebViewActivity even when the post has no title.
        image.performClick()
        assertEquals(WebViewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        holder!!.itemView.findViewById<View>(R.id.ll_mainlayout).performClick()
        assertEquals(WebViewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun postsLoadPageByPageAndTheFooterGoesAfterTheLast() {
        val activity = blog(Bundle().also { it.putString(Constants.CATEGORIES_ID, "40"); it.putString(Constants.SECTION_NAME_LABEL, "News") })
        val list = posts(activity)
        // Scrolling to the last item is what requests the next page.
        fun scrollToEnd() = list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitFor("page 1") { titles(activity).size >= 6 }
        scrollToEnd()
        // The first page brings at least six posts, and the second brings the total to seven.
        waitFor("page 2") { titles(activity).size == 7 }
        scrollToEnd()
        waitFor("page 3") { activity.currentPage == 3 }
        // Page 3 is expected to be empty; waiting for Ion to go idle ensures its answer has been
        // handled.
        waitFor("the empty page") { Ion.getDefault(activity).getPendingRequestCount(activity) == 0 }
        scrollToEnd()
        // After one more scroll, isLoading stays true, currentPage stays 3 and seven titles
        // remain, so the empty page has ended the paging.
        waitFor("the scroll") { !list.isLayoutRequested }
        assertTrue(activity.isLoading)
        assertEquals(3, activity.currentPage)
        assertEquals(7, titles(activity).size)
        // The header text comes from SECTION_NAME_LABEL.
        assertEquals("News", activity.findViewById<TextView>(R.id.blog_title).text.toString())
    }

    @Test
    fun aTaxonomyListsTheCustomPosts() {
        // With taxonomy, rest_base and page_id instead of a category id, the list must hold the
        // two events in order.
        val activity = blog(Bundle().also { it.putString("taxonomy", "event_type"); it.putString("rest_base", "events"); it.putString("page_id", "70") })
        waitFor("the events") { titles(activity).isNotEmpty() }
        assertEquals(listOf("Spring fair", "Summer fair"), titles(activity))
    }

    @Test
    fun aPostTapOpensTheBuiltInViewOrTheWebViewByTheStoreSetting() {
        val activity = blog(Bundle().also { it.putString(Constants.CATEGORIES_ID, "60") })
        waitFor("the posts") { titles(activity).isNotEmpty() }
        val list = posts(activity)
        fun tapFirst(): Intent {
            bindRow(list, 0).findViewById<View>(R.id.ll_mainlayout).performClick()
            return shadowOf(app).nextStartedActivity
        }
        // With the store setting as saved, the tap opens WebViewActivity, which shows the post's
        // title and loads its HTML body.
        val builtIn = tapFirst()
        assertEquals(WebViewActivity::class.java.name, builtIn.component!!.className)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, builtIn).setup().get()
        assertEquals("Blanket review", web.findViewById<TextView>(R.id.web_title).text.toString())
        assertEquals("<p>Blanket review: the full article.</p>", shadowOf(web.findViewById<WebView>(R.id.web_body)).lastLoadDataWithBaseURL.data)

        // The store is read, changed and assigned back through the selectedStore setter. With the
        // flag at 1, the same tap opens the external web view with the post's link.
        SharedPreference.getInstance().selectedStore = SharedPreference.getInstance().selectedStore!!.also {
            it.theme!!.app_settings!!.post_settings!!.enable_web_view_interface_bool = 1
        }
        val external = tapFirst()
        assertEquals(ExternalPRoductsWevView::class.java.name, external.component!!.className)
        assertTrue(external.getBundleExtra("extra")!!.getString("link")!!.endsWith("/blog/blanket-review"))
    }

    @Test
    fun postActivityShowsTheFetchedPostAndLeavesAnUnknownOneBlank() {
        // Passing null leaves out the "extra" bundle entirely.
        fun post(id: String?): ActivityController<PostActivity> {
            val intent = Intent(app, PostActivity::class.java)
            if (id != null) intent.putExtra("extra", Bundle().also { it.putString(Constants.TITLE, "A post"); it.putString(Constants.POST_ID, id) })
            return Robolectric.buildActivity(PostActivity::class.java, intent).setup()
        }
        val controller = post("203")
        val found = controller.get()
        val webView = shadowOf(found.findViewById<WebView>(R.id.postWebView))
        // Pausing and resuming the activity must pause and resume its WebView.
        controller.pause().resume()
        assertTrue(webView.wasOnPauseCalled() && webView.wasOnResumeCalled())
        waitFor("the post") { webView.lastLoadDataWithBaseURL != null }
        assertTrue(webView.lastLoadDataWithBaseURL.data.contains("<p>Version 2 released: the full article.</p>"))
        // The title comes from the extra, not from the fetched post.
        assertEquals("A post", found.findViewById<TextView>(R.id.postTitle).text.toString())

        val unknown = post("999").get()
        val loader = ShadowDialog.getLatestDialog()
        // The latest dialog is the loader. Once it hides, the unknown id must have loaded nothing
        // and left the screen open, while a launch with no extra at all finishes at once.
        waitFor("the answer") { !loader.isShowing }
        assertNull(shadowOf(unknown.findViewById<WebView>(R.id.postWebView)).lastLoadDataWithBaseURL)
        assertFalse(unknown.isFinishing)
        assertTrue(post(null).get().isFinishing)
    }
}
