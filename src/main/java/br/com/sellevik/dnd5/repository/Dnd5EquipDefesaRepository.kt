/*
 * Keeps a character's defensive equipment rows in one local SQLite table, using Anko's database
 * helpers. Callers get the single shared instance through getInstance. Its init step sets a
 * DataBaseHelper, the table name and the column constants once, and each method opens its own use
 * block on that helper. Reads turn rows into Dnd5PersoEquipDefesaEntity objects and sort lists by
 * name. Writes copy entity fields into columns. Delete either removes rows or sets a flag on them.
 */
package br.com.sellevik.dnd5.repository

import android.content.Context

import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.DataBaseHelper
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipDefesaEntity

import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.update

class Dnd5EquipDefesaRepository private constructor(context: Context) : BaseRepository(context) {

    private var mDataBaseHelper: DataBaseHelper
    private var mTable: String
    private var mColumns: DataBaseCons.DND5_EQUIP_DEFESA.COLUMNS


    init {
        this.mDataBaseHelper = DataBaseHelper(context)
        this.mTable = DataBaseCons.DND5_EQUIP_DEFESA.TABLE_NAME
        this.mColumns = DataBaseCons.DND5_EQUIP_DEFESA.COLUMNS
    }

    companion object {
        private var instance: Dnd5EquipDefesaRepository? = null

        /**
         * Builds the instance on the first call only; later calls ignore their context and return
         * that first instance.
         */
        fun getInstance(context: Context): Dnd5EquipDefesaRepository {
            if (this.instance === null) this.instance = Dnd5EquipDefesaRepository(context)
            return this.instance!!
        }
    }

    override fun get(id: Int): List<Dnd5PersoEquipDefesaEntity> {
        // The id is an Int and is written straight into the clause; if no row matches, the list is
        // empty.
        val where =  this.mColumns.ID_DND5_EQUIP_DEFESA + " = " + id

        return this.mDataBaseHelper.use {
            select(this@Dnd5EquipDefesaRepository.mTable).whereArgs(where)
                .exec { parseList(classParser<Dnd5PersoEquipDefesaEntity>()) }
        }
    }

    override fun getList(parameters: HashMap<String, *>): List<Dnd5PersoEquipDefesaEntity> {
        var where = ""
        val args = ArrayList<Pair<String, Any>>()
        // Each non-null value gets a named placeholder (p0, p1, ...) that is bound through args; a
        // null value becomes IS NULL, because "= NULL" matches no row in SQL. For example, {nome:
        // "Escudo", pagina: null} gives "nome = {p0} AND pagina IS NULL".
        for ((key, value) in parameters){
            // A value equal to NOT_FILTER adds no condition for its key.
            if(value == DataBaseCons.CONDITIONS.NOT_FILTER) continue
            when {
                value != null -> { where += "$key = {p${args.size}} AND "; args.add("p${args.size}" to value) }
                else -> where += "$key IS NULL AND "
            }
        }
        // Drop the trailing " AND "
        if (where.length >= 5) where = where.substring(0, where.length - 5)

        // An empty map returns every row, sorted by name.
        if(parameters.isEmpty()) {
            return this.mDataBaseHelper.use {
                select(this@Dnd5EquipDefesaRepository.mTable).orderBy(mColumns.NOME)
                    .exec { parseList(classParser<Dnd5PersoEquipDefesaEntity>()) }
            }
        }
        else {
            return this.mDataBaseHelper.use {
                select(this@Dnd5EquipDefesaRepository.mTable).orderBy(mColumns.NOME)
                    .whereArgs(where, *args.toTypedArray()).exec { parseList(classParser<Dnd5PersoEquipDefesaEntity>()) }
            }
        }
    }

    override fun insert(data: Any?) {
        this.mDataBaseHelper.use {
            // Casting anything other than this entity, including null, throws ClassCastException.
            with(data as Dnd5PersoEquipDefesaEntity){
                insert(
                    this@Dnd5EquipDefesaRepository.mTable,
                    mColumns.ID_DND5_PERSONAGEM to idDnd5Perso,
                    mColumns.QUANTIDADE to quantidade,
                    mColumns.NOME to nome,
                    mColumns.PAGINA to pagina,
                    mColumns.PESO to peso,
                    mColumns.CA to ca,
                    mColumns.FURTIVIDADE to furtividade,
                    mColumns.FORCA to forca,
                    mColumns.PROPRIEDADE to propriedade,
                    mColumns.ID_ONLINE to idOnline,
                    mColumns.DATA_MODIFICACAO to dataModificacao
                )
            }
        }

    }

    override fun update(data: Any?, id: Int) {
        println(data)
        this.mDataBaseHelper.use {
            with(data as Dnd5PersoEquipDefesaEntity){
                // Writes every column except the character id and the row key, and only on the row
                // whose key equals id.
                update(
                    this@Dnd5EquipDefesaRepository.mTable,
                    mColumns.QUANTIDADE to this.quantidade,
                    mColumns.NOME to this.nome,
                    mColumns.PAGINA to this.pagina,
                    mColumns.PESO to this.peso,
                    mColumns.CA to this.ca,
                    mColumns.FURTIVIDADE to this.furtividade,
                    mColumns.FORCA to this.forca,
                    mColumns.PROPRIEDADE to this.propriedade,
                    mColumns.ID_ONLINE to this.idOnline,
                    mColumns.DATA_MODIFICACAO to this.dataModificacao
                ).whereArgs(mColumns.ID_DND5_EQUIP_DEFESA + " = " + id).exec()
            }
        }
    }

    // Online removes the rows; otherwise they are only flagged as deleted
    override fun delete(ids: List<Int>, online: Boolean) {
        if(online) {
            for (idDelete in ids) {
                // Each id is deleted in its own use block with a bound {id} argument; an id with
                // no row deletes nothing.
                this.mDataBaseHelper.use { delete(this@Dnd5EquipDefesaRepository.mTable, mColumns.ID_DND5_EQUIP_DEFESA + " = {id}", "id" to idDelete) }
            }
        }else{
            for (idDelete in ids) {
                // Sets DELETED to 1 and leaves the row in the table.
                this.mDataBaseHelper.use { update(this@Dnd5EquipDefesaRepository.mTable, mColumns.DELETED to 1).whereArgs(mColumns.ID_DND5_EQUIP_DEFESA + " = " + idDelete).exec() }
            }
        }
    }

}
