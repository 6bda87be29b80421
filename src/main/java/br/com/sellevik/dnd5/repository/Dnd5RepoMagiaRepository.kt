/*
 * Stores and reads spell records (Dnd5RepoMagiaEntity) in one SQLite table through Anko's database
 * DSL on a DataBaseHelper. Callers take the shared instance from getInstance, then read by ID or
 * by a column-to-value filter map, insert whole entities and delete by ID_BASE_REPO. Reads map
 * each row back to an entity with classParser, and update only logs a warning.
 */
package br.com.sellevik.dnd5.repository

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.DataBaseHelper
import br.com.sellevik.dnd5.entities.Dnd5RepoMagiaEntity
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select

class Dnd5RepoMagiaRepository private constructor(context: Context) : BaseRepository(context) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: Dnd5RepoMagiaRepository? = null

        /**
         * The first call builds the instance from its context; later calls ignore their argument
         * and return that same object.
         */
        fun getInstance(context: Context): Dnd5RepoMagiaRepository {
            if (instance == null) {
                instance = Dnd5RepoMagiaRepository(context)
            }
            return instance as Dnd5RepoMagiaRepository
        }
    }

    private var dataBaseHelper: DataBaseHelper = DataBaseHelper(context)
    private var table: String = DataBaseCons.DND5_REPO_MAGIA.TABLE_NAME
    private var columns = DataBaseCons.DND5_REPO_MAGIA.COLUMNS


    override fun get(id: Int): List<Dnd5RepoMagiaEntity> {
        // The Int is written straight into the clause, so nothing is bound; the list is empty when
        // no row has this ID.
        val where = "${columns.ID} = $id"
        return dataBaseHelper.use {
            // classParser builds each entity from the row's columns in order, so the entity
            // constructor must match the table's column order.
            select(table).whereArgs(where).exec { this.parseList(classParser<Dnd5RepoMagiaEntity>()) }
        }
    }

    override fun getList(parameters: HashMap<String, *>): List<Dnd5RepoMagiaEntity> {
        // An empty map skips filtering and returns every row sorted by NOME.
        if (parameters.isNotEmpty()) {
            var where = ""
            val args = ArrayList<Pair<String, Any>>()
            // NOT_FILTER entries are skipped, a null value becomes IS NULL and other values are
            // bound to {pN} placeholders, e.g. nivel=3 and material=null give "nivel = {p0} AND
            // material IS NULL" with p0 bound to 3, in the HashMap's iteration order.
            parameters.forEach {
                if (it.value != DataBaseCons.CONDITIONS.NOT_FILTER) {
                    where += if (it.value == null) {
                        "${it.key} IS NULL AND "
                    } else {
                        val name = "p${args.size}"
                        args.add(name to it.value!!)
                        "${it.key} = {$name} AND "
                    }
                }
            }
            // Drop the trailing " AND "
            if (where.isNotEmpty()) {
                where = where.substring(0, where.length - 5)
            }

            return dataBaseHelper.use {
                select(table).orderBy(columns.NOME).whereArgs(where, *args.toTypedArray()).exec { this.parseList(classParser<Dnd5RepoMagiaEntity>()) }
            }
        }
        return dataBaseHelper.use {
            select(table).orderBy(columns.NOME).exec { this.parseList(classParser<Dnd5RepoMagiaEntity>()) }
        }
    }

    override fun insert(data: Any?) {
        // The cast throws for null or any other type; after it, data is smart-cast to the entity.
        data as Dnd5RepoMagiaEntity
        dataBaseHelper.use {
            // ID is not written, so its value comes from the table definition rather than from
            // data.
            insert(table,
                    columns.ID_BASE_REPO to data.idBaseRepo,
                    columns.NOME to data.nome,
                    columns.NIVEL to data.nivel,
                    columns.ESCOLA to data.escola,
                    columns.TEMPO_CONJ to data.tempoConjuracao,
                    columns.ALCANCE to data.alcance,
                    columns.COMPONENTE to data.componente,
                    columns.MATERIAL to data.material,
                    columns.DURACAO to data.duracao,
                    columns.DESCRICAO to data.descricao,
                    columns.PAGINA to data.pagina,
                    columns.ID_ONLINE to data.idOnline,
                    columns.DATA_MODIFICACAO to data.dataModificacao,
                    columns.CRIADO_POR to data.criadoPor
            )
        }
    }

    override fun update(data: Any?, id: Int) {
        // Updates are refused: the row stays unchanged and only a log line is written.
        Log.e("Warning", "UPDATE NOT ALLOWED!")
    }

    /**
     * The online flag has no effect here. Matching is on ID_BASE_REPO, not ID, so one id can
     * remove several spells, and each id runs in its own use block.
     */
    override fun delete(ids: List<Int>, online: Boolean) {
        for (id in ids) {
            dataBaseHelper.use {
                delete(table, "${columns.ID_BASE_REPO} = {id}", "id" to id)
            }
        }
    }

}
