/*
 * Reads and writes rows of the DND5_REPO_MAGIA_CLASSE table, each linking an ID_BASE_REPO to a
 * classe id and a magia id. getInstance supplies one shared instance, and every method works
 * through the DataBaseHelper use block. getList builds a where clause from a parameter map, insert
 * writes one entity, and delete removes rows by ID_BASE_REPO, while get and update never reach the
 * database.
 */
package br.com.sellevik.dnd5.repository

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.DataBaseHelper
import br.com.sellevik.dnd5.entities.Dnd5RepoMagiaClasseEntity
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select

class Dnd5RepoMagiaClasseRepository private constructor(context: Context) : BaseRepository(context){

    private val mDataBaseHelper = DataBaseHelper(context)
    private val mTable = DataBaseCons.DND5_REPO_MAGIA_CLASSE.TABLE_NAME
    private val mColumns = DataBaseCons.DND5_REPO_MAGIA_CLASSE.COLUMNS

    override fun get(id: Int): List<Int> {
        return ArrayList()
    }

    override fun getList(parameters: HashMap<String, *>): List<Dnd5RepoMagiaClasseEntity> {
        var where = ""
        if (parameters.isNotEmpty()) {
            // Values are bound as {argN} placeholders and escaped by whereArgs
            val args = ArrayList<Pair<String, Any>>()
            for ((key, value) in parameters) {
                // Entries equal to NOT_FILTER add nothing to the clause.
                if (value != DataBaseCons.CONDITIONS.NOT_FILTER) {
                    if (value == null) {
                        where += key + " IS NULL AND "
                    } else {
                        // Placeholder names follow the count of bound values, so {a: 5, b: null,
                        // c: 7}, in iteration order, ends as "a = {arg0} AND b IS NULL AND c =
                        // {arg1}".
                        val name = "arg" + args.size
                        where += key + " = {" + name + "} AND "
                        args.add(name to value)
                    }
                }
            }
            // Strip the trailing " AND "
            if (where.isNotEmpty()) {
                where = where.substring(0, where.length - 5)
            }
            return mDataBaseHelper.use {
                select(mTable)
                        .whereArgs(where, *args.toTypedArray())
                        .exec { parseList<Dnd5RepoMagiaClasseEntity>(classParser()) }
            }
        }
        // An empty map returns every row of the table.
        return mDataBaseHelper.use {
            select(mTable).exec {
                return@exec parseList<Dnd5RepoMagiaClasseEntity>(classParser())
            }
        }
    }

    override fun insert(data: Any?) {
        // The cast throws for null or for any other type.
        val entity = data as Dnd5RepoMagiaClasseEntity

        mDataBaseHelper.use {
            insert(mTable,
                    mColumns.ID_BASE_REPO to entity.idBaseRepo,
                    mColumns.ID_ONLINE_REPO_CLASSE to entity.idClasse,
                    mColumns.ID_ONLINE_REPO_MAGIA to entity.idMagia
            )
        }
    }

    override fun update(data: Any?, id: Int) {
        Log.e("Warning", "UPDATE NOT ALLOWED!")
    }

    /**
     * Each id runs its own delete in a separate use block, and the online flag is not read.
     */
    override fun delete(ids: List<Int>, online: Boolean) {
        ids.forEach {
            id ->
            mDataBaseHelper.use {
                delete(mTable, "${mColumns.ID_BASE_REPO} = {id}", "id" to id)
            }
        }
    }


    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: Dnd5RepoMagiaClasseRepository? = null
        /**
         * Only the first call's context is kept, and later calls get that instance whatever
         * context they pass.
         */
        fun getInstance(context: Context) : Dnd5RepoMagiaClasseRepository
                = instance ?: Dnd5RepoMagiaClasseRepository(context).also { instance = it }
    }

}
