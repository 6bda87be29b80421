/*
 * Edits a base character through BaseForm's hooks. bindForm loads the row by id, onInsert and
 * onUpdate save the result of data(), and onInsert also adds a dnd5 sheet for the new character. A
 * picture flows from the gallery: onActivityResult shows the chosen image and gives it a fresh
 * random name, and data() then calls prepareImg, which writes the file and returns that name. When
 * no new picture is picked, the stored one is kept.
 */
package br.com.sellevik.base.views.personagem

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import br.com.sellevik.R
import br.com.sellevik.base.business.PersoBusiness
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.constants.DirCons
import br.com.sellevik.base.entities.PersoEntity
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.base.views.BaseForm
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity

import com.bumptech.glide.Glide

import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * Form of a base character (nome, titulo, imagem). TRANSPORT_ID is the base character's id; with
 * none, it adds a character together with its dnd5 sheet.
 */
class PersonagemFormActivity : BaseForm() {

    /**
     * Created in onCreate before super.onCreate, so it exists before BaseForm's own onCreate runs.
     */
    private lateinit var mBusiness: PersoBusiness
    /**
     * Stays 0 on insert; bindForm copies the stored value so an update keeps the online id.
     */
    private var mIdOnline: Int? = 0
    /**
     * The stored picture, kept on update unless another one is picked.
     */
    private var mImagem: String? = null
    /**
     * "" means no picture was picked on this screen. Each pick gets a new UUID, so a new file is
     * written instead of the earlier one being overwritten.
     */
    private var mImgRandomName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_personagem_form)
        mBusiness = PersoBusiness(this)
        super.onCreate(savedInstanceState)

        findViewById<Button>(R.id.btnUpImg).setOnClickListener { abrirGaleria() }
    }

    override fun bindForm() {
        // Takes the first row of the result, so an id with no row throws here.
        val data = mBusiness.get(id)[0]
        findViewById<EditText>(R.id.nome).setText(data.nome)
        findViewById<EditText>(R.id.titulo).setText(data.titulo)
        mImagem = data.imagem
        mIdOnline = data.idOnline
    }

    override fun onInsert() {
        mBusiness.insert(data())
        // The insert gives back no id; AUTOINCREMENT makes the new character the highest one.
        val idPersonagem = mBusiness.getList(HashMap<String, Any>()).maxOf { it.id }
        // The sheet uses the id just found and gets the same kind of timestamp as the character.
        Dnd5PersoBusiness(this).insert(Dnd5PersoEntity(idPersonagem = idPersonagem, dataModificacao = DateControl.getDateTime()))
    }

    override fun onUpdate() {
        mBusiness.update(data(), id)
    }

    private fun data(): PersoEntity {
        // usuario is always 1 and sistema is always DND5; dataModificacao is set to now on every
        // save.
        return PersoEntity(
                usuario = 1,
                idOnline = mIdOnline,
                dataModificacao = DateControl.getDateTime(),
                nome = findViewById<EditText>(R.id.nome).text.toString(),
                titulo = findViewById<EditText>(R.id.titulo).text.toString(),
                imagem = prepareImg() ?: mImagem,
                sistema = DataBaseCons.SISTEMA.DND5)
    }

    private fun abrirGaleria() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        // When no app can pick an image, the button does nothing.
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, REQUEST_SELECT_IMAGE_IN_ALBUM)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick leaves the name and the picture shown unchanged.
        if (resultCode == RESULT_OK) {
            mImgRandomName = UUID.randomUUID().toString()
            Glide.with(this).load(data?.data).asBitmap().into(findViewById<ImageView>(R.id.imgPersonagem))
        }
    }

    /**
     * Writes the picture shown as a PNG named mImgRandomName in the characters' image directory,
     * where PersonagemViewHolder reads it. Null when nothing was picked.
     */
    private fun prepareImg(): String? {
        // Returning null makes data() fall back to mImagem, which is null on insert.
        if (mImgRandomName == "") return null

        // The file is made from the bitmap currently shown in the ImageView, not from the picked
        // URI.
        val bitmap = (findViewById<ImageView>(R.id.imgPersonagem).drawable as BitmapDrawable).bitmap
        val directory = getDir(DirCons.DIRECTORY.PERSONAGEM.IMG, Context.MODE_PRIVATE)
        // use closes the stream even if compress fails; the quality of 100 does not matter for
        // PNG, which is lossless.
        FileOutputStream(File(directory, mImgRandomName)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return mImgRandomName
    }

    companion object {
        /**
         * The request code passed with the gallery intent.
         */
        private var REQUEST_SELECT_IMAGE_IN_ALBUM = 1
    }
}
