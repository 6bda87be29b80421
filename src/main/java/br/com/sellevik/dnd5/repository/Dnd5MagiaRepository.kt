/*
 * Stores and reads character spell entries in the DND5_MAGIA table through Anko's SQLite helpers
 * over a DataBaseHelper. Reads turn each row into a Dnd5PersoMagiaEntity with a class parser,
 * while insert and update write the entity's fields column by column. getList builds its WHERE
 * clause from a parameter map, and delete either removes rows or only flags them as deleted.
 * Callers get the shared instance through getInstance.
 */
package br.com.sellevik.dnd5.repository

import android.content.Context
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.DataBaseHelper
import br.com.sellevik.dnd5.entities.Dnd5PersoMagiaEntity
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.update

class Dnd5MagiaRepository private constructor(context: Context): BaseRepository(context) {
    private var mDataBaseHelper: DataBaseHelper = DataBaseHelper(context)
    private var mTable: String = DataBaseCons.DND5_MAGIA.TABLE_NAME
    private var mColumns: DataBaseCons.DND5_MAGIA.COLUMNS = DataBaseCons.DND5_MAGIA.COLUMNS

    override fun get(id: Int): List<Dnd5PersoMagiaEntity> {
        // Filters on the spell id column but still returns a list, as the base signature requires.
        val where = "${mColumns.ID_DND5_MAGIA} = $id"
        return mDataBaseHelper.use {
            select(mTable).whereArgs(where)
                .exec { parseList(classParser<Dnd5PersoMagiaEntity>())
            }
        }
    }

    /**
     * Builds an AND-joined filter in map iteration order: values equal to NOT_FILTER are skipped,
     * null values become IS NULL, and any other value becomes a named placeholder bound through
     * args. Example: {NOME: "X", ESCOLA: null} gives "NOME = {p0} AND ESCOLA IS NULL" with p0
     * bound to "X".
     */
    override fun getList(parameters: HashMap<String, *>): List<Dnd5PersoMagiaEntity> {
        var where = ""
        val args = ArrayList<Pair<String, Any>>()
        parameters.entries.forEach {
            val value = it.value
            when {
                value == DataBaseCons.CONDITIONS.NOT_FILTER -> return@forEach
                value == null -> where += "${it.key} IS NULL AND "
                else -> {
                    // The name comes from the current count of bound args, so p0, p1 and so on
                    // stay unique even when skipped or null entries come between them.
                    val name = "p${args.size}"
                    where += "${it.key} = {$name} AND "
                    args.add(name to value)
                }
            }
        }
        // Drop the trailing " AND "
        if (where.isNotEmpty()) {
            where = where.substring(0, where.length - 5)
        }

        // The branch depends on whether the map is empty, not on whether where ended up empty.
        // Both branches sort by NOME.
        return if (parameters.isNotEmpty()) {
            mDataBaseHelper.use {
                select(mTable).orderBy(mColumns.NOME).whereArgs(where, *args.toTypedArray())
                    .exec { parseList(classParser<Dnd5PersoMagiaEntity>()) }
            }
        } else {
            mDataBaseHelper.use {
                select(mTable).orderBy(mColumns.NOME)
                    .exec { parseList(classParser<Dnd5PersoMagiaEntity>()) }
            }
        }
    }

    override fun insert(data: Any?) {
        // The cast is unchecked, so null or any other type throws here before the database is
        // opened.
        val entity = data as Dnd5PersoMagiaEntity

        mDataBaseHelper.use {
            // ID_DND5_MAGIA and DELETED are not given values by this insert.
            insert(mTable,
                mColumns.ID_DND5_PERSONAGEM to entity.idDnd5Perso,
                mColumns.NIVEL to entity.nivel,
                mColumns.MEMORIZADA to entity.memorizada,
                mColumns.NOME to entity.nome,
                mColumns.ESCOLA to entity.escola,
                mColumns.TEMPO_CONJURACAO to entity.tempoConjuracao,
                mColumns.ALCANCE to entity.alcance,
                mColumns.COMPONENTE to entity.componente,
                mColumns.MATERIAL to entity.material,
                mColumns.DURACAO to entity.duracao,
                mColumns.DESCRICAO to entity.descricao,
                mColumns.PAGINA to entity.pagina,
                mColumns.ID_ONLINE to entity.idOnline,
                mColumns.DATA_MODIFICACAO to entity.dataModificacao)
        }
    }

    override fun update(data: Any?, id: Int) {
        val entity = data as Dnd5PersoMagiaEntity

        mDataBaseHelper.use {
            // Unlike insert, ID_DND5_PERSONAGEM is not written, so an update keeps the spell on
            // its current character.
            update(mTable,
                mColumns.NIVEL to entity.nivel,
                mColumns.MEMORIZADA to entity.memorizada,
                mColumns.NOME to entity.nome,
                mColumns.ESCOLA to entity.escola,
                mColumns.TEMPO_CONJURACAO to entity.tempoConjuracao,
                mColumns.ALCANCE to entity.alcance,
                mColumns.COMPONENTE to entity.componente,
                mColumns.MATERIAL to entity.material,
                mColumns.DURACAO to entity.duracao,
                mColumns.DESCRICAO to entity.descricao,
                mColumns.PAGINA to entity.pagina,
                mColumns.ID_ONLINE to entity.idOnline,
                mColumns.DATA_MODIFICACAO to entity.dataModificacao)
                .whereArgs("${mColumns.ID_DND5_MAGIA} = $id")
                .exec()
        }
    }

    override fun delete(ids: List<Int>, online: Boolean) {
        // When online is true, each row is removed. Otherwise, each row is kept and only its
        // DELETED column is set to 1. Each id opens its own use block.
        if (online) {
            for (id in ids) {
                mDataBaseHelper.use {
                    delete(mTable, "${mColumns.ID_DND5_MAGIA} = {id}",
                        "id" to id)
                }
            }
        } else {
            for (id in ids) {
                mDataBaseHelper.use {
                    update(mTable, mColumns.DELETED to 1).whereArgs(
                        "${mColumns.ID_DND5_MAGIA} = $id"
                    ).exec()
                }
            }
        }
    }

    companion object {
        private var instance: Dnd5MagiaRepository? = null
        /**
         * Creates the instance lazily. Only the context from the first call is kept, and later
         * contexts are ignored.
         */
        fun getInstance(context: Context): Dnd5MagiaRepository {
            if (instance == null) { instance =
                Dnd5MagiaRepository(context)
            }
            return instance!!
        }
    }
}
