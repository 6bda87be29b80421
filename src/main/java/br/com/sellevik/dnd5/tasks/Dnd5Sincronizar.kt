/*
 * Keeps the child tables of every linked D&D 5 character in step with the server: attack, defense
 * and general equipment, race, class and talent features, spells and notes. init walks the local
 * characters and stores the current character's local and online ids in two fields. It then runs
 * each table's inherited delete, upload and download passes. The list-parameter overrides,
 * createOnline and createLocal all read those fields, so each pass works only on the current
 * character's rows.
 */
package br.com.sellevik.dnd5.tasks

import android.content.Context

import br.com.sellevik.base.business.IBaseBusiness
import br.com.sellevik.base.entities.BaseEntity
import br.com.sellevik.base.tasks.BaseSincronizar
import br.com.sellevik.dnd5.business.Dnd5AnotacaoBusiness
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.business.Dnd5PersoClasseCaractBusiness
import br.com.sellevik.dnd5.business.Dnd5PersoEquipAtaqueBusiness
import br.com.sellevik.dnd5.business.Dnd5PersoEquipDefesaBusiness
import br.com.sellevik.dnd5.business.Dnd5PersoEquipGeralBusiness
import br.com.sellevik.dnd5.business.Dnd5PersoMagiaBusiness
import br.com.sellevik.dnd5.business.Dnd5PersoRacaCaractBusiness
import br.com.sellevik.dnd5.business.Dnd5PersoTalentoCaractBusiness
import br.com.sellevik.dnd5.entities.Dnd5BaseEntity
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity

import com.google.gson.Gson

import java.util.HashMap

import org.json.JSONObject

class Dnd5Sincronizar(context: Context) : BaseSincronizar(context) {
    /**
     * Created once in init and used only to list the characters.
     */
    val mDnd5PersoBusiness: Dnd5PersoBusiness
    /**
     * Local and online ids of the character being synced; both are 0 until init sets them for the
     * first linked character.
     */
    var mIdDndPersoLocal = 0
    var mIdDndPersoOnline = 0

    companion object {
        /**
         * Local column that ties a child row to its character, used to filter local lists.
         */
        val ID_DND5_PERSONAGEM = "id_dnd5_personagem"
        val ID_ONLINE = "idOnline"
        val DELETED = "deleted"
    }

    init {
        mDnd5PersoBusiness =
            Dnd5PersoBusiness(mContext)
    }

    override fun createOnline(rowLocal: BaseEntity, business: IBaseBusiness) {

        // Gson copy of the local row, sent as the insert body.
        val postParams = JSONObject(
            Gson().toJson(rowLocal)
        )

        // Adds a nested object naming the owning server character, e.g. mIdDndPersoOnline 17 gives
        // "dnd5Personagem":{"id":17}.
        postParams.put(
            "dnd5Personagem",
            JSONObject().put("id", mIdDndPersoOnline)
        )

        val rowOnline = business.insertOnline(postParams)

        // A null response leaves the row without an online id.
        if (rowOnline != null) {
            rowLocal.idOnline = (rowOnline as Dnd5BaseEntity).id
            business.update(rowLocal, rowLocal.id)
        }
    }

    fun init() {
        // Listed with an empty filter map.
        val persoRows: List<Dnd5PersoEntity> =
            mDnd5PersoBusiness.getList(hashMapOf<String, Any>())

        if (!persoRows.isEmpty()) {
            for (perso: Dnd5PersoEntity in persoRows) {
                // A character with no online id yet (null or 0) is left until its sheet is linked.
                if (isOnline() && perso.idOnline != null && perso.idOnline != 0) {
                    // Must be set before the passes below, since their filters and created rows
                    // take these ids.
                    mIdDndPersoOnline = perso.idOnline!!
                    mIdDndPersoLocal = perso.id
                    // The tables are handled one after another in this fixed order for each
                    // character.
                    sincDnd5EquipAtaque()
                    sincDnd5EquipDefesa()
                    sincDnd5EquipGeral()
                    sincDnd5CaractRaca()
                    sincDnd5CaractClasse()
                    sincDnd5CaractTalento()
                    sincDnd5Magia()
                    sincDnd5Anotacao()
                }
            }
        }
    }

    override fun getParametersListLocal(): HashMap<String, Any?> {
        // Restricts the local rows to the current character's children.
        return hashMapOf<String, Any?>(
            ID_DND5_PERSONAGEM to mIdDndPersoLocal
        )
    }

    override fun getParametersListOnline(): HashMap<String, String> {
        // The server filter uses the online id of the same character, so both sides list the same
        // set.
        return hashMapOf<String, String>(
            "dnd5Personagem_id" to
                    mIdDndPersoOnline.toString()
        )
    }

    /**
     * Each table runs syncDeleted, syncLocalRows and syncOnlineRows in that order with a fresh
     * business instance.
     */
    private fun sincDnd5CaractRaca() {
        val business =
            Dnd5PersoRacaCaractBusiness(mContext)

        this.syncDeleted(business)
        this.syncLocalRows(business)
        this.syncOnlineRows(business)
    }

    private fun sincDnd5CaractClasse() {
        val business =
            Dnd5PersoClasseCaractBusiness(mContext)

        this.syncDeleted(business)
        this.syncLocalRows(business)
        this.syncOnlineRows(business)
    }

    private fun sincDnd5CaractTalento() {
        val business = Dnd5PersoTalentoCaractBusiness(mContext)

        this.syncDeleted(business)
        this.syncLocalRows(business)
        this.syncOnlineRows(business)
    }

    private fun sincDnd5EquipAtaque() {
        val business = Dnd5PersoEquipAtaqueBusiness(mContext)

        this.syncDeleted(business)
        this.syncLocalRows(business)
        this.syncOnlineRows(business)
    }

    private fun sincDnd5EquipDefesa() {
        val business = Dnd5PersoEquipDefesaBusiness(mContext)

        this.syncDeleted(business)
        this.syncLocalRows(business)
        this.syncOnlineRows(business)
    }

    private fun sincDnd5EquipGeral() {
        val business = Dnd5PersoEquipGeralBusiness(mContext)

        this.syncDeleted(business)
        this.syncLocalRows(business)
        this.syncOnlineRows(business)
    }

    private fun sincDnd5Magia() {
        val business = Dnd5PersoMagiaBusiness(mContext)

        this.syncDeleted(business)
        this.syncLocalRows(business)
        this.syncOnlineRows(business)
    }

    private fun sincDnd5Anotacao() {
        val business = Dnd5AnotacaoBusiness(mContext)

        this.syncDeleted(business)
        this.syncLocalRows(business)
        this.syncOnlineRows(business)
    }

    override fun createLocal(rowOnline: BaseEntity, business: IBaseBusiness) {
        // The server row is inserted as a new local row; its id becomes idOnline so later
        // downloads find it.
        var rowOnline = rowOnline as Dnd5BaseEntity

        // Attaches the row to the local character, replacing the relation the server row held.
        rowOnline.idDnd5Perso = mIdDndPersoLocal
        rowOnline.idOnline = rowOnline.id
        business.insert(rowOnline)
    }
}
