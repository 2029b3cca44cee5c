/*
 * Converts model objects and lists to JSON text and back, so Room can keep each one in a single
 * string column. Every method is a @TypeConverter, and they come in from/to pairs, one pair per
 * declared type. Room picks a pair by matching the exact type of an entity field, which is why
 * Array<Data> and ArrayList<Data> each have their own pair. In both directions null passes through
 * as null, a fresh Gson is built on every call, and a TypeToken carries the full generic type. The
 * class holds no state, so its methods can be called in any order.
 */
package com.syberen.app133687.RoomDatabase

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syberen.app133687.ModelClasses.CountryCodes
import com.syberen.app133687.ModelClasses.DashboardModel.DashboardItems
import com.syberen.app133687.ModelClasses.DashboardModel.Style
import com.syberen.app133687.ModelClasses.GenericDrawer.Banners
import com.syberen.app133687.ModelClasses.GenericDrawer.Data
import com.syberen.app133687.ModelClasses.GenericDrawer.MainCategory
import com.syberen.app133687.ModelClasses.GenericDrawer.ShareContent
import com.syberen.app133687.ModelClasses.GenericDrawer._links
import com.syberen.app133687.ModelClasses.products.Product

class DataConverter {
    @TypeConverter
    fun fromMainCategoriesArraylist(mainCategoriesArrayList: ArrayList<MainCategory>?): String? {
        if (mainCategoriesArrayList == null) {
            return null
        }
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the element type at runtime. Given only the raw
        // ArrayList class, Gson would read each element back as a LinkedTreeMap instead of a
        // MainCategory.
        val type = object : TypeToken<ArrayList<MainCategory?>?>() {
        }.type
        return gson.toJson(mainCategoriesArrayList, type)
    }

    @TypeConverter
    fun toMainCategoriesArrayList(mainCategoryString: String?): ArrayList<MainCategory>? {
        if (mainCategoryString == null) {
            return null
        }
        val gson = Gson()
        val type = object : TypeToken<ArrayList<MainCategory?>?>() {
        }.type
        // Gson throws JsonSyntaxException on malformed text instead of returning null. The parsed
        // value is handed back as the declared list type without any runtime check of its
        // elements.
        return gson.fromJson(mainCategoryString, type)
    }


    @TypeConverter
    fun fromDataArray(data: Array<Data>?): String? {
        if (data == null) {
            return null
        }
        val gson = Gson()
        // At runtime Array<Data> is a Java Data[], so Gson writes a plain JSON array, the same
        // text shape the ArrayList<Data> pair at the end produces. The two pairs stay separate
        // only because Room matches converters by exact type.
        val type = object : TypeToken<Array<Data>?>() {
        }.type
        return gson.toJson(data, type)
    }

    @TypeConverter
    fun toDataArray(dataString: String?): Array<Data>? {
        if (dataString == null) {
            return null
        }
        val gson = Gson()
        val type = object : TypeToken<Array<Data>?>() {
        }.type
        return gson.fromJson(dataString, type)

    }

    @TypeConverter
    fun fromLinks(links: _links?): String? {
        if (links == null) {
            return null
        }
        val gson = Gson()
        // _links is a single object, so it is stored as one JSON object rather than an array.
        val type = object : TypeToken<_links?>() {
        }.type
        return gson.toJson(links, type)
    }

    @TypeConverter
    fun tolinks(dataString: String?): _links? {
        if (dataString == null) {
            return null
        }
        val gson = Gson()
        val type = object : TypeToken<_links?>() {
        }.type
        return gson.fromJson(dataString, type)

    }

    @TypeConverter
    fun fromCountryCodes(countryCodeArrayList: ArrayList<CountryCodes>?): String? {
        if (countryCodeArrayList == null) {
            return null
        }
        val gson = Gson()
        // For example, a list of two CountryCodes becomes a two-element JSON array. An empty list
        // becomes [] and reads back as an empty list, not as null.
        val type = object : TypeToken<ArrayList<CountryCodes?>?>() {
        }.type
        return gson.toJson(countryCodeArrayList, type)
    }

    @TypeConverter
    fun toCountryCodeArrayList(countryCodeArrayListString: String?): ArrayList<CountryCodes>? {
        if (countryCodeArrayListString == null) {
            return null
        }
        val gson = Gson()
        val type = object : TypeToken<ArrayList<CountryCodes?>?>() {
        }.type
        return gson.fromJson(countryCodeArrayListString, type)
    }


    @TypeConverter
    fun fromBanners(countryCodeArrayList: ArrayList<Banners>?): String? {
        if (countryCodeArrayList == null) {
            return null
        }
        val gson = Gson()
        // The serialized text holds only the fields Gson can see on Banners, and the reverse
        // method rebuilds each element from those same fields.
        val type = object : TypeToken<ArrayList<Banners?>?>() {
        }.type
        return gson.toJson(countryCodeArrayList, type)
    }

    @TypeConverter
    fun toBanners(bannersString: String?): ArrayList<Banners>? {
        if (bannersString == null) {
            return null
        }
        val gson = Gson()
        val type = object : TypeToken<ArrayList<Banners?>?>() {
        }.type
        return gson.fromJson(bannersString, type)
    }

    @TypeConverter
    fun fromDashboardItems(countryCodeArrayList: ArrayList<DashboardItems>?): String? {
        if (countryCodeArrayList == null) {
            return null
        }
        val gson = Gson()
        // The same text round-trips through toDashboardItems, which must use the same element type
        // so the entries come back as DashboardItems.
        val type = object : TypeToken<ArrayList<DashboardItems?>?>() {
        }.type
        return gson.toJson(countryCodeArrayList, type)
    }

    @TypeConverter
    fun toDashboardItems(bannersString: String?): ArrayList<DashboardItems>? {
        if (bannersString == null) {
            return null
        }
        val gson = Gson()
        val type = object : TypeToken<ArrayList<DashboardItems?>?>() {
        }.type
        return gson.fromJson(bannersString, type)
    }

    @TypeConverter
    fun fromStyle(style: Style?): String? {
        if (style == null) {
            return null
        }
        val gson = Gson()
        // Style is a single object, like _links, so its column holds one JSON object.
        val type = object : TypeToken<Style?>() {
        }.type
        return gson.toJson(style, type)
    }

    @TypeConverter
    fun toStyle(style: String?): Style? {
        if (style == null) {
            return null
        }
        val gson = Gson()
        val type = object : TypeToken<Style?>() {
        }.type
        return gson.fromJson(style, type)
    }



    @TypeConverter
    fun fromValue(value:ArrayList<Product>?): String? {
        if (value == null) {
            return null
        }
        val gson = Gson()
        // A list of Product becomes a JSON array of objects. toValue reverses this with the same
        // TypeToken, so both directions agree on the element type.
        val type = object : TypeToken<ArrayList<Product?>?>() {
        }.type
        return gson.toJson(value, type)

    }
    @TypeConverter
    fun toValue(value: String?): ArrayList<Product>? {
        if (value == null) {
            return null
        }
        val gson = Gson()
        val type = object : TypeToken<ArrayList<Product?>?>() {
        }.type
        return gson.fromJson(value, type)

    }



    @TypeConverter
    fun fromShareContent(shareContent: ArrayList<ShareContent>?): String? {
        if (shareContent == null) {
            return null
        }
        val gson = Gson()
        // ShareContent lists follow the same null-in, null-out rule as every other pair in this
        // class.
        val type = object : TypeToken<ArrayList<ShareContent?>?>() {
        }.type
        return gson.toJson(shareContent, type)

    }
    @TypeConverter
    fun toShareContent(shareContent: String?): ArrayList<ShareContent>? {
        if (shareContent == null) {
            return null
        }
        val gson = Gson()
        val type = object : TypeToken<ArrayList<ShareContent?>?>() {
        }.type
        return gson.fromJson(shareContent, type)

    }

    @TypeConverter
    fun fromDataContent(shareContent: ArrayList<Data>?): String? {
        if (shareContent == null) {
            return null
        }
        val gson = Gson()
        // Here Data is read as ArrayList elements instead of as the Array<Data> of fromDataArray,
        // and the JSON text is the same for both.
        val type = object : TypeToken<ArrayList<Data?>?>() {
        }.type
        return gson.toJson(shareContent, type)

    }
    @TypeConverter
    fun toDataContent(shareContent: String?): ArrayList<Data>? {
        if (shareContent == null) {
            return null
        }
        val gson = Gson()
        val type = object : TypeToken<ArrayList<Data?>?>() {
        }.type
        return gson.fromJson(shareContent, type)

    }
}
