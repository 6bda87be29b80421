/*
 * Stores and reads a character's general equipment rows in a local SQLite table through Anko's
 * database DSL. One shared repository instance, created on the first getInstance call, keeps a
 * DataBaseHelper and opens it for each operation through use. Reads turn each row into a
 * Dnd5PersoEquipGeralEntity with classParser, so the table's columns must line up with a
 * constructor of that entity. Writes insert rows, update them by id, or either remove them or flag
 * them deleted.
 */
package br.com.sellevik.dnd5.repository

import android.content.Context

import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.DataBaseHelper
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipGeralEntity

import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.update

class Dnd5EquipGeralRepository private constructor(context: Context) : BaseRepository(context) {

    private val mDataBaseHelper = DataBaseHelper(context)
    private var mTable = DataBaseCons.DND5_EQUIP_GERAL.TABLE_NAME
    private var mColumns = DataBaseCons.DND5_EQUIP_GERAL.COLUMNS

    companion object {

        private var instance: Dnd5EquipGeralRepository? = null

        /**
         * The context passed on the first call is kept for the life of the instance, and contexts
         * passed on later calls are ignored.
         */
        fun getInstance(context: Context) : Dnd5EquipGeralRepository {
            if (instance == null) {
                instance = Dnd5EquipGeralRepository(context)
            }
            return instance!!
        }
    }

    /**
     * Matches on the row id but still returns a list, which is empty when no row has that id; the
     * id is written straight into the where text.
     */
    override fun get(id: Int):List<Dnd5PersoEquipGeralEntity> {
        val where = "${mColumns.ID_DND5_EQUIP_GERAL} = $id"
        return mDataBaseHelper.use {
            select(mTable)
                .whereArgs(where)
                .exec {
                    parseList(classParser())
                }
        }
    }

    /**
     * Entries whose value is NOT_FILTER are skipped, null values become "key IS NULL" with no
     * argument, and other values become "key = {pN}", where N is the current argument count. For
     * example, {NOME: "Corda", PESO: null} gives "NOME = {p0} AND PESO IS NULL", although the
     * clause order follows the map's iteration order.
     */
    override fun getList(parameters: HashMap<String, *>):List<Dnd5PersoEquipGeralEntity> {
        var where = ""
        val args = ArrayList<Pair<String, Any>>()
        parameters.forEach {
            if (it.value != DataBaseCons.CONDITIONS.NOT_FILTER) {
                if (it.value == null)
                    where += "${it.key} IS NULL" + " AND "
                else {
                    where += "${it.key} = {p${args.size}}" + " AND "
                    args.add("p${args.size}" to it.value!!)
                }
            }
        }

        // Drop the trailing " AND "
        if (where.isNotEmpty())
            where = where.substring(0, where.length - 5)

        // An empty map skips whereArgs and returns every row, sorted by name.
        return if (parameters.isNotEmpty()) {
            mDataBaseHelper.use {
                select(mTable)
                    .orderBy(mColumns.NOME)
                    .whereArgs(where, *args.toTypedArray())
                    .exec {
                        parseList(classParser())
                    }
            }
        } else {
            mDataBaseHelper.use {
                select(mTable)
                    .orderBy(mColumns.NOME)
                    .exec {
                        parseList(classParser())
                    }
            }
        }
    }

    override fun insert(data: Any?) {
        // Any other type, or null, fails the cast with a ClassCastException.
        val entity = data as Dnd5PersoEquipGeralEntity
        mDataBaseHelper.use {
            // ID_DND5_EQUIP_GERAL and DELETED are not written.
            insert(mTable,
                mColumns.ID_DND5_PERSONAGEM to entity.idDnd5Perso,
                mColumns.QUANTIDADE to entity.quantidade,
                mColumns.NOME to entity.nome,
                mColumns.PAGINA to entity.pagina,
                mColumns.PESO to entity.peso,
                mColumns.PROPRIEDADE to entity.propriedade,
                mColumns.ID_ONLINE to entity.idOnline,
                mColumns.DATA_MODIFICACAO to entity.dataModificacao
            )
        }
    }

    override fun update(data: Any?, id: Int) {
        // The owning character id is not written, so an update never moves a row to another
        // character.
        val entity = data as Dnd5PersoEquipGeralEntity
        mDataBaseHelper.use {
            update(mTable,
                mColumns.QUANTIDADE to entity.quantidade,
                mColumns.NOME to entity.nome,
                mColumns.PAGINA to entity.pagina,
                mColumns.PESO to entity.peso,
                mColumns.PROPRIEDADE to entity.propriedade,
                mColumns.ID_ONLINE to entity.idOnline,
                mColumns.DATA_MODIFICACAO to entity.dataModificacao
            ).whereArgs("${mColumns.ID_DND5_EQUIP_GERAL} = $id")
                .exec()
        }
    }

    /**
     * When online is true, each row is removed for good; otherwise DELETED is set to 1 and the row
     * is kept. Each id runs in its own use block, and an empty list does nothing.
     */
    override fun delete(ids: List<Int>, online: Boolean) {
        if (online) {
            for (id in ids) {
                mDataBaseHelper.use {
                    delete(mTable,
                        "${mColumns.ID_DND5_EQUIP_GERAL} = {id}",
                        "id" to id
                    )
                }
            }
        } else {
            for (id in ids) {
                mDataBaseHelper.use {
                    update(mTable,
                        mColumns.DELETED to 1
                    ).whereArgs("${mColumns.ID_DND5_EQUIP_GERAL} = $id")
                        .exec()
                }
            }
        }
    }
}
