/*
 * Binds one character entity to a list row, showing its image, name and title, applying its
 * selection state and wiring its click handlers. The image name is first looked up as a drawable
 * bundled with the app and loaded with Glide. If no drawable has that name, it is read as a file
 * from an app-private directory and decoded on the calling thread. Every interaction goes to the
 * IPersonagemInteractionListener with the entity id and row status, so the holder keeps no state
 * of its own between binds.
 */
package br.com.sellevik.viewholder

import android.content.Context
import android.content.ContextWrapper
import android.graphics.BitmapFactory
import android.view.View
import android.widget.Button
import android.widget.ImageView

import br.com.sellevik.R
import br.com.sellevik.base.constants.DirCons
import br.com.sellevik.base.entities.PersoEntity
import br.com.sellevik.base.entities.listener.IPersonagemInteractionListener
import br.com.sellevik.base.status.ItemViewStatus

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

class PersonagemViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * This is an overload rather than an override, so a caller holding only a BaseViewHolder
     * reaches the empty bindData(Any) instead.
     */
    fun bindData(data: PersoEntity, itemStatus: ItemViewStatus, listener: IPersonagemInteractionListener) {
        val imagem = data.imagem

        if (imagem != null) {
            // getIdentifier returns 0 when no drawable has this name, which sends the name to the
            // file-based branch below.
            val resourceId = itemView.resources.getIdentifier(imagem, "drawable", itemView.context.packageName)
            val imageView = itemView.findViewById<View>(R.id.persoImg) as ImageView

            if (resourceId != 0) {
                Glide.with(itemView.context).load(resourceId)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)

            } else {
                // Not a bundled drawable: read the image from the app's private storage
                loadImg(imagem)
            }
        } else (itemView.findViewById<View>(R.id.persoImg) as ImageView).setImageDrawable(null)

        findView(R.id.persoNome).text = data.nome
        findView(R.id.persoTitulo).text = data.titulo

        listener.setSelected(itemView, itemStatus)

        // Handlers are set again on every bind, replacing those left from the item this row showed
        // before.
        itemView.findViewById<ImageView>(R.id.persoCardRow)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        listener.onClick(data.id, itemView, itemStatus)
                    }
                })

        itemView.findViewById<ImageView>(R.id.persoCardRow)
                .setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View): Boolean {
                        listener.onLongClick(data.id, itemView, itemStatus)
                        // Returning true consumes the long press, so the plain click handler does
                        // not also fire for it.
                        return true
                    }
                })

        itemView.findViewById<Button>(R.id.btnDetalhe)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The entity's sistema must be non-null here, otherwise the !! throws when
                        // the detail button is tapped.
                        listener.onClickDetalhe(data.id, data.sistema!!)
                    }
                })
    }

    private fun loadImg(file: String) {
        try {
            val cw = ContextWrapper(itemView.context)
            val directory = cw.getDir(DirCons.DIRECTORY.PERSONAGEM.IMG, Context.MODE_PRIVATE)
            val fileImg = File(directory, file)
            // use closes the stream even if decoding throws.
            val bitmap = FileInputStream(fileImg).use { BitmapFactory.decodeStream(it) }
            val img = itemView.findViewById<View>(R.id.persoImg) as ImageView
            img.setImageBitmap(bitmap)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

    }
}
