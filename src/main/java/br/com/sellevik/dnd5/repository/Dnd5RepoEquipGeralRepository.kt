/*
 * Reads and writes rows of one database table through Anko's database helpers, turning each row
 * into a Dnd5RepoEquipGeralEntity and back. A single shared instance is reached through
 * getInstance. Every method runs its query inside mDataBaseHelper.use with the table name and
 * column names taken from DataBaseCons. Reads return lists parsed by classParser, which maps a
 * row's columns onto the entity's constructor. Writes cast the incoming value to the entity and
 * bind its fields to named columns.
 */
package br.com.sellevik.dnd5.repository

import android.annotation.SuppressLint
import android.content.Context
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.DataBaseHelper
import br.com.sellevik.dnd5.entities.Dnd5RepoEquipGeralEntity
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.update
import org.jetbrains.anko.db.delete

class Dnd5RepoEquipGeralRepository private constructor(context: Context): BaseRepository(context) {

    companion object {

        @SuppressLint("StaticFieldLeak")
        private var INSTANCE: Dnd5RepoEquipGeralRepository? = null

        /**
         * Only the first call builds the repository. Later calls return that same object and
         * ignore the context they pass, so the first context is held for the life of the process.
         */
        fun getInstance(context: Context): Dnd5RepoEquipGeralRepository {
            if (INSTANCE == null) {
                INSTANCE = Dnd5RepoEquipGeralRepository(context)
            }
            return INSTANCE as Dnd5RepoEquipGeralRepository
        }
    }

    private var mDataBaseHelper: DataBaseHelper = DataBaseHelper(context)
    private var mTable = DataBaseCons.DND5_REPO_EQUIP_GERAL.TABLE_NAME
    private var mColumns = DataBaseCons.DND5_REPO_EQUIP_GERAL.COLUMNS

    override fun get(id: Int): List<Dnd5RepoEquipGeralEntity> {

        // The id is joined straight into the where text instead of being bound as an argument. The
        // result is a list, which is empty when no row has that ID.
        val lWhere = mColumns.ID + " = " + id
        return mDataBaseHelper.use {

            select(mTable).whereArgs(lWhere).exec {

                parseList(classParser<Dnd5RepoEquipGeralEntity>())
            }
        }
    }

    /**
     * A null value matches with IS NULL. A value equal to CONDITIONS.NOT_FILTER is skipped. Any
     * other value is bound to a numbered placeholder. An empty map returns every row, sorted by
     * NOME.
     */
    override fun getList(parameters: HashMap<String, *>): List<Dnd5RepoEquipGeralEntity> {

        var lWhere = ""
        val args = ArrayList<Pair<String, Any>>()

        if (parameters.isNotEmpty()) {

            parameters.forEach {

                if(it.value != DataBaseCons.CONDITIONS.NOT_FILTER) {

                    lWhere += if (it.value == null) {

                        it.key + " IS NULL AND "

                    } else {

                        // Each kept entry ends in " AND ", so {A=1, B=null} builds "A = {p0} AND B
                        // IS NULL AND " before the trim below, with p0 bound to 1.
                        val name = "p${args.size}"
                        args.add(name to it.value!!)
                        it.key + " = {" + name + "} AND "
                    }
                }
            }

            // Drop the trailing " AND "
            if (lWhere.isNotEmpty()) lWhere = lWhere.substring(0, lWhere.length - 5)

            return mDataBaseHelper.use {

                select(mTable).orderBy(mColumns.NOME).whereArgs(lWhere, *args.toTypedArray()).exec {

                    parseList(classParser<Dnd5RepoEquipGeralEntity>())
                }
            }

        } else {

            return mDataBaseHelper.use {
                select(mTable).orderBy(mColumns.NOME).exec {

                    parseList(classParser<Dnd5RepoEquipGeralEntity>())
                }
            }
        }
    }

    override fun insert(data: Any?) {

        // If data is not an entity, this cast throws ClassCastException before any database work
        // is done.
        val dnd5RepoEquipGeralEntity = data as Dnd5RepoEquipGeralEntity

        mDataBaseHelper.use {

            // The ID column is not written, so its value is left to the database.
            insert(mTable,
                Pair(mColumns.ID_BASE_REPO, dnd5RepoEquipGeralEntity.idBaseRepo),
                Pair(mColumns.NOME, dnd5RepoEquipGeralEntity.nome),
                Pair(mColumns.PESO, dnd5RepoEquipGeralEntity.peso),
                Pair(mColumns.PAGINA, dnd5RepoEquipGeralEntity.pagina),
                Pair(mColumns.PROPRIEDADE, dnd5RepoEquipGeralEntity.propriedade),
                Pair(mColumns.ID_ONLINE, dnd5RepoEquipGeralEntity.idOnline),
                Pair(mColumns.DATA_MODIFICACAO, dnd5RepoEquipGeralEntity.dataModificacao),
                Pair(mColumns.CRIADO_POR, dnd5RepoEquipGeralEntity.criadoPor))
        }
    }

    override fun update(data: Any?, id: Int) {

        val dnd5RepoEquipGeralEntity = data as Dnd5RepoEquipGeralEntity

        mDataBaseHelper.use {

            // This writes the same columns as insert except ID_BASE_REPO. It changes only the row
            // whose ID equals id.
            update(mTable,
                Pair(mColumns.NOME, dnd5RepoEquipGeralEntity.nome),
                Pair(mColumns.PESO, dnd5RepoEquipGeralEntity.peso),
                Pair(mColumns.PAGINA, dnd5RepoEquipGeralEntity.pagina),
                Pair(mColumns.PROPRIEDADE, dnd5RepoEquipGeralEntity.propriedade),
                Pair(mColumns.ID_ONLINE, dnd5RepoEquipGeralEntity.idOnline),
                Pair(mColumns.DATA_MODIFICACAO, dnd5RepoEquipGeralEntity.dataModificacao),
                Pair(mColumns.CRIADO_POR, dnd5RepoEquipGeralEntity.criadoPor))
                .whereArgs(mColumns.ID + " = " + id)
                .exec()
        }
    }

    /**
     * Rows are deleted by ID_BASE_REPO, not by ID, so one id can remove several rows. Each id runs
     * its own delete inside its own use block. An empty list deletes nothing.
     */
    override fun delete(ids: List<Int>, online: Boolean) {

        for(id: Int in ids) {

            mDataBaseHelper.use {

                delete(mTable, mColumns.ID_BASE_REPO + " = {id}", Pair("id", id))
            }
        }
    }
}
