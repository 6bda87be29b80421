/*
 * Reads, inserts and deletes rows of one table of class records through an Anko-backed SQLite
 * helper, and hands out one shared repository instance. Queries parse every matched row into
 * Dnd5RepoClasseEntity with classParser. getList turns a column-to-value map into an AND filter
 * with named placeholders, sorted by NOME. Inserts write five columns, and deletes match rows by
 * ID_BASE_REPO rather than the ID column that get reads.
 */
package br.com.sellevik.dnd5.repository

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.DataBaseHelper
import br.com.sellevik.dnd5.entities.Dnd5RepoClasseEntity

import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select

class Dnd5RepoClasseRepository private constructor(context: Context) : BaseRepository(context) {

    private var mDataBaseHelper: DataBaseHelper = DataBaseHelper(context)
    private var mTable: String = DataBaseCons.DND5_REPO_CLASSE.TABLE_NAME
    private var mColumns = DataBaseCons.DND5_REPO_CLASSE.COLUMNS


    override fun get(id: Int): List<Dnd5RepoClasseEntity> {
        // The id is placed straight into the SQL text. A missing id yields an empty list.
        val where = "${mColumns.ID} = $id"

        return mDataBaseHelper.use {
            select(mTable).whereArgs(where).exec {
                parseList(classParser<Dnd5RepoClasseEntity>())
            }
        }
    }

    override fun getList(parameters: HashMap<String, *>): List<Dnd5RepoClasseEntity> {
        var where = ""
        val args = ArrayList<Pair<String, Any>>()

        if (!parameters.isEmpty()) {
            // Joins every filtered column with AND; NOT_FILTER values are skipped
            for ((key, value) in parameters) {
                if (value != DataBaseCons.CONDITIONS.NOT_FILTER) {
                    if (value == null) {
                        where += "$key IS NULL AND "
                        continue
                    }
                    // Placeholders are numbered by args.size, so null values do not use up an
                    // index. With nome = "Mago" and one null-valued key, this gives "nome =
                    // {arg0}" joined by AND with "key IS NULL".
                    val argName = "arg${args.size}"
                    where += "$key = {$argName} AND "
                    args.add(argName to value)
                }
            }
            // Drops the trailing " AND "
            if (where.isNotEmpty()) where = where.substring(0, where.length - 5)

            return mDataBaseHelper.use {
                select(mTable).orderBy(mColumns.NOME).whereArgs(where, *args.toTypedArray()).exec {
                    parseList(classParser<Dnd5RepoClasseEntity>())
                }
            }
        }

        return mDataBaseHelper.use {
            select(mTable).orderBy(mColumns.NOME).exec {
                parseList(classParser<Dnd5RepoClasseEntity>())
            }
        }
    }


    override fun insert(data: Any?) {
        // Throws if data is null or is not a Dnd5RepoClasseEntity.
        val entity = data as Dnd5RepoClasseEntity

        mDataBaseHelper.use {
            insert(
                mTable,
                mColumns.ID_BASE_REPO to entity.idBaseRepo,
                mColumns.NOME to entity.nome,
                mColumns.ID_ONLINE to entity.idOnline,
                mColumns.DATA_MODIFICACAO to entity.dataModificacao,
                mColumns.CRIADO_POR to entity.criadoPor
            )
        }
    }


    override fun update(data: Any?, id: Int) {
        // Only logs an error, so no row changes.
        Log.e("Warning", "UPDATE NOT ALLOWED!")
    }


    override fun delete(ids: List<Int>, online: Boolean) {
        // Each id opens its own helper session and runs its own delete.
        for (id in ids) {
            mDataBaseHelper.use {
                delete(mTable, "${mColumns.ID_BASE_REPO} = {id}", "id" to id)
            }
        }
    }


    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: Dnd5RepoClasseRepository? = null
        /**
         * The first caller's context is kept for the instance's whole life. Contexts passed in
         * later calls are ignored.
         */
        fun getInstance(context: Context): Dnd5RepoClasseRepository {
            if (instance == null) {
                instance = Dnd5RepoClasseRepository(context)
            }
            return instance!!
        }
    }

}
