/*
 * Stores and reads rows of one table through Anko's SQL helpers, turning each row into a
 * Dnd5RepoRacaCaractEntity with classParser. Callers share one instance from getInstance. The
 * table name and column set are fixed when that instance is built, and every operation runs inside
 * mDataBaseHelper.use. Reads fetch by ID or filter by a map of column values, sorting filtered
 * results by NOME. Writes insert one entity or delete by ID_BASE_REPO, and updates are refused.
 */
package br.com.sellevik.dnd5.repository

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.DataBaseHelper
import br.com.sellevik.dnd5.entities.Dnd5RepoRacaCaractEntity
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select

class Dnd5RepoRacaCaractRepository private constructor(context: Context) : BaseRepository(context) {
    //region VARIABLES
    private var mDataBaseHelper : DataBaseHelper
    private var mTable: String
    private var mColumns: DataBaseCons.DND5_REPO_RACA_CARACT.COLUMNS
    //endregion

    //region CONSTRUCTOR
    init {
        mDataBaseHelper = DataBaseHelper(context)
        mTable = DataBaseCons.DND5_REPO_RACA_CARACT.TABLE_NAME
        mColumns = DataBaseCons.DND5_REPO_RACA_CARACT.COLUMNS
    }
    //endregion

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: Dnd5RepoRacaCaractRepository? = null

        /**
         * The first call builds the instance from its context; later calls ignore their context
         * and return that same object.
         */
        fun getInstance(context: Context): Dnd5RepoRacaCaractRepository {
            if (instance == null) {
                instance = Dnd5RepoRacaCaractRepository(context)
            }
            return instance as Dnd5RepoRacaCaractRepository
        }
    }

    //region OVERRIDE FUNCTIONS
    override fun get(id: Int): List<Dnd5RepoRacaCaractEntity> {
        // The id goes straight into the where text with no bound arguments, and a missing row
        // gives an empty list.
        val where = "${mColumns.ID} = $id"

        return mDataBaseHelper.use {
            select(mTable).whereArgs(where).exec {
                parseList(classParser<Dnd5RepoRacaCaractEntity>())
            }
        }
    }

    /**
     * With an empty map, every row is returned, sorted by NOME.
     */
    override fun getList(parameters: HashMap<String, *>): List<Dnd5RepoRacaCaractEntity> {
        if (parameters.isNotEmpty()) {
            var where = ""
            val args = ArrayList<Pair<String, Any>>()
            for (parameter in parameters) {
                // Entries equal to NOT_FILTER add no condition. A null value becomes IS NULL
                // because "= NULL" never matches in SQL. For example, {NOME: 3, ID_ONLINE: null}
                // gives "NOME = {p0} AND ID_ONLINE IS NULL", with p0 bound to 3.
                if (parameter.value != DataBaseCons.CONDITIONS.NOT_FILTER) {
                    if (parameter.value == null) {
                        where = "$where${parameter.key} IS NULL AND "
                    } else {
                        where = "$where${parameter.key} = {p${args.size}} AND "
                        // The name is taken from args.size before the add, so it always matches
                        // the placeholder written just above: p0, then p1, and so on.
                        args.add("p${args.size}" to parameter.value!!)
                    }
                }
            }
            // Drop the trailing " AND "
            if (where.isNotEmpty()) where = where.substring(0, where.length - 5)

            return mDataBaseHelper.use {
                select(mTable).orderBy(mColumns.NOME).whereArgs(where, *args.toTypedArray()).exec {
                    parseList(classParser<Dnd5RepoRacaCaractEntity>())
                }
            }
        } else {
            return mDataBaseHelper.use {
                select(mTable).orderBy(mColumns.NOME).exec {
                    parseList(classParser<Dnd5RepoRacaCaractEntity>())
                }
            }
        }
    }

    override fun insert(data: Any?) {
        // The cast throws if data is null or of another type.
        val entity = data as Dnd5RepoRacaCaractEntity

        mDataBaseHelper.use {
            insert(
                mTable,
                mColumns.ID_BASE_REPO to entity.idBaseRepo,
                mColumns.NOME to entity.nome,
                mColumns.PAGINA to entity.pagina,
                mColumns.DESCRICAO to entity.descricao,
                mColumns.ID_ONLINE_DND5_REPO_RACA to entity.idOnlineDnd5RepoRaca,
                mColumns.ID_ONLINE to entity.idOnline,
                mColumns.DATA_MODIFICACAO to entity.dataModificacao,
                mColumns.CRIADO_POR to entity.criadoPor
            )
        }
    }

    override fun update(data: Any?, id: Int) {
        // Only logs an error, so stored rows cannot be changed through this method.
        Log.e("Warning", "UPDATE NOT ALLOWED!")
    }

    /**
     * Each ID is deleted in its own use block and matched against ID_BASE_REPO rather than ID, so
     * one ID can remove several rows. The online flag is not read.
     */
    override fun delete(ids: List<Int>, online: Boolean) {
        for (id in ids) {
            mDataBaseHelper.use {
                delete(
                    mTable,
                    "${mColumns.ID_BASE_REPO} = {id}",
                    "id" to id
                )
            }
        }
    }
    //endregion
}
