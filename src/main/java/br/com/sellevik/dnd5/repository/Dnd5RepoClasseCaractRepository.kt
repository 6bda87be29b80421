/*
 * Keeps one shared repository for a table of class characteristic rows and uses Anko's database
 * helpers for every query. get and getList build a where clause and map each returned row into
 * Dnd5RepoClasseCaractEntity with classParser. insert writes one entity's columns, delete removes
 * rows by their base repository id, and update only logs a warning and changes nothing. Each call
 * opens the helper through use, so no database state is kept between calls.
 */
package br.com.sellevik.dnd5.repository

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.DataBaseHelper
import br.com.sellevik.dnd5.entities.Dnd5RepoClasseCaractEntity
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select

class Dnd5RepoClasseCaractRepository private constructor(context: Context) : BaseRepository(context) {

    private val mDataBaseHelper = DataBaseHelper(context)
    private var mTable = DataBaseCons.DND5_REPO_CLASSE_CARACT.TABLE_NAME
    private var mColumns = DataBaseCons.DND5_REPO_CLASSE_CARACT.COLUMNS

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: Dnd5RepoClasseCaractRepository? = null

        /**
         * Creates the instance on the first call; later calls return that same object and do not
         * use the context they are given.
         */
        fun getInstance(context: Context): Dnd5RepoClasseCaractRepository {
            if (instance == null)
                instance = Dnd5RepoClasseCaractRepository(context)
            return instance!!
        }
    }

    override fun get(id: Int): List<Dnd5RepoClasseCaractEntity> {
        // The id is joined into the clause text, so for id 7 the clause is the ID column name
        // followed by " = 7", with no bound arguments.
        val where = mColumns.ID + " = " + id
        return mDataBaseHelper.use {
            select(mTable)
                    .whereArgs(where)
                    .exec {
                        parseList(classParser<Dnd5RepoClasseCaractEntity>())
                    }
        }
    }

    override fun getList(parameters: HashMap<String, *>): List<Dnd5RepoClasseCaractEntity> {
        var where = ""
        val args = ArrayList<Pair<String, Any>>()
        if (parameters.isNotEmpty()) {
            // Values equal to NOT_FILTER are skipped, and null becomes IS NULL. Any other value
            // gets a numbered placeholder arg0, arg1 and so on. For example, {a: 1, b: null} gives
            // "a = {arg0} AND b IS NULL" once the tail is cut.
            for ((key, value) in parameters) {
                if(value != DataBaseCons.CONDITIONS.NOT_FILTER) {
                    if (value == null) {
                        where = where + key + " IS NULL AND "
                    } else {
                        val argName = "arg" + args.size
                        where = where + key + " = {" + argName + "} AND "
                        args.add(argName to value)
                    }
                }
            }
            if (where.isNotEmpty()) {
                // Drop the trailing " AND "
                where = where.substring(0, where.length - 5)
                return mDataBaseHelper.use {
                    select(mTable)
                            .orderBy(mColumns.NOME)
                            .whereArgs(where, *args.toTypedArray())
                            .exec {
                                parseList(classParser<Dnd5RepoClasseCaractEntity>())
                            }
                }
            }
        }
        // This is reached when parameters is empty or every value was NOT_FILTER, and it returns
        // all rows sorted by NOME.
        return mDataBaseHelper.use {
            select(mTable)
                    .orderBy(mColumns.NOME)
                    .exec {
                        parseList(classParser<Dnd5RepoClasseCaractEntity>())
                    }
        }
    }

    override fun insert(data: Any?) {
        // The cast throws if data is null or is not this entity type.
        val entity = data as Dnd5RepoClasseCaractEntity
        mDataBaseHelper.use {
            insert(mTable,
                    mColumns.ID_BASE_REPO to entity.idBaseRepo,
                    mColumns.NOME to entity.nome,
                    mColumns.PAGINA to entity.pagina,
                    mColumns.NIVEL to entity.nivel,
                    mColumns.DESCRICAO to entity.descricao,
                    mColumns.ID_ONLINE_DND5_REPO_CLASSE to entity.idOnlineDnd5RepoClasse,
                    mColumns.ID_ONLINE to entity.idOnline,
                    mColumns.DATA_MODIFICACAO to entity.dataModificacao,
                    mColumns.CRIADO_POR to entity.criadoPor
            )
        }
    }

    override fun update(data: Any?, id: Int) {
        Log.e("Warning", "UPDATE NOT ALLOWED!")
    }

    override fun delete(ids: List<Int>, online: Boolean) {
        for (id in ids) {
            mDataBaseHelper.use {
                // Matches on ID_BASE_REPO rather than the ID column that get uses, so each id
                // removes every row whose base repository id equals it.
                delete(mTable, "${mColumns.ID_BASE_REPO} = {id}", "id" to id)
            }
        }
    }
}
