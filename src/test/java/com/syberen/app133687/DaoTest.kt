/*
 * Checks that each Room DAO in the app database writes a record and reads the same data back,
 * including a nested category tree. The test resets the database with freshDatabase, gets it from
 * AppDataBase.getAppDatabase and runs every DAO call inside offMain.
 */
package com.syberen.app133687

import com.syberen.app133687.ModelClasses.GenericDrawer.Data
import com.syberen.app133687.ModelClasses.GenericDrawer.DrawerItems
import com.syberen.app133687.ModelClasses.GenericFilter.BlogCategoryListData
import com.syberen.app133687.ModelClasses.RecentlyViewedProducts
import com.syberen.app133687.ModelClasses.products.Product
import com.syberen.app133687.RoomDatabase.AppDataBase
import com.syberen.app133687.RoomDatabase.CartTableEntity
import com.syberen.app133687.RoomDatabase.DemoTable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DaoTest {
    /**
     * Builds a new three-level chain on each call: id 10 "Clothing" holds 11 "Men", which holds 12
     * "Shirts". The asserts below read the third level to show that nested sub_categories come
     * back intact from storage.
     */
    private fun tree() = arrayListOf(Data().also { top ->
        top.id = 10; top.title = "Clothing"
        top.sub_categories = arrayListOf(Data().also { mid ->
            mid.id = 11; mid.title = "Men"
            mid.sub_categories = arrayListOf(Data().also { it.id = 12; it.title = "Shirts" })
        })
    })

    @Test
    fun everyDaoStoresAndReadsBack() {
        freshDatabase()
        val db = AppDataBase.getAppDatabase(RuntimeEnvironment.getApplication())
        offMain {
            db.roomDao().insertProducts(CartTableEntity().also { it.product_id = "101" })
            assertEquals("101", db.roomDao().getProducts().single().product_id)
            assertEquals(1, db.roomDao().getParticularProducts("101").size)
            // A product id with no cart row gives an empty list, not null or an error.
            assertTrue(db.roomDao().getParticularProducts("999").isEmpty())

            db.blogcategorylist().insert(BlogCategoryListData().also { it.data = tree() })
            val blog = db.blogcategorylist().getCategorydata()!!.data
            assertEquals("Shirts", blog[0].sub_categories!![0].sub_categories!![0].title)

            db.drawerItemsDao().insert(DrawerItems().also { it.data = tree() })
            assertEquals(12, db.drawerItemsDao().getDrawer().data!![0].sub_categories!![0].sub_categories!![0].id)

            // Stores only the top Data node, so getDrawer returns that node and its children with
            // no wrapper list.
            db.drawerDataDao().insert(tree()[0])
            assertEquals("Men", db.drawerDataDao().getDrawer().sub_categories!![0].title)

            db.recentlyViewedDao().insert(RecentlyViewedProducts().also { it.products = arrayListOf(Product().also { p -> p.id = 7; p.name = "Lamp" }) })
            assertEquals("Lamp", db.recentlyViewedDao().getRecentlyViewedProducts().products!![0].name)

            db.roomDAODemo().insertProducts(DemoTable(3, "103"))
            // The assert needs DemoTable's equals to match a row read back with the same two
            // values.
            assertEquals(DemoTable(3, "103"), db.roomDAODemo().getParticularProducts("103").single())
            // The query "1" finds no row, so the lookup matches the whole value and not a prefix
            // of "103".
            assertTrue(db.roomDAODemo().getParticularProducts("1").isEmpty())
        }
    }
}
