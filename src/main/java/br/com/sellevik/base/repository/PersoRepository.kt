/*
 * Reads and writes character rows in the PERSONAGEM table through one shared instance returned by
 * getInstance. Each operation opens the database with DataBaseHelper.use and builds a where clause
 * from an id or a parameter map. Query results are mapped to PersoEntity by Anko's class parser.
 * Deletion either removes rows or only flags them, depending on the online argument.
 */
package br.com.sellevik.base.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import br.com.sellevik.base.constants.DataBaseCons.CONDITIONS
import br.com.sellevik.base.constants.DataBaseCons.PERSONAGEM
import br.com.sellevik.base.constants.DataBaseCons.SISTEMA
import br.com.sellevik.base.entities.PersoEntity

import java.util.HashMap

import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.update

@Suppress("UNCHECKED_CAST")
class PersoRepository private constructor(context: Context): BaseRepository(context) {

    companion object {

        private var INSTANCE: PersoRepository? = null

        /**
         * Creates the instance on the first call and returns that same instance afterwards, so
         * only the first caller's context is kept.
         */
        fun getInstance(context: Context): PersoRepository {
            if (INSTANCE == null) {
                INSTANCE = PersoRepository(context)
            }
            return INSTANCE as PersoRepository
        }
    }

    private var mContext = context
    private var mTable = PERSONAGEM.TABLE_NAME
    private var mDataBaseHelper = DataBaseHelper(mContext)
    private var mColumns = PERSONAGEM.COLUMNS

    /**
     * Filters on the character id column and returns the parsed rows, an empty list when nothing
     * matches.
     */
    override fun get(id: Int): List<PersoEntity> {
        val where = mColumns.ID_PERSONAGEM + " = " + id
        return mDataBaseHelper.use {
            return@use this.select(mTable)
                    .whereArgs(where)
                    .exec {
                        return@exec this.parseList(classParser<PersoEntity>())
                    }
        }
    }

    /**
     * Keys are used as column names, and each entry adds one condition joined by AND, skipping
     * values equal to CONDITIONS.NOT_FILTER; for example, entries a=3 and b=null give "a = 3 AND b
     * IS NULL", in map iteration order.
     */
    override fun getList(parameters: HashMap<String, *>): List<PersoEntity> {
        var where = ""
        parameters.forEach { (key, value) ->
            if (value != CONDITIONS.NOT_FILTER) {
                when(value) {
                    null -> {
                        where += "$key IS NULL AND "
                    }
                    else -> {
                        where += "$key = $value AND "
                    }
                }
            }
        }
        // Drops the separator left after the last appended condition.
        if (where.isNotEmpty()) {
            where = where.substring(0, where.length - " AND ".length)
        }
        // An empty map returns every row; otherwise the built clause is applied, and both branches
        // sort by name.
        return if (parameters.isNotEmpty()) {
            mDataBaseHelper.use {
                return@use this.select(mTable)
                        .orderBy(mColumns.NOME)
                        .whereArgs(where)
                        .exec {
                            return@exec this.parseList(classParser<PersoEntity>())
                        }
            }
        } else {
            mDataBaseHelper.use {
                return@use this.select(mTable)
                        .orderBy(mColumns.NOME)
                        .exec {
                            return@exec this.parseList(classParser<PersoEntity>())
                        }
            }
        }
    }

    /**
     * System and user are not read from the entity: system is always SISTEMA.DND5 and user is
     * always 1.
     */
    override fun insert(data: Any?) {
        val valueData = data as PersoEntity
        mDataBaseHelper.use {
            insert(mTable,
                    mColumns.NOME to valueData.nome,
                    mColumns.TITULO to valueData.titulo,
                    mColumns.IMAGEM to valueData.imagem,
                    mColumns.SISTEMA to SISTEMA.DND5,
                    mColumns.USUARIO to 1,
                    mColumns.ID_ONLINE to valueData.idOnline,
                    mColumns.DATA_MODIFICACAO to valueData.dataModificacao
            )
        }
    }

    /**
     * Only name, title, image, online id and modification date change; system, user and the
     * deleted flag keep their stored values.
     */
    override fun update(data: Any?, id: Int) {
        val valueData = data as PersoEntity
        mDataBaseHelper.use {
            update(mTable,
                    mColumns.NOME to valueData.nome,
                    mColumns.TITULO to valueData.titulo,
                    mColumns.IMAGEM to valueData.imagem,
                    mColumns.ID_ONLINE to valueData.idOnline,
                    mColumns.DATA_MODIFICACAO to valueData.dataModificacao
            ).whereArgs(mColumns.ID_PERSONAGEM + " = " + id)
                    .exec()
        }
    }

    override fun delete(ids: List<Int>, online: Boolean) {
        if (online) { // Deleta permanentemente
            for (id in ids) {
                // Anko fills the {id} placeholder from the paired argument, and each id gets its
                // own use block and delete statement.
                mDataBaseHelper.use {
                    delete(mTable,
                            "${mColumns.ID_PERSONAGEM} = {id}",
                            "id" to id
                    )
                }
            }
        } else { // Movendo para lixeira
            for (id in ids) {
                mDataBaseHelper.use {
                    // The row stays in the table and only DELETED is set to 1, so get and getList
                    // still return it unless a DELETED filter is passed.
                    update(mTable,
                            mColumns.DELETED to 1
                    ).whereArgs(mColumns.ID_PERSONAGEM + " = " + id)
                            .exec()
                }
            }
        }
    }
}
