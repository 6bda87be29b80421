package br.com.sellevik.dnd5.views.personagem.sobre

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import br.com.sellevik.R
import br.com.sellevik.base.constants.DirCons
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseForm

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random
import java.util.UUID

import kotlin.ranges.ClosedRange

class Dnd5PersoSobre3FormActivity : Dnd5PersoBaseForm() {

    private lateinit var mBusiness: Dnd5PersoBusiness
    private lateinit var mData: Dnd5PersoEntity
    private var mImgRandomName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        // The layout comes before super.onCreate and before setListener, which looks up btnUpImg.
        setContentView(R.layout.activity_dnd5_perso_sobre3_form)
        mBusiness = Dnd5PersoBusiness(this)
        super.onCreate(savedInstanceState)

        this.setListener()

    }

    override fun onInsert() {

    }

    override fun bindForm() {

        mData = mBusiness.get(id).get(0)

        val etOrganizacao = findViewById<EditText>(R.id.organizacao)
        etOrganizacao.setText(mData.organizacao)

    }

    fun abrirGaleria() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)

        intent.type = "image/*"
        // With no app able to supply image content, the tap does nothing instead of throwing.
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, REQUEST_SELECT_IMAGE_IN_ALBUM)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any OK result counts as a pick, since this class starts only that one request. Each pick
        // gets a fresh UUID, so every new image has its own file name.
        if (resultCode == RESULT_OK) {
            mImgRandomName = UUID.randomUUID().toString()

            val circleImageView = findViewById(R.id.imgOrg) as CircleImageView
            Glide.with(this).load(data?.data)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(circleImageView)
        }
    }

    /**
     * Saves what imgOrg currently shows, as Glide decoded it, not the picked file. PNG is
     * lossless, so the quality argument has no effect. The file goes in an app-private directory,
     * named by the UUID with no extension. Write errors are printed, and false is returned for
     * them and for a picture not yet decoded.
     */
    private fun storeImage(): Boolean {

        val circleImageView = findViewById(R.id.imgOrg) as CircleImageView
        val drawable = circleImageView.drawable as? BitmapDrawable ?: return false
        val bitmap = drawable.bitmap

        val cw = ContextWrapper(applicationContext)
        val directory = cw.getDir(DirCons.DIRECTORY.PERSONAGEM.IMG, Context.MODE_PRIVATE)
        val path = File(directory, mImgRandomName)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(path)
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * An empty name means nothing was picked since this screen opened; then, or when the write
     * fails, null is returned and the stored picture is kept.
     */
    private fun prepareImg(): String? {
        return if (mImgRandomName != "" && storeImage()) {
            mImgRandomName
        } else {
            null
        }
    }

    // Random integer from start (inclusive) up to endInclusive (exclusive)
    private fun ClosedRange<Int>.random() =
            Random().nextInt(endInclusive - start) + start

    override fun onUpdate() {

        /* Atualização dos itens de "Organização" */
        mData.organizacaoImagem = prepareImg() ?: mData.organizacaoImagem
        val etOrganizacao = findViewById<EditText>(R.id.organizacao)
        mData.organizacao = etOrganizacao.text.toString()

        mData.dataModificacao = DateControl.getDateTime()

        mBusiness.update(mData, id)

    }

    companion object {
        private var REQUEST_SELECT_IMAGE_IN_ALBUM = 1
    }

    private fun setListener() {
        (findViewById<Button>(R.id.btnUpImg)).setOnClickListener {
            abrirGaleria()
        }
    }

}
