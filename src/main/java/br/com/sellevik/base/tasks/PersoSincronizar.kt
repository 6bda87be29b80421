/*
 * Runs the three sync passes on PersoEntity rows through PersoBusiness and carries each row's
 * image file along. When a row goes online, its image name is swapped for the file's Base64
 * content, and the name the server returns renames the local file. When a row comes from online,
 * the image is downloaded from EndpointCons.BASE.URL_IMG plus its name and stored under that name.
 * init does nothing unless isOnline reports a network.
 */
package br.com.sellevik.base.tasks

import android.content.Context
import br.com.sellevik.base.business.IBaseBusiness
import br.com.sellevik.base.business.PersoBusiness
import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.entities.BaseEntity
import br.com.sellevik.base.entities.PersoEntity
import com.google.gson.Gson
import org.json.JSONObject

class PersoSincronizar(context: Context) : BaseSincronizar(context) {

    fun init() {
        if(isOnline()) {

            val business = PersoBusiness(mContext)

            // syncLocalRows must come before syncOnlineRows, which deletes local rows whose
            // idOnline the server did not list.
            syncDeleted(business)
            syncLocalRows(business)
            syncOnlineRows(business)
        }
    }

    /**
     * The image name is swapped for its Base64 content before upload. The old name is kept so the
     * local file, and then the local row, can take the name the server returns.
     */
    override fun createOnline(rowLocal: BaseEntity, business: IBaseBusiness) {
        val perso = rowLocal as PersoEntity
        // Saved first because imagem is overwritten with Base64 text on the same object that gets
        // serialized.
        val nomeImg = perso.imagem

        if(perso.imagem != null) {
            perso.imagem = encoderImg(perso.imagem!!)
        }

        val rowOnline = business.insertOnline(JSONObject(Gson().toJson(rowLocal)))!! as PersoEntity

        if(rowOnline.imagem != null) {
            renameImg(nomeImg, rowOnline.imagem!!)
        }

        rowLocal.idOnline = rowOnline.id
        // Puts a name back in place of the Base64 text before saving: the server's name if it gave
        // one, otherwise the original.
        perso.imagem = rowOnline.imagem ?: nomeImg
        business.update(rowLocal, rowLocal.id)
    }

    override fun putLocalToOnline(business: IBaseBusiness, rowLocal: BaseEntity, rowOnline: BaseEntity) {
        val perso = rowOnline as PersoEntity
        val persoLocal = rowLocal as PersoEntity
        val nomeLocal: String? = persoLocal.imagem

        // An unchanged or missing image is sent as null rather than as a name.
        if(persoLocal.imagem != perso.imagem && persoLocal.imagem != null) {
            // Somente salva a imagem se houve uma atualização
            persoLocal.imagem = encoderImg(persoLocal.imagem!!)
        } else {
            persoLocal.imagem = null
        }

        val rowUpdated = business.updateOnline(JSONObject(Gson().toJson(rowLocal)), rowLocal.idOnline.toString())!! as PersoEntity

        // Salva o nome da nova imagem
        if(persoLocal.imagem != rowUpdated.imagem && persoLocal.imagem != null) {
            renameImg(nomeLocal, rowUpdated.imagem!!)
        }

        // The server's version, with the local idOnline, then replaces the local row.
        rowUpdated.idOnline = rowLocal.idOnline

        business.update(rowUpdated, rowLocal.id)
    }

    override fun putOnlineToLocal(business: IBaseBusiness, rowLocal: BaseEntity, rowOnline: BaseEntity) {
        val perso = rowLocal as PersoEntity
        val persoOnline = rowOnline as PersoEntity

        // rowOnline and persoOnline are the same object, so the idOnline set here is the one
        // saved.
        rowOnline.idOnline = rowLocal.idOnline
        business.update(rowOnline, rowLocal.id)

        // Salva a imagem somente se houve uma atualização
        if(perso.imagem != persoOnline.imagem && persoOnline.imagem != null) {
            val bitmap = getBitmapFromURL(EndpointCons.BASE.URL_IMG + persoOnline.imagem!!)
            // A null bitmap throws here, and the exception leaves init.
            storeImage(bitmap!!, persoOnline.imagem!!)
        }
    }

    override fun createLocal(rowOnline: BaseEntity, business: IBaseBusiness) {
        val perso = rowOnline as PersoEntity

        // Salva a imagem nova
        if(perso.imagem != null) {
            val bitmap = getBitmapFromURL(EndpointCons.BASE.URL_IMG + perso.imagem!!)
            storeImage(bitmap!!, perso.imagem!!)
        }

        // The image file is stored before the row is inserted.
        rowOnline.idOnline = rowOnline.id
        business.insert(rowOnline)
    }
}
