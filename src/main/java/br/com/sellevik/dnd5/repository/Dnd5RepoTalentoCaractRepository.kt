/*
 * Stores and reads talent characteristic rows in one SQLite table through Anko's database helpers.
 * One instance is created lazily by getInstance and keeps a DataBaseHelper, the table name and the
 * column set. Every query runs inside the helper's use block. Reads map rows to
 * Dnd5RepoTalentoCaractEntity with classParser, and getList turns a key/value map into a bound
 * WHERE clause. insert writes one entity's fields, update only logs, and delete removes rows by
 * ID_BASE_REPO.
 */
package br.com.sellevik.dnd5.repository

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import br.com.sellevik.base.constants.DataBaseCons.CONDITIONS.NOT_FILTER
import br.com.sellevik.base.constants.DataBaseCons.DND5_REPO_TALENTO_CARACT.COLUMNS
import br.com.sellevik.base.constants.DataBaseCons.DND5_REPO_TALENTO_CARACT.TABLE_NAME
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.DataBaseHelper
import br.com.sellevik.dnd5.entities.Dnd5RepoTalentoCaractEntity

import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select

/**
 * Classe Dnd5RepoTalentoCaractRepository, responsável por gerenciar os registros de
 * talentos (caracteristicas de talentos)
 */
class Dnd5RepoTalentoCaractRepository private constructor(context: Context) : BaseRepository(context) {

    private var mDataBaseHelper: DataBaseHelper
    private var mTable: String
    private var mColumns: COLUMNS

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: Dnd5RepoTalentoCaractRepository? = null
        fun getInstance(context: Context): Dnd5RepoTalentoCaractRepository {
            // The context from the first call is the one kept, and later calls ignore their
            // argument.
            if (instance == null) instance = Dnd5RepoTalentoCaractRepository(context)
            return instance!!
        }
    }

    init {
        mDataBaseHelper = DataBaseHelper(context)
        mTable = TABLE_NAME
        mColumns = COLUMNS
    }

    override fun get(id: Int): List<Dnd5RepoTalentoCaractEntity> {
        // The Int id is written straight into the clause, so the result is an empty list when
        // nothing matches and otherwise every row with that ID.
        val where = "${mColumns.ID} = $id"
        return mDataBaseHelper.use {
            select(mTable)
                    .whereArgs(where)
                    .exec { parseList(classParser()) }
        }
    }

    override fun getList(parameters: HashMap<String, *>): List<Dnd5RepoTalentoCaractEntity> {
        var where = ""
        val args = ArrayList<Pair<String, Any>>()

        if (parameters.isNotEmpty()) {

            for ((key, value) in parameters) {
                // Entries equal to NOT_FILTER are skipped, so a caller can pass a key without
                // narrowing the result.
                if (value != NOT_FILTER) {
                    // SQL "= NULL" never matches, so a null value becomes IS NULL. For a=1 and
                    // b=null this builds "a = {p0} AND b IS NULL AND " (p0 bound to 1), and the
                    // trailing five characters are cut below.
                    if (value == null) {
                        where += "$key IS NULL AND "
                    } else { where += "$key = {p${args.size}} AND "; args.add("p${args.size}" to value) }
                }
            }
            // Remove o " AND " final
            if (where.isNotEmpty()) where = where.substring(0, where.length - 5)

            return mDataBaseHelper.use {
                select(mTable)
                        .orderBy(mColumns.NOME)
                        .whereArgs(where, *args.toTypedArray())
                        .exec { parseList(classParser()) }
            }
        }

        // With an empty map every row comes back, ordered by NOME.
        return mDataBaseHelper.use {
            select(mTable)
                    .orderBy(mColumns.NOME)
                    .exec { parseList(classParser()) }
        }
    }

    override fun insert(data: Any?) {
        (data as Dnd5RepoTalentoCaractEntity)
        // The cast above throws ClassCastException for null or any other type. ID is not among the
        // written columns.
        mDataBaseHelper.use {
            insert(mTable, mColumns.ID_BASE_REPO to data.idBaseRepo,
                    mColumns.NOME to data.nome,
                    mColumns.REQUISITO to data.requisito,
                    mColumns.PAGINA to data.pagina,
                    mColumns.DESCRICAO to data.descricao,
                    mColumns.ID_ONLINE to data.idOnline,
                    mColumns.DATA_MODIFICACAO to data.dataModificacao,
                    mColumns.CRIADO_POR to data.criadoPor)
        }
    }

    override fun update(data: Any?, id: Int) {
        // Rows cannot be changed: update only logs and leaves the table as it is.
        Log.e("Warning", "UPDATE NOT ALLOWED!")
    }

    override fun delete(ids: List<Int>, online: Boolean) {
        // Each id runs its own delete. The match is on ID_BASE_REPO, not ID, and an empty list
        // deletes nothing.
        for (id in ids) {
            mDataBaseHelper.use {
                delete(mTable,
                        "${mColumns.ID_BASE_REPO} = {id}",
                        "id" to id)
            }
        }
    }
}
