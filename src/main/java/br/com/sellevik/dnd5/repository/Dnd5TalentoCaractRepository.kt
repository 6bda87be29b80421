/*
 * Reads and writes rows of the DND5_TALENTO_CARACT table as Dnd5PersoTalentoCaractEntity objects,
 * using Anko's SQLite helpers. One shared instance holds a DataBaseHelper along with the table
 * name and its columns. Each method opens the database through use, runs its statements there and
 * maps result rows with classParser. Writes take an untyped value and cast it to the entity.
 * Delete either removes rows or only marks them as deleted.
 */
package br.com.sellevik.dnd5.repository

import android.content.Context

import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.DataBaseHelper
import br.com.sellevik.dnd5.entities.Dnd5PersoTalentoCaractEntity

import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.update

class Dnd5TalentoCaractRepository private constructor(context: Context) : BaseRepository(context) {

    private var mDataBaseHelper:DataBaseHelper = DataBaseHelper(context)
    private var mTable = DataBaseCons.DND5_TALENTO_CARACT.TABLE_NAME
    private var mColumns = DataBaseCons.DND5_TALENTO_CARACT.COLUMNS

    companion object {
        private var INSTANCE: Dnd5TalentoCaractRepository? = null

        /**
         * The context from the first call builds the instance. Later calls get that same object
         * back and do not use their own context.
         */
        fun getInstance(context: Context): Dnd5TalentoCaractRepository {
            if(INSTANCE == null) {
                INSTANCE = Dnd5TalentoCaractRepository(context)
            }
            return INSTANCE as Dnd5TalentoCaractRepository
        }
    }

    /**
     * Filters on the primary id column, with the id written straight into the SQL text. The result
     * is a list, which is empty when no row matches.
     */
    override fun get(id: Int): List<Dnd5PersoTalentoCaractEntity> {
        val where = "${mColumns.ID_DND5_TALENTO_CARACT} = $id"

        return mDataBaseHelper.use {
            select(
                mTable
            )
                .whereArgs(where)
                .exec {
                    parseList(classParser<Dnd5PersoTalentoCaractEntity>())
                }
        }
    }

    /**
     * Each map entry becomes one condition, joined with AND. For example, NOME mapped to "x" adds
     * NOME = {p0} with the bound argument p0 = "x", while a null value adds PAGINA IS NULL with no
     * argument.
     */
    override fun getList(parameters: HashMap<String, *>): List<Dnd5PersoTalentoCaractEntity> {

        var where = ""
        val args = ArrayList<Pair<String, Any>>()

        // Values equal to NOT_FILTER are left out of the WHERE clause
        for (parameter in parameters) {
            if (parameter.value != DataBaseCons.CONDITIONS.NOT_FILTER) {
                if(parameter.value == null) {
                    where += "${parameter.key} IS NULL"
                } else {
                    where += "${parameter.key} = {p${args.size}}"
                    // args.size is still the count from before this add, so the name matches the
                    // placeholder written on the line above.
                    args.add("p${args.size}" to parameter.value!!)
                }
                where += " AND "
            }
        }

        // Cuts the trailing " AND ", which is five characters, left after the last condition.
        if (where.isNotEmpty()) {
            where = where.substring(0, where.length - 5)
        }

        // The branch depends on whether the map has entries, not on the built clause. Both
        // branches sort by NOME.
        return if (parameters.isNotEmpty()) {
            mDataBaseHelper.use {
                select(
                        mTable
                )
                        .orderBy(mColumns.NOME)
                        .whereArgs(where, *args.toTypedArray())
                        .exec {
                            parseList(classParser<Dnd5PersoTalentoCaractEntity>())
                        }
            }
        } else {
            mDataBaseHelper.use {
                select(
                        mTable
                )
                        .orderBy(mColumns.NOME)
                        .exec {
                            parseList(classParser<Dnd5PersoTalentoCaractEntity>())
                        }
            }
        }
    }

    override fun insert(data: Any?) {

        // Throws ClassCastException if data is not the entity. The id column and DELETED are not
        // set here.
        data as Dnd5PersoTalentoCaractEntity
        mDataBaseHelper.use {
            insert(
                mTable,
                mColumns.ID_DND5_PERSONAGEM to data.idDnd5Perso,
                mColumns.REQUISITO to data.requisito,
                mColumns.NOME to data.nome,
                mColumns.PAGINA to data.pagina,
                mColumns.DESCRICAO to data.descricao,
                mColumns.ID_ONLINE to data.idOnline,
                mColumns.DATA_MODIFICACAO to data.dataModificacao
            )
        }
    }

    /**
     * ID_DND5_PERSONAGEM is not written, so the row stays with its character.
     */
    override fun update(data: Any?, id: Int) {
        data as Dnd5PersoTalentoCaractEntity
        mDataBaseHelper.use {
            // Only the row whose id column equals id changes, with id passed as a bound argument.
            update(
                mTable,
                mColumns.REQUISITO to data.requisito,
                mColumns.NOME to data.nome,
                mColumns.PAGINA to data.pagina,
                mColumns.DESCRICAO to data.descricao,
                mColumns.ID_ONLINE to data.idOnline,
                mColumns.DATA_MODIFICACAO to data.dataModificacao
            ).whereArgs("${mColumns.ID_DND5_TALENTO_CARACT} = {id}", "id" to id).exec()
        }
    }

    /**
     * Each id gets its own use block, and an empty list runs no statements.
     */
    override fun delete(ids: List<Int>, online: Boolean) {

        // When online is true, rows are removed outright. Otherwise they stay in the table with
        // DELETED set to 1.
        if(online) {
            for (id in ids) {
                mDataBaseHelper.use {
                    delete(
                        mTable,
                        "${mColumns.ID_DND5_TALENTO_CARACT} = {id}",
                        "id" to id
                    )
                }
            }
        } else {
            for (id in ids) {
                mDataBaseHelper.use {
                    update(
                        mTable,
                        mColumns.DELETED to 1
                    )
                        .whereArgs(
                            "${mColumns.ID_DND5_TALENTO_CARACT} = $id"
                        )
                        .exec()
                }
            }
        }
    }
}
