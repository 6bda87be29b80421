/*
 * Stores and reads attack-equipment entities in a local SQLite table through the Anko database
 * helpers. One shared instance is created lazily by getInstance and then reused. Every method
 * opens the helper with use and runs one statement, or one per id for delete. Queries map rows
 * back into entities with a class parser, list results are ordered by name, and writes copy each
 * entity field into its matching column.
 */
package br.com.sellevik.dnd5.repository

import android.annotation.SuppressLint
import android.content.Context

import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.DataBaseHelper
import br.com.sellevik.dnd5.entities.Dnd5RepoEquipAtaqueEntity

import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.update

class Dnd5RepoEquipAtaqueRepository private constructor(context: Context) : BaseRepository(context) {
    private var mDataBaseHelper = DataBaseHelper(context)
    private var mTable: String = DataBaseCons.DND5_REPO_EQUIP_ATAQUE.TABLE_NAME
    private var mColumns: DataBaseCons.DND5_REPO_EQUIP_ATAQUE.COLUMNS = DataBaseCons.DND5_REPO_EQUIP_ATAQUE.COLUMNS

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: Dnd5RepoEquipAtaqueRepository? = null
        /**
         * Only the first call builds the instance; later calls ignore their context argument, so
         * the repository keeps the context it was first given.
         */
        fun getInstance(context: Context): Dnd5RepoEquipAtaqueRepository {
            if (instance == null) {
                instance = Dnd5RepoEquipAtaqueRepository(context)
            }
            return instance as Dnd5RepoEquipAtaqueRepository
        }
    }

    /**
     * The id is written straight into the clause. The result is a list of every row whose ID
     * matches, and it is empty when none do.
     */
    override fun get(id: Int): List<Dnd5RepoEquipAtaqueEntity> {
        val where = "${mColumns.ID} = $id"
        return mDataBaseHelper.use {
            select(mTable).whereArgs(where).exec { parseList(classParser<Dnd5RepoEquipAtaqueEntity>()) }
        }
    }

    /**
     * An empty map returns every row. Otherwise each entry becomes one condition, in the map's
     * iteration order. For example, {NOME to "Adaga", PESO to null} gives "NOME = {p0} AND PESO IS
     * NULL", with p0 bound to "Adaga".
     */
    override fun getList(parameters: HashMap<String, *>): List<Dnd5RepoEquipAtaqueEntity> {
        if (parameters.isEmpty()) {
            return mDataBaseHelper.use {
                select(mTable).orderBy(mColumns.NOME).exec { parseList(classParser<Dnd5RepoEquipAtaqueEntity>()) }
            }
        } else {
            var where = ""
            val args = ArrayList<Pair<String, Any>>()

            for (item in parameters) {
                when (item.value) {
                    // Entries holding the NOT_FILTER marker add no condition and bind no argument.
                    DataBaseCons.CONDITIONS.NOT_FILTER -> {
                        // parameter is ignored in the filter
                    }
                    null -> {
                        where += "${item.key} IS NULL AND "
                    }
                    else -> {
                        // The placeholder is named from the count of values already bound. Each
                        // bound value therefore gets a distinct name, even when skipped or null
                        // entries come between them.
                        val argName = "p${args.size}"
                        where += "${item.key} = {$argName} AND "
                        args.add(argName to (item.value as Any))
                    }
                }
            }
            // drop the trailing " AND "
            if (where.isNotEmpty()) where = where.substring(0, where.length-5)
            return mDataBaseHelper.use {
                select(mTable).orderBy(mColumns.NOME).whereArgs(where, *args.toTypedArray())
                    .exec {
                        parseList(classParser<Dnd5RepoEquipAtaqueEntity>())
                    }
            }
        }
    }

    override fun insert(data: Any?) {
        // A non-null value of any other type makes this cast throw.
        val dataRepo = (data as Dnd5RepoEquipAtaqueEntity)
        mDataBaseHelper.use {
            // ID is not written here, while ID_BASE_REPO and every other field are.
            insert(
                mTable,
                mColumns.ID_BASE_REPO to dataRepo.idBaseRepo,
                mColumns.NOME to dataRepo.nome,
                mColumns.PAGINA to dataRepo.pagina,
                mColumns.PESO to dataRepo.peso,
                mColumns.DANO to dataRepo.dano,
                mColumns.TIPO to dataRepo.tipo,
                mColumns.ALCANCE to dataRepo.alcance,
                mColumns.PROPRIEDADE to dataRepo.propriedade,
                mColumns.ID_ONLINE to dataRepo.idOnline,
                mColumns.DATA_MODIFICACAO to dataRepo.dataModificacao,
                mColumns.CRIADO_POR to dataRepo.criadoPor
            )
        }
    }

    override fun update(data: Any?, id: Int) {
        val dataRepo = (data as Dnd5RepoEquipAtaqueEntity)
        mDataBaseHelper.use {
            // The same fields as insert are written, except ID_BASE_REPO, so the row keeps its
            // base-repo link. Only the row whose ID equals id is changed.
            update(
                mTable,
                mColumns.NOME to dataRepo.nome,
                mColumns.PAGINA to dataRepo.pagina,
                mColumns.PESO to dataRepo.peso,
                mColumns.DANO to dataRepo.dano,
                mColumns.TIPO to dataRepo.tipo,
                mColumns.ALCANCE to dataRepo.alcance,
                mColumns.PROPRIEDADE to dataRepo.propriedade,
                mColumns.ID_ONLINE to dataRepo.idOnline,
                mColumns.DATA_MODIFICACAO to dataRepo.dataModificacao,
                mColumns.CRIADO_POR to dataRepo.criadoPor
            )
                .whereArgs("${mColumns.ID} = $id")
                .exec()
        }
    }

    override fun delete(ids: List<Int>, online: Boolean) {
        for (id in ids) {
            mDataBaseHelper.use {
                // Matching is done on ID_BASE_REPO, not ID, so each given id removes every row
                // tied to that base repo. An empty list deletes nothing.
                delete(mTable, "${mColumns.ID_BASE_REPO} = {id}", "id" to id)
            }
        }

    }
}
