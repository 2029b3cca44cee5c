/*
 * A Room DAO interface that declares no queries or operations.
 */
package com.syberen.app133687.RoomDatabase

import androidx.room.Dao

@Dao
interface CountryCodesDao
