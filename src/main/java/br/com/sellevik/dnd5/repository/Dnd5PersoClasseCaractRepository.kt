/*
 * Stores and reads Dnd5PersoClasseCaractEntity rows in the DND5_CLASSE_CARACT table through Anko's
 * SQLite DSL on a DataBaseHelper. One shared instance comes from getInstance, and every query runs
 * inside the helper's use block. Reads go through get for one id or getList for a map of column
 * filters, and both build entities with classParser. Writes insert a new row, update the editable
 * columns of an existing row, or delete by id, where the online flag chooses between removing rows
 * and marking them with DELETED.
 */
package br.com.sellevik.dnd5.repository

import android.content.Context

import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.DataBaseHelper
import br.com.sellevik.dnd5.entities.Dnd5PersoClasseCaractEntity

import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.update

class Dnd5PersoClasseCaractRepository private constructor(context: Context) : BaseRepository(context) {

    companion object {
        private var instance: Dnd5PersoClasseCaractRepository? = null

        /**
         * The first call creates the instance with its context. Later calls return that same
         * object and ignore the context they pass.
         */
        fun getInstance(context: Context): Dnd5PersoClasseCaractRepository {
            if (instance == null) {
                instance = Dnd5PersoClasseCaractRepository(context)
            }

            return instance!!
        }
    }

    private var mDataBaseHelper = DataBaseHelper(context)
    private var mTable = DataBaseCons.DND5_CLASSE_CARACT.TABLE_NAME
    private var mColumns = DataBaseCons.DND5_CLASSE_CARACT.COLUMNS

    /**
     * Returns a list rather than one entity. The list holds the matching row, or is empty when no
     * row has that id.
     */
    override fun get(id: Int): List<Dnd5PersoClasseCaractEntity> {
        var where = "${mColumns.ID_DND5_CLASSE_CARACT} = $id"

        return mDataBaseHelper.use {
            select(mTable)
                    .whereArgs(where)
                    .exec { parseList(classParser<Dnd5PersoClasseCaractEntity>()) }
        }
    }

    override fun getList(parameters: HashMap<String, *>): List<Dnd5PersoClasseCaractEntity> {
        // Montando filtros WHERE
        var where = ""
        val args = ArrayList<Pair<String, Any>>()

        // Each entry becomes one condition. NOT_FILTER values are skipped, null becomes IS NULL,
        // and any other value gets a numbered placeholder. The placeholder takes its index from
        // args.size before the add, so names and values stay aligned. For example, {classe=2,
        // nivel=null} ends up as "classe = {p0} AND nivel IS NULL" with args [p0 to 2] once the
        // trailing " AND " is cut.
        parameters.forEach {
            if (it.value != DataBaseCons.CONDITIONS.NOT_FILTER) {
                if (it.value == null)
                    where += "${it.key} IS NULL AND "
                else {
                    where += "${it.key} = {p${args.size}} AND "
                    args.add("p${args.size}" to it.value!!)
                }
            }
        }

        // Remove the trailing " AND "
        if (where.isNotEmpty())
            where = where.substring(0, where.length - 5)

        // When every value was NOT_FILTER or the map is empty, no WHERE clause is added and all
        // rows come back, still ordered by NOME.
        if (where.isNotEmpty()) {
            return mDataBaseHelper.use {
                select(mTable)
                        .orderBy(mColumns.NOME)
                        .whereArgs(where, *args.toTypedArray())
                        .exec { parseList(classParser<Dnd5PersoClasseCaractEntity>()) }
            }
        } else {
            return mDataBaseHelper.use {
                select(mTable)
                        .orderBy(mColumns.NOME)
                        .exec { parseList(classParser<Dnd5PersoClasseCaractEntity>()) }
            }
        }
    }

    override fun insert(data: Any?) {
        // The cast throws if data is not a Dnd5PersoClasseCaractEntity.
        val entity = data as Dnd5PersoClasseCaractEntity

        mDataBaseHelper.use {
            insert(mTable,
                    mColumns.ID_DND5_PERSONAGEM to entity.idDnd5Perso,
                    mColumns.CLASSE to entity.classe,
                    mColumns.NIVEL to entity.nivel,
                    mColumns.NOME to entity.nome,
                    mColumns.PAGINA to entity.pagina,
                    mColumns.DESCRICAO to entity.descricao,
                    mColumns.ID_ONLINE to entity.idOnline,
                    mColumns.DATA_MODIFICACAO to entity.dataModificacao)
        }
    }

    override fun update(data: Any?, id: Int) {
        val entity = data as Dnd5PersoClasseCaractEntity

        mDataBaseHelper.use {
            // ID_DND5_PERSONAGEM is not among the updated columns, so a row keeps its character
            // link. Only the row whose id matches is changed.
            update(mTable,
                    mColumns.CLASSE to entity.classe,
                    mColumns.NIVEL to entity.nivel,
                    mColumns.NOME to entity.nome,
                    mColumns.PAGINA to entity.pagina,
                    mColumns.DESCRICAO to entity.descricao,
                    mColumns.ID_ONLINE to entity.idOnline,
                    mColumns.DATA_MODIFICACAO to entity.dataModificacao)
                    .whereArgs("${mColumns.ID_DND5_CLASSE_CARACT} = $id")
                    .exec()
        }
    }

    override fun delete(ids: List<Int>, online: Boolean) {
        // With online true, each id's row is removed outright. Otherwise the row stays and DELETED
        // is set to 1. Each id runs in its own use block, and an empty list changes nothing.
        if (online)
            ids.forEach {
                mDataBaseHelper.use {
                    delete(mTable,
                            "${mColumns.ID_DND5_CLASSE_CARACT} = {id}", "id" to it)
                }
            }
        else
            ids.forEach {
                mDataBaseHelper.use {
                    update(mTable, mColumns.DELETED to 1)
                            .whereArgs("${mColumns.ID_DND5_CLASSE_CARACT} = $it")
                            .exec()
                }
            }
    }
}
