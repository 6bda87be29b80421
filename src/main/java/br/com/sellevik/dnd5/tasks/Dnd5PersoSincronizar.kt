/*
 * Keeps D&D 5 character sheets in step between the local database and the server, one sheet per
 * base character. init runs only when online and uses one Dnd5PersoBusiness for the inherited
 * upload pass and then the download pass. Server sheets are requested by the base character's
 * online id under the basePersonagem key. Local and server rows are matched by the ID_ONLINE
 * column. The organizacaoImagem field carries the image file name: it is encoded and sent only
 * when it differs from the server, and downloaded when the server names a new one.
 */
package br.com.sellevik.dnd5.tasks

import android.content.Context

import br.com.sellevik.base.business.IBaseBusiness
import br.com.sellevik.base.business.PersoBusiness
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.entities.BaseEntity
import br.com.sellevik.base.entities.PersoEntity
import br.com.sellevik.base.tasks.BaseSincronizar
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity

import com.google.gson.Gson

import java.util.ArrayList

import org.json.JSONObject

class Dnd5PersoSincronizar: BaseSincronizar {

    companion object {
        /**
         * Query key passed to getListOnline; its value is the online id of the base character
         * whose sheets are wanted.
         */
        val BASE_PERSONAGEM: String = "basePersonagem";
    }

    /**
     * Column names of the local D&D 5 character table; ID_ONLINE is the one used to spot server
     * rows already stored.
     */
    private val mColumns = DataBaseCons.DND5_PERSONAGEM.COLUMNS

    constructor(context: Context): super(context)

    /**
     * Does nothing while offline. A single business instance is shared by syncLocalRows and
     * syncOnlineRows.
     */
    fun init() {
        if (isOnline()) {
            var business = Dnd5PersoBusiness(mContext)
            this.syncLocalRows(business)
            this.syncOnlineRows(business)
        }
    }

    // Creates locally the online D&D 5 characters of each base character that are not stored yet
    override fun syncOnlineRows(business: IBaseBusiness) {
        // An empty filter map is passed, so no condition narrows the base character query.
        val persoRows: List<PersoEntity> =
            PersoBusiness(mContext).getList(hashMapOf<String, Any>())

        if (!persoRows.isEmpty()) {
            for (perso: PersoEntity in persoRows) {
                // A base character never uploaded has no server sheets, and a null idOnline would
                // otherwise be sent as the text "null".
                if (perso.idOnline == null || perso.idOnline == 0) continue;
                val parametersOnline = hashMapOf<String, String>(
                    BASE_PERSONAGEM to perso.idOnline.toString()
                )

                // Unchecked cast of the online result; a null list leaves this base character with
                // nothing to import.
                val listOnline: List<Dnd5PersoEntity>? = business.getListOnline(
                    parametersOnline
                ) as List<Dnd5PersoEntity>?

                if (listOnline != null) {
                    for (rowOnline: Dnd5PersoEntity in listOnline) {
                        val parametersLocal = hashMapOf<String, Any?>(
                            mColumns.ID_ONLINE to rowOnline.id
                        )
                        // Duplicate check: a server row whose id already sits in a local ID_ONLINE
                        // column is skipped, so repeated runs insert nothing twice.
                        val listLocal: List<Dnd5PersoEntity> = business.getList(
                            parametersLocal
                        ) as List<Dnd5PersoEntity>

                        if (listLocal.isEmpty()) {
                            // Points the new sheet at the local id of the base character it was
                            // fetched for, replacing the idPersonagem that came from the server.
                            rowOnline.idPersonagem = perso.id
                            this.createLocal(
                                rowOnline,
                                business
                            )
                        }
                    }
                }
            }
        }
    }

    /*****************************************************************************
     * INICIO BUSINESS
     *****************************************************************************/
    override fun createOnline(rowLocal: BaseEntity, business: IBaseBusiness) {
        // Posts nothing: it adopts the first server sheet of the same base character. Example:
        // local base character with idOnline 17 sends basePersonagem=17; if the server returns
        // sheets with ids 42 and 50, the local row takes idOnline 42 and a new modification time.
        // If there are no server sheets, the row stays unlinked.
        var rowLocal = rowLocal as Dnd5PersoEntity
        var persoBusiness = PersoBusiness(mContext)
        // Throws when the sheet has no idPersonagem; an unknown base character yields an empty
        // list and nothing is changed.
        val persoRows: List<PersoEntity> = persoBusiness.get(rowLocal.idPersonagem!!)

        if (!persoRows.isEmpty()) {
            val perso: PersoEntity = persoRows[0]
            val parameters = hashMapOf<String, String>(
                BASE_PERSONAGEM to perso.idOnline.toString()
            )
            val listDnd5PersoOnline: List<Dnd5PersoEntity>? =
                business.getListOnline(parameters) as List<Dnd5PersoEntity>?
            if (!listDnd5PersoOnline.isNullOrEmpty()) {
                rowLocal.dataModificacao = DateControl.getDateTime()
                rowLocal.idOnline =
                    listDnd5PersoOnline[0].id
                business.update(rowLocal, rowLocal.id)
            }
        }
    }
    /*****************************************************************************
     * FIM BUSINESS
     *****************************************************************************/
    /*****************************************************************************
     * INICIO PUT_LOCAL_TO_ONLINE
     *****************************************************************************/
    override fun putLocalToOnline(
        business: IBaseBusiness,
        rowLocal: BaseEntity,
        rowOnline: BaseEntity
    ) {
        var rowLocal = rowLocal as Dnd5PersoEntity
        var rowOnline = rowOnline as Dnd5PersoEntity
        // Kept because organizacaoImagem may be replaced by encoded image data below, and the
        // rename step needs the old file name.
        val oldImgName = rowLocal.organizacaoImagem

        // When the name differs from the server's, the image is encoded so it travels in the JSON.
        // When it matches, the field is cleared so no image data is sent. The String? equals is
        // null-safe, so a local null against a server name stays null.
        if (!rowLocal.organizacaoImagem.equals(rowOnline.organizacaoImagem)) {
            if (rowLocal.organizacaoImagem != null) {
                rowLocal.organizacaoImagem =
                    encoderImg(rowLocal.organizacaoImagem!!)
            }
        } else {
            rowLocal.organizacaoImagem = null
        }

        // The row, with its image field already adjusted, is serialized by Gson; a null server
        // response throws at the !!.
        rowOnline = business.updateOnline(
            JSONObject(
                Gson().toJson(rowLocal)
            ), rowLocal.idOnline.toString()
        )!! as Dnd5PersoEntity

        // The field is non-null here only if encoded data was sent. The local file is then renamed
        // to the name the server returned, so later comparisons match.
        if (!rowLocal.organizacaoImagem.equals(rowOnline.organizacaoImagem)) {
            if (rowLocal.organizacaoImagem != null) {
                renameImg(
                    oldImgName,
                    rowOnline.organizacaoImagem!!
                )
            }
        }
        // The link to the server row is copied over before that row overwrites the local one at
        // rowLocal.id.
        rowOnline.idOnline = rowLocal.idOnline
        business.update(rowOnline, rowLocal.id)
    }
    /*****************************************************************************
     * FIM PUT_LOCAL_TO_ONLINE
     *****************************************************************************/
    /*****************************************************************************
     * INICIO PUT_ONLINE_TO_LOCAL
     *****************************************************************************/
    override fun putOnlineToLocal(
        business: IBaseBusiness,
        rowLocal: BaseEntity,
        rowOnline: BaseEntity
    ) {
        var rowOnline = rowOnline as Dnd5PersoEntity
        var rowLocal = rowLocal as Dnd5PersoEntity
        // The server row replaces the local row at the same local id and keeps the local online
        // link.
        rowOnline.idOnline = rowLocal.idOnline
        business.update(rowOnline, rowLocal.id)
        // rowLocal still holds the previous image name, so the image is downloaded only when the
        // name changed to another name; a cleared name downloads nothing.
        if (rowOnline.organizacaoImagem != null && !rowLocal.organizacaoImagem.equals(rowOnline.organizacaoImagem)) {
            // A download that returns null throws at the !!, after the row has already been
            // updated.
            storeImage(
                getBitmapFromURL(
                    EndpointCons.BASE.URL_IMG + rowOnline.organizacaoImagem!!
                )!!, rowOnline.organizacaoImagem!!
            )
        }
    }
    /*****************************************************************************
     * FIM PUT_ONLINE_TO_LOCAL
     *****************************************************************************/
    override fun createLocal(rowOnline: BaseEntity, business: IBaseBusiness) {
        var rowOnline = rowOnline as Dnd5PersoEntity
        // The image is fetched before the insert, so a failed download (null bitmap) throws and no
        // row is inserted.
        if (rowOnline.organizacaoImagem != null) {
            storeImage(
                getBitmapFromURL(
                    EndpointCons.BASE.URL_IMG + rowOnline.organizacaoImagem!!
                )!!, rowOnline.organizacaoImagem!!
            )
        }

        // The local modification time is set to now, not taken from the server.
        rowOnline.dataModificacao = DateControl.getDateTime()
        // Stores the server id as the online id so syncOnlineRows finds this row on the next run.
        rowOnline.idOnline = rowOnline.id
        business.insert(rowOnline)
    }
}
