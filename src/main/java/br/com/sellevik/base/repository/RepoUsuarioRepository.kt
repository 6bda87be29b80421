/*
 * Reads, adds and removes rows of the user repository table through Anko's SQLite helpers on a
 * DataBaseHelper. Callers get one shared object from getInstance. getList turns a map of column
 * filters into a WHERE clause with named placeholders, and both of its queries sort by NOME.
 */
package br.com.sellevik.base.repository

import android.content.Context

import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.entities.RepoUsuarioEntity

import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select

/**
 * Repostitorio usuario do sistema
 */
class RepoUsuarioRepository private constructor(context: Context) : BaseRepository(context) {

    private val mDataBaseHelper = DataBaseHelper(context)
    private var mTable = DataBaseCons.REPO_USUARIO.TABLE_NAME
    private var mColumns = DataBaseCons.REPO_USUARIO.COLUMNS
    private var mContext = context

    override fun get(id: Int) = arrayListOf<RepoUsuarioEntity>()

    override fun getList(parameters: HashMap<String, *>): List<RepoUsuarioEntity> {

        var where = ""
        val args = mutableListOf<Pair<String, Any>>()

        parameters.forEach {

            // Entries equal to NOT_FILTER are skipped, null values become IS NULL, and other
            // values get placeholders p0, p1 and so on in iteration order; for example a="x" and
            // b=null yield "a = {p0} AND b IS NULL AND " with p0 bound to "x".
            if (it.value != DataBaseCons.CONDITIONS.NOT_FILTER)
                where += if (it.value == null)
                    "${it.key} IS NULL AND "
                else {
                    val name = "p${args.size}"
                    args.add(name to it.value)
                    "${it.key} = {$name} AND "
                }
        }

        // Drops the trailing five-character " AND " separator.
        if (where.isNotEmpty())
            where = where.substring(0, where.length - (" AND ").length)


        // With no usable filters, every row is returned.
        return if (where.isNotEmpty())
            mDataBaseHelper.use {
                select(mTable)
                    .orderBy(mColumns.NOME)
                    .whereArgs(where, *args.toTypedArray())
                    .exec {
                        parseList(classParser<RepoUsuarioEntity>())
                    }
            }
        else
            mDataBaseHelper.use {
                select(mTable)
                    .orderBy(mColumns.NOME)
                    .exec {
                        parseList(classParser<RepoUsuarioEntity>())
                    }
            }
    }

    override fun insert(data: Any?) {

        // The cast throws unless data is a RepoUsuarioEntity, so callers must pass one.
        data as RepoUsuarioEntity

        mDataBaseHelper.use {
            // BASE_SISTEMA is always stored as DND5 rather than taken from the entity.
            insert(mTable,
                mColumns.NOME to data.nome,
                mColumns.BASE_SISTEMA to DataBaseCons.SISTEMA.DND5,
                mColumns.ID_ONLINE to data.idOnline
            )
        }

    }

    override fun update(data: Any?, id: Int) {}

    override fun delete(ids: List<Int>, online: Boolean) {
        // Nothing is deleted when online is false; otherwise each id is matched on ID_REPO inside
        // its own helper use block.
        if (online) ids.forEach {
            mDataBaseHelper.use {
                delete(mTable, "${mColumns.ID_REPO} = {id}",
                    "id" to it)
            }
        }
    }

    companion object {

        private var instance: RepoUsuarioRepository? = null

        /**
         * The first Context passed creates the instance; later calls return it and ignore their
         * context.
         */
        fun getInstance(context: Context): RepoUsuarioRepository {
            if (instance == null) {
                instance = RepoUsuarioRepository(context)
            }
            return instance as RepoUsuarioRepository
        }
    }


}
