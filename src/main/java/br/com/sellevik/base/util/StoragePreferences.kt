package br.com.sellevik.base.util

import android.content.Context

/**
 * Key/value strings kept in the app's private SharedPreferences (authorization, sync status, last
 * selections, ...).
 */
class StoragePreferences(context: Context) {

    private val mSharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    fun storeString(key: String, value: String) {
        mSharedPreferences.edit().putString(key, value).apply()
    }

    /**
     * @return The stored value, "" for a key never stored
     */
    fun getStoredString(key: String): String = mSharedPreferences.getString(key, "") ?: ""
}
