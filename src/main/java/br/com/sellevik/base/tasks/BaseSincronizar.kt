/*
 * Keeps rows reached through an IBaseBusiness in step with their online copies, in three passes
 * meant to run in order. syncDeleted sends and purges rows flagged deleted, syncLocalRows pushes
 * new rows and settles edited ones by comparing dataModificacao, and syncOnlineRows pulls rows
 * missing locally and drops local rows the server no longer lists. The local idOnline is the only
 * link between the two sides, and it is set from the online id whenever a row is created on either
 * side. Subclasses supply list filters and may override the create and put hooks, while the
 * protected helpers handle connectivity, date parsing and image files in an app-private directory.
 */
package br.com.sellevik.base.tasks

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import br.com.sellevik.base.business.IBaseBusiness
import br.com.sellevik.base.constants.DirCons
import br.com.sellevik.base.entities.BaseEntity
import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import org.apache.commons.codec.binary.Base64
import org.apache.commons.io.IOUtils
import org.json.JSONObject

/**
 * Three-pass sync between local rows and their online copies. A local idOnline of 0 or null marks
 * a row that has never been sent online.
 */
abstract class BaseSincronizar (
    val mContext: Context
) {

    /**
     * Each local row with deleted = 1 is removed online first when it has an idOnline, then
     * removed locally, so a row never sent online is only purged locally.
     */
    open fun syncDeleted(business: IBaseBusiness) {
        val rowsLocal = business.getList(hashMapOf(Pair(DELETED, 1))) as List<BaseEntity>

        rowsLocal.forEach { it ->
            if(it.idOnline != null && it.idOnline != 0) {
                business.deleteOnline(it.idOnline.toString())
            }

            business.delete(mutableListOf(it.id), true)
        }
    }

    /**
     * Walks the local rows picked by getParametersListLocal. Rows with an idOnline are compared
     * with their online copy, and rows without one are created online; when getOnline gives null,
     * the row is left as it is.
     */
    open fun syncLocalRows(business: IBaseBusiness) {
        val rowsLocal = business.getList(getParametersListLocal()) as List<BaseEntity>

        if(rowsLocal.isNotEmpty()) {
            rowsLocal.forEach { it ->
                if(it.idOnline != null && it.idOnline != 0) {
                    val rowOnline = business.getOnline(it.idOnline.toString()) as BaseEntity?

                    if(rowOnline != null) {
                        // Both sides must carry dataModificacao as yyyy-MM-dd HH:mm:ss, and a null
                        // value throws here. For example, on the same day a local 10:05:00 against
                        // an online 10:00:00 sends the local row up.
                        val localLastEdition = stringToDate(it.dataModificacao!!)
                        val onlineLastEdition = stringToDate(rowOnline.dataModificacao!!)

                        // Equal timestamps pass neither test, so the row is left untouched.
                        if(localLastEdition > onlineLastEdition) {
                            putLocalToOnline(business, it, rowOnline)
                        }

                        if(onlineLastEdition > localLastEdition) {
                            putOnlineToLocal(business, it, rowOnline)
                        }
                    }
                } else {
                    createOnline(it, business)
                }
            }
        }
    }

    /**
     * Each online row with no local row of the same idOnline is inserted locally, and its id is
     * collected either way for the purge below.
     */
    open fun syncOnlineRows(business: IBaseBusiness) {
        val onlineListIds = mutableListOf<Int?>()
        val onlineRows = business.getListOnline(getParametersListOnline()) as List<BaseEntity>?

        onlineRows?.forEach { it ->
            val localRow = business.getList(hashMapOf(Pair(ID_ONLINE, it.id))) as List<BaseEntity>

            if(localRow.isEmpty()) {
                createLocal(it, business)
            }

            onlineListIds.add(it.id)
        }

        // Read after the pull loop, so this list includes the rows just inserted. A local row
        // whose idOnline is not among the collected ids is deleted, and a row still lacking an
        // idOnline would match too, so syncLocalRows has to give new rows their id before this
        // pass.
        val localRows = business.getList(getParametersListLocal()) as List<BaseEntity>

        localRows.forEach {
            if(!onlineListIds.contains(it.idOnline)) {
                business.delete(mutableListOf(it.id), true)
            }
        }
    }

    /**
     * The whole local row is serialized with Gson into the insert request. The returned row's id
     * becomes the local idOnline and is saved under the local id, and a null reply throws.
     */
    open fun createOnline(rowLocal: BaseEntity, business: IBaseBusiness) {
        val rowOnline = business.insertOnline(JSONObject(Gson().toJson(rowLocal)))!! as BaseEntity
        rowLocal.idOnline = rowOnline.id
        business.update(rowLocal, rowLocal.id)
    }

    /**
     * The online row is stored as a new local row, with idOnline copied from its own id so later
     * passes can match it.
     */
    open fun createLocal(rowOnline: BaseEntity, business: IBaseBusiness) {
        rowOnline.idOnline = rowOnline.id
        business.insert(rowOnline)
    }

    /**
     * Sends the local row to the online record named by its idOnline, then gives the returned row
     * the same idOnline.
     */
    open fun putLocalToOnline(business: IBaseBusiness, rowLocal: BaseEntity, rowOnline: BaseEntity) {
        val rowUpdated = business.updateOnline(JSONObject(Gson().toJson(rowLocal)), rowLocal.idOnline.toString())!! as BaseEntity
        rowUpdated.idOnline = rowLocal.idOnline
    }

    /**
     * The online row overwrites the local one under the local id while keeping the local idOnline.
     */
    open fun putOnlineToLocal(business: IBaseBusiness, rowLocal: BaseEntity, rowOnline: BaseEntity) {
        rowOnline.idOnline = rowLocal.idOnline
        business.update(rowOnline, rowLocal.id)
    }

    /**
     * Filter handed to getList by the push and purge passes; it is empty unless a subclass
     * overrides it.
     */
    open fun getParametersListLocal(): HashMap<String, Any?> {
        return hashMapOf()
    }

    /**
     * Filter handed to getListOnline by the pull pass; it is empty unless a subclass overrides it.
     */
    open fun getParametersListOnline(): HashMap<String, String> {
        return hashMapOf()
    }

    /**
     * Gives true while the active network is connected or connecting, and no active network counts
     * as offline.
     */
    protected fun isOnline(): Boolean {
        val cm = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        return netInfo != null && netInfo.isConnectedOrConnecting
    }

    /**
     * Parses with the default locale and time zone. On a parse error the stack trace is printed
     * and the current time is returned, so that side compares as just edited.
     */
    protected fun stringToDate(dateString: String) : Date {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var convertedDate = Date()

        try {
            convertedDate = sdf.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return convertedDate
    }

    /**
     * Método para converter uma url em imagem
     */
    protected fun getBitmapFromURL(src: String): Bitmap? {
        // An IOException gives null, and decodeStream also gives null for data it cannot decode.
        return try {
            val url = URL(src)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            connection.inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            // Log exception
            e.printStackTrace()
            null
        }
    }

    /**
     * Método para guardar a imagem no dispositivo
     */
    protected fun storeImage(bitmap: Bitmap, nome: String) {
        val cw = ContextWrapper(mContext)
        // getDir gives the app-private image directory and creates it if absent.
        val directory = cw.getDir(DirCons.DIRECTORY.PERSONAGEM.IMG, Context.MODE_PRIVATE)
        // A name that resolves outside the directory, such as ../a.png, gives null, and nothing is
        // written.
        val mypath = fileInDirectory(directory, nome) ?: return
        var fos: FileOutputStream? = null

        try {
            fos = FileOutputStream(mypath)
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Closed in finally so the stream is released even when compress throws.
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Método para converter a imagem em base64
     *
     * @return imagem em base64
     */
    protected fun encoderImg(nome: String): String? {
        val cw = ContextWrapper(mContext)
        val directory = cw.getDir(DirCons.DIRECTORY.PERSONAGEM.IMG, Context.MODE_PRIVATE)
        val imagem = File(directory, nome)

        // The whole file is read into memory before encoding, and a missing file throws
        // FileNotFoundException to the caller.
        val buffer = Base64.encodeBase64(FileInputStream(imagem).use { IOUtils.toByteArray(it) })
        return String(buffer)
    }

    /**
     * Método para renomear a imagem
     */
    protected fun renameImg(nomeAtual: String? = null, nomeNovo: String? = null) {
        // Nothing happens unless both names are given, the directory exists, both names resolve
        // inside it and the source file exists.
        if(nomeAtual != null && nomeNovo != null) {
            val cw = ContextWrapper(mContext)
            val directory = cw.getDir(DirCons.DIRECTORY.PERSONAGEM.IMG, Context.MODE_PRIVATE)

            if(directory.exists()){
                val from = fileInDirectory(directory, nomeAtual)
                val to = fileInDirectory(directory, nomeNovo)

                if(from != null && to != null && from.exists()) {
                    from.renameTo(to)
                }
            }
        }
    }

    /**
     * Resolves the name against the canonical directory and accepts it only if the result lies
     * strictly below it: a.png passes, while ../a.png gives null.
     */
    private fun fileInDirectory(directory: File, nome: String): File? {
        val base = directory.canonicalFile
        val file = File(base, nome).canonicalFile
        return if (file.path.startsWith(base.path + File.separator)) file else null
    }

    companion object {
        /**
         * Keys used in getList filters.
         */
        val ID_ONLINE = "idOnline"
        val DELETED = "deleted"
    }
}
