package com.syberen.app133687.RoomDatabase

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.syberen.app133687.ModelClasses.CountryCodes

@Entity(tableName = "country_codes_table")
class CountryCodesModel {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var codes: ArrayList<CountryCodes>? = null
}
