/*
 * Stores and reads a D&D 5 character's attack equipment in a local SQLite table through Anko's
 * database DSL, using one repository instance shared across the process. Each method opens the
 * helper with use, builds a where clause, and, for reads, maps rows into entities with
 * classParser. getList turns a map of column filters into an AND clause with named parameters.
 * delete either removes rows or only flags them, depending on its online flag.
 */
package br.com.sellevik.dnd5.repository

import android.content.Context

import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.DataBaseHelper
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipAtaqueEntity

import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.update

class Dnd5EquipAtaqueRepository private constructor (context: Context): BaseRepository(context) {

    companion object {

        private var instance: Dnd5EquipAtaqueRepository? = null

        /**
         * Builds the instance on the first call and returns the cached one afterward, so the
         * context passed on later calls is ignored.
         */
        fun getInstance(context: Context): Dnd5EquipAtaqueRepository {
            if(instance == null){
                instance = Dnd5EquipAtaqueRepository(context)
            }

            return instance as Dnd5EquipAtaqueRepository
        }

    }

    private var mDataBaseHelper = DataBaseHelper(context)
    private var mTable = DataBaseCons.DND5_EQUIP_ATAQUE.TABLE_NAME
    private var mColumns = DataBaseCons.DND5_EQUIP_ATAQUE.COLUMNS

    /**
     * The id is written straight into the SQL text. The result is a list, which is empty when no
     * row has that id.
     */
    override fun get(id: Int): List<Dnd5PersoEquipAtaqueEntity> {

        val where = "${mColumns.ID_DND5_EQUIP_ATAQUE} = $id"

        return mDataBaseHelper.use { select(mTable).whereArgs(where).exec {
            parseList(classParser<Dnd5PersoEquipAtaqueEntity>())
        } }

    }

    override fun getList(parameters: HashMap<String, *>): List<Dnd5PersoEquipAtaqueEntity> {

        var where = ""
        val args = ArrayList<Pair<String, Any>>()
        // Entries equal to NOT_FILTER are skipped, and null values become IS NULL tests. Every
        // other value gets a named placeholder numbered by args.size, e.g. NOME to "Arco" as the
        // first bound entry gives "NOME = {p0} AND ".
        parameters.entries.forEach { hash ->
            if(hash.value != DataBaseCons.CONDITIONS.NOT_FILTER) {
                if (hash.value == null)
                    where += "${hash.key} IS NULL AND "
                else {
                    where += "${hash.key} = {p${args.size}} AND "
                    // args.size is read before the add, so this name matches the placeholder just
                    // appended to where.
                    args.add("p${args.size}" to hash.value!!)
                }

            }
        }
        // Drop the trailing " AND "
        if (where.isNotEmpty())
            where = where.substring(0, where.length - 5)

        // The branch tests the map rather than where, and both branches sort by NOME.
        return if(parameters.isNotEmpty()) {
            mDataBaseHelper.use {
                select(mTable).orderBy(mColumns.NOME).whereArgs(where, *args.toTypedArray()).exec {
                    parseList(classParser<Dnd5PersoEquipAtaqueEntity>())
                }
            }
        } else {
            mDataBaseHelper.use {
                select(mTable).orderBy(mColumns.NOME).exec {
                    parseList(classParser<Dnd5PersoEquipAtaqueEntity>())
                }
            }
        }

    }

    override fun insert(data: Any?) {

        // The cast throws for null or any other type.
        val entity = data as Dnd5PersoEquipAtaqueEntity

        mDataBaseHelper.use {
            // The row's own id and DELETED are not set here, so they take whatever the table
            // assigns.
            insert(
                    mTable,
                    mColumns.ID_DND5_PERSONAGEM to entity.idDnd5Perso,
                    mColumns.QUANTIDADE to entity.quantidade,
                    mColumns.NOME to entity.nome,
                    mColumns.PAGINA to entity.pagina,
                    mColumns.PESO to entity.peso,
                    mColumns.ATAQUE to entity.ataque,
                    mColumns.DANO to entity.dano,
                    mColumns.TIPO to entity.tipo,
                    mColumns.ALCANCE to entity.alcance,
                    mColumns.MUNICAO to entity.municao,
                    mColumns.PROPRIEDADE to entity.propriedade,
                    mColumns.ID_ONLINE to entity.idOnline,
                    mColumns.DATA_MODIFICACAO to entity.dataModificacao
            )
        }

    }

    override fun update(data: Any?, id: Int) {

        val entity = data as Dnd5PersoEquipAtaqueEntity

        mDataBaseHelper.use {
            // The character id is not written, so an update never moves an item to another
            // character; DELETED is also left as it was.
            update(
                    mTable,
                    mColumns.QUANTIDADE to entity.quantidade,
                    mColumns.NOME to entity.nome,
                    mColumns.PAGINA to entity.pagina,
                    mColumns.PESO to entity.peso,
                    mColumns.ATAQUE to entity.ataque,
                    mColumns.DANO to entity.dano,
                    mColumns.TIPO to entity.tipo,
                    mColumns.ALCANCE to entity.alcance,
                    mColumns.MUNICAO to entity.municao,
                    mColumns.PROPRIEDADE to entity.propriedade,
                    mColumns.ID_ONLINE to entity.idOnline,
                    mColumns.DATA_MODIFICACAO to entity.dataModificacao
            ).whereArgs("${mColumns.ID_DND5_EQUIP_ATAQUE} = $id").exec()
        }

    }

    /**
     * online true removes rows for good with a bound id, while false only sets DELETED to 1. Each
     * id runs in its own use block, so a failure partway leaves earlier ids already processed.
     */
    override fun delete(ids: List<Int>, online: Boolean) {

        if(online) {
            for(id in ids) {
                mDataBaseHelper.use {
                    delete(
                            mTable,
                            "${mColumns.ID_DND5_EQUIP_ATAQUE} = {id}",
                            "id" to id
                    )
                }
            }
        } else {
            // Soft delete: only flag the rows
            for(id in ids) {
                mDataBaseHelper.use {
                    update(
                            mTable,
                            mColumns.DELETED to 1
                    ).whereArgs("${mColumns.ID_DND5_EQUIP_ATAQUE} = $id").exec()

                }
            }
        }

    }

}
