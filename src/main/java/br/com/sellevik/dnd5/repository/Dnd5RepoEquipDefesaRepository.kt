/*
 * Stores and reads defensive equipment rows in one local table through Anko's SQLite helpers. One
 * shared instance from getInstance owns a DataBaseHelper and runs each query inside its use block.
 * Reads parse rows into Dnd5RepoEquipDefesaEntity, and writes map entity fields to columns one by
 * one.
 */
package br.com.sellevik.dnd5.repository

import android.annotation.SuppressLint
import android.content.Context

import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.constants.DataBaseCons.CONDITIONS
import br.com.sellevik.base.constants.DataBaseCons.DND5_REPO_EQUIP_DEFESA
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.DataBaseHelper
import br.com.sellevik.dnd5.entities.Dnd5RepoEquipDefesaEntity

import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.update

class Dnd5RepoEquipDefesaRepository private constructor(context: Context) : BaseRepository(context) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var INSTANCE: Dnd5RepoEquipDefesaRepository? = null

        /**
         * The first call creates the instance and keeps its context. Later calls return that same
         * instance and ignore the context they pass.
         */
        fun getInstance(context: Context): Dnd5RepoEquipDefesaRepository {
            if (INSTANCE == null){
                INSTANCE = Dnd5RepoEquipDefesaRepository(context)
            }

            return INSTANCE as Dnd5RepoEquipDefesaRepository
        }
    }

    private var mDataBaseHelper:  DataBaseHelper                            = DataBaseHelper(context)
    private var mTable:           String                                    = DND5_REPO_EQUIP_DEFESA.TABLE_NAME
    private var mColumns:         DataBaseCons.DND5_REPO_EQUIP_DEFESA.COLUMNS   = DND5_REPO_EQUIP_DEFESA.COLUMNS

    override fun get(id: Int): List<Dnd5RepoEquipDefesaEntity> {
        // The Int id goes straight into the clause, so an id of 7 selects rows whose ID column
        // equals 7.
        var where: String = "${mColumns.ID} = $id"

        // Returns a list rather than one entity, and the list is empty when no row matches.
        return mDataBaseHelper.use { select(mTable).whereArgs(where).exec { parseList(classParser<Dnd5RepoEquipDefesaEntity>()) } }
    }

    override fun getList(parameters: HashMap<String, *>): List<Dnd5RepoEquipDefesaEntity> {

        if (parameters.isNotEmpty()){

            var where: String = ""
            val args = ArrayList<Pair<String, Any>>()

            for (parameter in parameters){

                val value = parameter.value

                // Entries marked NOT_FILTER add nothing, so a map holding only such entries leaves
                // where empty.
                if (value != CONDITIONS.NOT_FILTER){

                    // Null uses IS NULL because "= NULL" matches no row in SQL.
                    if (value == null){
                        where += "${parameter.key} IS NULL AND "
                    }else{
                        // Placeholders are numbered by how many arguments exist so far. Two
                        // non-null values give {p0} and {p1}, which whereArgs fills from the
                        // matching named pairs.
                        val argName = "p${args.size}"
                        where += "${parameter.key} = {$argName} AND "
                        args.add(argName to value)
                    }
                }
            }

            // Drop the trailing " AND "
            if (where.isNotEmpty()) where = where.substring(0, where.length-5)

            // Filtered results are sorted by the NOME column, as in the unfiltered branch.
            return mDataBaseHelper.use { select(mTable).orderBy(mColumns.NOME).whereArgs(where, *args.toTypedArray()).exec { parseList(classParser<Dnd5RepoEquipDefesaEntity>()) }}

        }

        // An empty parameter map returns every row, sorted by NOME.
        return mDataBaseHelper.use { select(mTable).orderBy(mColumns.NOME).exec { parseList(classParser<Dnd5RepoEquipDefesaEntity>()) } }
    }

    override fun insert(data: Any?){
        // The cast throws if data is null or another type. After it, data is used as the entity.
        data as Dnd5RepoEquipDefesaEntity
        // The ID column is not written here.
        mDataBaseHelper.use { insert(mTable, mColumns.ID_BASE_REPO to data.idBaseRepo,
                mColumns.NOME to data.nome,
                mColumns.PAGINA to data.pagina,
                mColumns.PESO to data.peso,
                mColumns.CA to data.ca,
                mColumns.FURTIVIDADE to data.furtividade,
                mColumns.FORCA to data.forca,
                mColumns.PROPRIEDADE to data.propriedade,
                mColumns.ID_ONLINE to data.idOnline,
                mColumns.DATA_MODIFICACAO to data.dataModificacao,
                mColumns.CRIADO_POR to data.criadoPor)
        }
    }

    override fun update(data: Any?, id: Int){
        data as Dnd5RepoEquipDefesaEntity
        // ID_BASE_REPO is left out, so an update keeps the value set at insert. Only the row whose
        // ID equals id changes.
        mDataBaseHelper.use {  update(mTable,
                mColumns.NOME to data.nome,
                mColumns.PAGINA to data.pagina,
                mColumns.PESO to data.peso,
                mColumns.CA to data.ca,
                mColumns.FURTIVIDADE to data.furtividade,
                mColumns.FORCA to data.forca,
                mColumns.PROPRIEDADE to data.propriedade,
                mColumns.ID_ONLINE to data.idOnline,
                mColumns.DATA_MODIFICACAO to data.dataModificacao,
                mColumns.CRIADO_POR to data.criadoPor).whereArgs("${mColumns.ID} = $id").exec()
        }
    }

    override fun delete(ids: List<Int>, online: Boolean) {
        for (id in ids){
            // Each id is matched against ID_BASE_REPO, not ID, so one id can remove several rows.
            // Each id runs in its own use block, and an empty list deletes nothing.
            mDataBaseHelper.use { delete(mTable, "${mColumns.ID_BASE_REPO} = {id}", "id" to id) }
        }
    }
}
