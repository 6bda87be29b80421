/*
 * Stores and reads a character's race characteristics in one database table, returning rows as
 * Dnd5PersoRacaCaractEntity objects. Callers get the single shared instance through getInstance,
 * and every method runs its query inside mDataBaseHelper.use. get and getList turn rows into
 * entities with classParser, while insert and update copy entity fields into named columns. delete
 * either removes rows or only sets their DELETED column, depending on its online flag.
 */
package br.com.sellevik.dnd5.repository

import android.content.Context

import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.DataBaseHelper
import br.com.sellevik.dnd5.entities.Dnd5PersoRacaCaractEntity

import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.update

class Dnd5RacaCaractRepository private constructor(context: Context) : BaseRepository(context){

    private val mDataBaseHelper : DataBaseHelper = DataBaseHelper(context)
    private var mTable : String = DataBaseCons.DND5_RACA_CARACT.TABLE_NAME
    private var mColumns : DataBaseCons.DND5_RACA_CARACT.COLUMNS = DataBaseCons.DND5_RACA_CARACT.COLUMNS

    companion object {
        private var INSTANCE: Dnd5RacaCaractRepository? = null
        /**
         * The context from the first call builds the instance; contexts passed on later calls are
         * ignored.
         */
        fun getInstance(context: Context): Dnd5RacaCaractRepository {
            if (INSTANCE == null) {
                INSTANCE = Dnd5RacaCaractRepository(context)
            }
            return INSTANCE!!
        }
    }

    override fun get(id : Int) : List<Dnd5PersoRacaCaractEntity> {

        // WHERE
        val where = "${mColumns.ID_DND5_RACA_CARACT} = $id"

        // The Int id is placed straight into the where text, so whereArgs gets no named arguments
        // here.
        return mDataBaseHelper.use {
            select(mTable)
                    .whereArgs(where)
                    .exec { parseList(classParser<Dnd5PersoRacaCaractEntity>()) }
        }
    }

    override fun getList(parameters: HashMap<String, *>): List<Dnd5PersoRacaCaractEntity> {
        // WHERE
        var where = ""
        val args = ArrayList<Pair<String, Any>>()
        // Entries equal to NOT_FILTER are skipped, null values become IS NULL tests, and other
        // values become named placeholders. For example, raca to "Elfo" and pagina to null build
        // "raca = {p0} AND pagina IS NULL AND ", and the substring below then cuts the last five
        // characters, " AND ".
        parameters.forEach { (key, value) ->
            if (value != DataBaseCons.CONDITIONS.NOT_FILTER) {
                if (value == null) {
                    where += "$key IS NULL AND "
                } else {
                    // Naming each placeholder by the current size of args gives p0, p1 and so on,
                    // so no two values share a name.
                    val argName = "p${args.size}"
                    where += "$key = {$argName} AND "
                    args.add(argName to value)
                }
            }
        }
        // Strip the trailing " AND "
        if (where.isNotEmpty()) {
            where = where.substring(0, (where.length - 5))
        }

        // Both branches sort by NOME. Only a non-empty parameters map applies the built filter.
        return  if (parameters.isNotEmpty()) {
            mDataBaseHelper.use {
                select(mTable)
                        .orderBy(mColumns.NOME)
                        .whereArgs(where, *args.toTypedArray())
                        .exec { parseList(classParser<Dnd5PersoRacaCaractEntity>()) }
            }
        } else {
            mDataBaseHelper.use {
                select(mTable)
                        .orderBy(mColumns.NOME)
                        .exec { parseList(classParser<Dnd5PersoRacaCaractEntity>()) }
            }
        }
    }

    override fun insert(data: Any?) {
        // data must be a Dnd5PersoRacaCaractEntity; any other value, or null, makes this cast
        // throw.
        val dnd5PersoRacaCaractEntity = data as Dnd5PersoRacaCaractEntity

        mDataBaseHelper.use {
            // ID_DND5_RACA_CARACT is not written, so the row's id comes from the table itself.
            insert(mTable,
                    mColumns.ID_DND5_PERSONAGEM   to dnd5PersoRacaCaractEntity.idDnd5Perso,
                    mColumns.RACA                 to dnd5PersoRacaCaractEntity.raca,
                    mColumns.NOME                 to dnd5PersoRacaCaractEntity.nome,
                    mColumns.PAGINA               to dnd5PersoRacaCaractEntity.pagina,
                    mColumns.DESCRICAO            to dnd5PersoRacaCaractEntity.descricao,
                    mColumns.ID_ONLINE            to dnd5PersoRacaCaractEntity.idOnline,
                    mColumns.DATA_MODIFICACAO     to dnd5PersoRacaCaractEntity.dataModificacao)
        }
    }

    override fun update(data: Any?, id: Int) {
        val dnd5PersoRacaCaractEntity = data as Dnd5PersoRacaCaractEntity

        mDataBaseHelper.use {
            // ID_DND5_PERSONAGEM is not in this list, so updating a row never moves it to another
            // character.
            update(mTable,
                    mColumns.RACA                 to dnd5PersoRacaCaractEntity.raca,
                    mColumns.NOME                 to dnd5PersoRacaCaractEntity.nome,
                    mColumns.PAGINA               to dnd5PersoRacaCaractEntity.pagina,
                    mColumns.DESCRICAO            to dnd5PersoRacaCaractEntity.descricao,
                    mColumns.ID_ONLINE            to dnd5PersoRacaCaractEntity.idOnline,
                    mColumns.DATA_MODIFICACAO     to dnd5PersoRacaCaractEntity.dataModificacao)
                    .whereArgs(mColumns.ID_DND5_RACA_CARACT + " = " + id).exec()
        }
    }

    override fun delete(ids: List<Int>, online: Boolean) {
        // DELETA DO BANCO
        if (online) {
            // Each id gets its own use block and delete call.
            ids.forEach { id ->
                mDataBaseHelper.use {
                    delete(mTable,
                            "${mColumns.ID_DND5_RACA_CARACT} = {id}", "id" to id)
                }
            }

        } else {
            // ATUALIZA NÃO SOBRESCREVER AQUI NO BANCO SOMENTE NO ONLINE
            ids.forEach { id ->
                mDataBaseHelper.use {
                    // When online is false, matching rows stay in the table and only have DELETED
                    // set to 1.
                    update(mTable,
                            mColumns.DELETED to 1)
                            .whereArgs(mColumns.ID_DND5_RACA_CARACT + " = " + id).exec()
                }
            }
        }
    }
}
