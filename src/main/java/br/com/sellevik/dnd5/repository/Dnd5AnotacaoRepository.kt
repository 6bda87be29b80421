/*
 * Reads and writes character annotation rows in one SQLite table, using a DataBaseHelper and
 * Anko's query builders. Callers take the shared instance from getInstance, then fetch rows by id
 * or by filters, insert or update from a Dnd5PersoAnotacaoEntity, and delete by id. Each operation
 * opens its own use block on the helper.
 */
package br.com.sellevik.dnd5.repository

import android.content.Context

import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.DataBaseHelper
import br.com.sellevik.dnd5.entities.Dnd5PersoAnotacaoEntity

import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.update

class Dnd5AnotacaoRepository private constructor(context: Context) : BaseRepository(context){
    companion object {
        private var instance: Dnd5AnotacaoRepository? = null
        /**
         * Only the first call builds the repository with its context; every later call returns
         * that same object and ignores the context it passes.
         */
        fun getInstance(context: Context): Dnd5AnotacaoRepository {
            if (instance == null)
                instance = Dnd5AnotacaoRepository(context)

            return instance as Dnd5AnotacaoRepository
        }
    }

    private val mDataBaseHelper = DataBaseHelper(context)
    private var mTable = DataBaseCons.DND5_ANOTACAO.TABLE_NAME
    private var mColumns = DataBaseCons.DND5_ANOTACAO.COLUMNS

    override fun get(id: Int): List<Dnd5PersoAnotacaoEntity> {
        // The id goes straight into the where text. The result is a list, which is empty when no
        // row matches.
        var where = "${mColumns.ID_DND5_ANOTACAO} = $id"
        return mDataBaseHelper.use {
            select(mTable)
                    .whereArgs(where)
                    .exec {
                        parseList(classParser())
                    }
        }
    }

    override fun getList(parameters: HashMap<String, *>): List<Dnd5PersoAnotacaoEntity> {
        var where = ""
        val args = ArrayList<Pair<String, Any>>()
        // Entries whose value equals NOT_FILTER are skipped, and null values become IS NULL tests.
        // For example, {NOME: "x", ID_ONLINE: null} gives "NOME = {p0} AND ID_ONLINE IS NULL",
        // with p0 bound to "x".
        for ((key, value) in parameters) {
            if (value != DataBaseCons.CONDITIONS.NOT_FILTER)
                if (value == null)
                    where += "$key IS NULL AND "
                else {
                    where += "$key = {p${args.size}} AND "
                    args.add("p${args.size}" to value)
                }
        }
        // Drop the trailing " AND "
        if (where.isNotEmpty())
            where = where.substring(0, where.length - 5)

        // The branch depends on whether the map is empty, not on whether any filter survived.
        return if (!parameters.isEmpty())
            mDataBaseHelper.use {
                select(mTable)
                        .whereArgs(where, *args.toTypedArray())
                        .orderBy(mColumns.NOME)
                        .exec {
                            parseList(classParser())
                        }
            }
        else
            mDataBaseHelper.use {
                select(mTable)
                        .orderBy(mColumns.NOME)
                        .exec {
                            parseList(classParser())
                        }
            }
    }

    override fun insert(data: Any?) {
        // The cast throws if data is null or is not an annotation entity.
        var entity = (data as Dnd5PersoAnotacaoEntity)
        mDataBaseHelper.use {
            insert(mTable,
                    mColumns.ID_DND5_PERSONAGEM to entity.idDnd5Perso,
                    mColumns.NOME to entity.nome,
                    mColumns.DESCRICAO to entity.descricao,
                    mColumns.ID_ONLINE to entity.idOnline,
                    mColumns.DATA_MODIFICACAO to entity.dataModificacao)
        }
    }

    override fun update(data: Any?, id: Int) {
        var entity = (data as Dnd5PersoAnotacaoEntity)
        mDataBaseHelper.use {
            // Only the name, description, online id and modification date change; the character id
            // is left as stored.
            update(mTable,
                    mColumns.NOME to entity.nome,
                    mColumns.DESCRICAO to entity.descricao,
                    mColumns.ID_ONLINE to entity.idOnline,
                    mColumns.DATA_MODIFICACAO to entity.dataModificacao)
                    .whereArgs("${mColumns.ID_DND5_ANOTACAO} = $id")
                    .exec()
        }
    }

    /**
     * When online is true, each row is removed from the table. Otherwise each row stays and only
     * its DELETED flag is set to 1. An empty list does nothing.
     */
    override fun delete(ids: List<Int>, online: Boolean) {
        if (online)
            for (id in ids)
                mDataBaseHelper.use {
                    delete(mTable, "${mColumns.ID_DND5_ANOTACAO} = {id}", "id" to id)
                }
        else
            for (id in ids)
                mDataBaseHelper.use {
                    update(mTable, mColumns.DELETED to 1)
                            .whereArgs("${mColumns.ID_DND5_ANOTACAO} = $id")
                            .exec()
                }
    }

}
