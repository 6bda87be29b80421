/*
 * Singleton repository that reads, inserts and deletes rows of the race table through Anko's
 * SQLite helpers on a DataBaseHelper. Reads map each row to Dnd5RepoRacaEntity with a class
 * parser, and list queries come back sorted by NOME.
 */
package br.com.sellevik.dnd5.repository

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.DataBaseHelper
import br.com.sellevik.dnd5.entities.Dnd5RepoRacaEntity
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select

/**
 * The constructor is private, so callers obtain the shared instance through getInstance.
 */
class Dnd5RepoRacaRepository private constructor(context: Context) : BaseRepository(context) {
    private var dataBaseHelper : DataBaseHelper = DataBaseHelper(context)
    private var table : String = DataBaseCons.DND5_REPO_RACA.TABLE_NAME
    private var columns : DataBaseCons.DND5_REPO_RACA.COLUMNS = DataBaseCons.DND5_REPO_RACA.COLUMNS

    override fun get(id: Int): List<Dnd5RepoRacaEntity> {
        // The id is written straight into the WHERE text rather than bound as an argument; no
        // match gives an empty list.
        val where = "${columns.ID} = $id"
        return dataBaseHelper.use {
            this.select(table).whereArgs(where).exec { parseList(classParser<Dnd5RepoRacaEntity>()) }
        }
    }

    /**
     * Each map key is used as a column name. NOT_FILTER values are skipped and null values become
     * IS NULL, so {NOME: "Elfo", ID_ONLINE: null} yields "NOME = {arg0} AND ID_ONLINE IS NULL"
     * with arg0 bound to "Elfo".
     */
    override fun getList(parameters: HashMap<String, *>): List<Dnd5RepoRacaEntity> {
        if(parameters.isNotEmpty()) {
            var where = ""
            val args = ArrayList<Pair<String, Any>>()
            for ((key, value) in parameters) {
                if (value != DataBaseCons.CONDITIONS.NOT_FILTER) {
                    if (value == null)
                        where += "$key IS NULL AND "
                    else {
                        // Numbering placeholders by the current argument count gives every bound
                        // value a distinct name.
                        val argName = "arg${args.size}"
                        where += "$key = {$argName} AND "
                        args.add(argName to value)
                    }
                }
            }
            // Drop the trailing " AND "
            if (where.isNotEmpty()) where = where.substring(0, where.length - 5)

            return dataBaseHelper.use {
                this.select(table).orderBy(columns.NOME).whereArgs(where, *args.toTypedArray()).exec { parseList(classParser<Dnd5RepoRacaEntity>()) }
            }
        } else {
            // An empty map returns every row, ordered by NOME.
            return dataBaseHelper.use {
                this.select(table).orderBy(columns.NOME).exec { parseList(classParser<Dnd5RepoRacaEntity>()) }
            }
        }
    }

    override fun insert(data: Any?) {
        // The cast throws if data is null or is not a Dnd5RepoRacaEntity.
        val entity: Dnd5RepoRacaEntity = data as Dnd5RepoRacaEntity

        dataBaseHelper.use {
            // Only these five columns are written; ID is not set here.
            insert(table, columns.ID_BASE_REPO to entity.idBaseRepo,
                    columns.NOME to entity.nome,
                    columns.ID_ONLINE to entity.idOnline,
                    columns.DATA_MODIFICACAO to entity.dataModificacao,
                    columns.CRIADO_POR to entity.criadoPor)
        }
    }

    override fun update(data: Any?, id: Int) {
        // Update only logs a warning and leaves the table unchanged.
        Log.e("Warning", "UPDATE NOT ALLOWED!")
    }

    /**
     * Rows are matched on ID_BASE_REPO, with one database use block per id; the online flag is not
     * read.
     */
    override fun delete(ids: List<Int>, online: Boolean) {
        for(id in ids) {
            dataBaseHelper.use {
                delete(table, "${columns.ID_BASE_REPO} = {id}", "id" to id)
            }
        }
    }

    companion object {

        //region VARIABLES
        @SuppressLint("StaticFieldLeak")
        private var instance: Dnd5RepoRacaRepository? = null
        //endregion

        //region INSTANCE
        fun getInstance(context: Context): Dnd5RepoRacaRepository {
            // The instance is created on the first call, and later calls return it whatever
            // context they pass.
            if (instance == null)
                instance = Dnd5RepoRacaRepository(context)

            return instance as Dnd5RepoRacaRepository
        }
        //endregion
    }
}
