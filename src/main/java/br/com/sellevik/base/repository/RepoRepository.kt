/*
 * Offers the same singleton access as the other repositories, but none of its operations touch the
 * database: reads return a new empty list, and insert, update and delete do nothing.
 */
package br.com.sellevik.base.repository

import android.content.Context

import java.util.ArrayList
import java.util.HashMap

@Suppress("UNCHECKED_CAST")
class RepoRepository private constructor(context: Context): BaseRepository(context) {

    companion object {

        private var INSTANCE: RepoRepository? = null

        fun getInstance(context: Context): RepoRepository {
            if (INSTANCE == null) {
                INSTANCE = RepoRepository(context)
            }
            return INSTANCE as RepoRepository
        }
    }

    /**
     * Returns a fresh empty list whatever id is given.
     */
    override fun get(id: Int): List<*> {
        return ArrayList<Any>()
    }

    override fun getList(parameters: HashMap<String, *>): List<*> {
        return ArrayList<Any>()
    }

    override fun insert(data: Any?) {

    }

    override fun update(data: Any?, id: Int) {

    }

    override fun delete(ids: List<Int>, online: Boolean) {

    }
}
