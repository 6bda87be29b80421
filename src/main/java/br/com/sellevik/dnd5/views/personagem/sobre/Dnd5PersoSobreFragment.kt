/*
 * Shows the about sheet of a stored D&D 5 character and opens its edit forms. onCreateView
 * inflates the layout, reads the stored sheet id and first-access flag through StoragePreferences,
 * and wires the back button and long-press targets. onResume then calls loadData, which reads the
 * id again, fetches the sheet and its base character, and fills the text fields and images. Long
 * presses go through redirect, which starts a form activity with an id extra. mDnd5PersoId is the
 * state that loadData and redirect share.
 */
package br.com.sellevik.dnd5.views.personagem.sobre

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import br.com.sellevik.R
import br.com.sellevik.base.business.PersoBusiness
import br.com.sellevik.base.constants.DirCons
import br.com.sellevik.base.constants.FragmentCons
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.base.views.personagem.PersonagemFormActivity
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.constants.StorageCons
import br.com.sellevik.dnd5.views.personagem.Dnd5MenuPerso

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

/**
 * Acts as its own click and long-click listener: setListener registers this instance on the views,
 * and onClick and onLongClick dispatch by view id.
 */
class Dnd5PersoSobreFragment: Fragment(), View.OnClickListener, View.OnLongClickListener {

    /**
     * Set in onCreateView and used for context and lookups by every later method, so none of them
     * may run before it.
     */
    private lateinit var mRootView: View
    /**
     * Stays 0 until onCreateView parses the stored id, and it is the default extra that redirect
     * sends.
     */
    private var mDnd5PersoId: Int = 0
    private lateinit var mStorage: StoragePreferences
    /**
     * Any stored value other than "ok", including an empty one, makes onCreateView show the hint.
     */
    private lateinit var mFirstAccess: String
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this, onCreateOptionsMenu is not called and the toolbar edit item never appears.
        setHasOptionsMenu(true)
        mRootView = inflater.inflate(R.layout.fragment_dnd5_perso_sobre, container, false)
        mStorage = StoragePreferences(mRootView.context)
        mDnd5PersoId = mStorage.getStoredString(StorageCons.KEY.ST_DND5_PERSO_ID).toInt()
        mFirstAccess = mStorage.getStoredString(StorageCons.KEY.ST_FIRST_ACCESS)
        setListener()

        // Show the editing hint only once
        if (mFirstAccess != "ok"){
            Toast.makeText(mRootView.context, "Mantenha o dedo pressionado para editar!", Toast.LENGTH_LONG).show()
            // Storing "ok" makes later calls to onCreateView skip the toast.
            mStorage.storeString(StorageCons.KEY.ST_FIRST_ACCESS, "ok")
        }
        return mRootView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items already added by the host activity, so only this screen's
        // toolbar items show.
        menu.clear();
        inflater.inflate(R.menu.toolbar_dnd5_perso_sobre, menu);
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume shows what the form activities saved once they return here.
        loadData()
    }

    companion object {
        fun newInstance() = Dnd5PersoSobreFragment()
    }

    override fun onClick(view: View){
        when(view.id){
            R.id.dnd5_btn_voltar -> {
                // The back button hands control to Dnd5MenuPerso.show with this fragment's
                // context.
                Dnd5MenuPerso.show(mRootView.context)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.dnd5_toolbar_edit) {
            // Only shows a hint, because editing starts from the long presses in onLongClick. The
            // result still comes from super, so this branch does not mark the item as handled.
            Toast.makeText(context, "Mantenha o dedo pressionado aonde deseja editar!", Toast.LENGTH_LONG).show()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onLongClick(view: View): Boolean {
        when(view.id){
            // The base character id comes from the sheet row. Indexing [0] fails if get finds no
            // row, and !! throws if idPersonagem is null.
            R.id.imgPerso ->  redirect(PersonagemFormActivity::class.java, Dnd5PersoBusiness(mRootView.context).get(mDnd5PersoId)[0].idPersonagem!!)
            R.id.dnd5SobreCard1, R.id.dnd5SobreCard2 -> redirect(Dnd5PersoSobre1FormActivity::class.java)
            R.id.dnd5SobreCard3 -> redirect(Dnd5PersoSobre2FormActivity::class.java)
            R.id.dnd5SobreCard4 -> redirect(Dnd5PersoSobre3FormActivity::class.java)
        }

        // Returning true for every long press consumes it, so no click fires afterwards.
        return true
    }
    
    private fun loadData(){
        // The id is read from storage again and kept in mDnd5PersoId, so a new stored id shows up
        // on resume and the forms edit it; toInt throws if the stored text is not an integer.
        val dnd5PersoId: Int = StoragePreferences(mRootView.context).getStoredString(StorageCons.KEY.ST_DND5_PERSO_ID).toInt()
        mDnd5PersoId = dnd5PersoId
        // Both lookups take the first row, and the base character is reached through the sheet's
        // idPersonagem.
        val dnd5Perso = Dnd5PersoBusiness(mRootView.context).get(dnd5PersoId)[0]
        val perso = PersoBusiness(mRootView.context).get(dnd5Perso.idPersonagem!!)[0]

        // An image is only loaded when a path is stored; otherwise the layout's own image stays.
        if(perso.imagem != null)
            loadImg(perso.imagem!!, view!!.findViewById<ImageView>(R.id.dnd5ImgPerso))

        view!!.findViewById<TextView>(R.id.raca).text = dnd5Perso.raca
        view!!.findViewById<TextView>(R.id.tendencia).text = dnd5Perso.tendencia
        view!!.findViewById<TextView>(R.id.classe).text = dnd5Perso.classe
        view!!.findViewById<TextView>(R.id.xp).text = dnd5Perso.xp

        view!!.findViewById<TextView>(R.id.idade).text = dnd5Perso.idade
        view!!.findViewById<TextView>(R.id.altura).text = dnd5Perso.altura
        view!!.findViewById<TextView>(R.id.peso).text = dnd5Perso.peso
        view!!.findViewById<TextView>(R.id.olhos).text = dnd5Perso.olhos
        view!!.findViewById<TextView>(R.id.pele).text = dnd5Perso.pele
        view!!.findViewById<TextView>(R.id.cabelo).text = dnd5Perso.cabelo

        view!!.findViewById<TextView>(R.id.antecedente).text = dnd5Perso.antecedente
        view!!.findViewById<TextView>(R.id.personalidade).text = dnd5Perso.personalidade
        view!!.findViewById<TextView>(R.id.ideal).text = dnd5Perso.ideal
        view!!.findViewById<TextView>(R.id.vinculo).text = dnd5Perso.vinculo
        view!!.findViewById<TextView>(R.id.defeito).text = dnd5Perso.defeito

        view!!.findViewById<TextView>(R.id.idioma).text = dnd5Perso.idioma
        view!!.findViewById<TextView>(R.id.organizacao).text = dnd5Perso.organizacao
        if (dnd5Perso.organizacaoImagem != null)
            loadImg(dnd5Perso.organizacaoImagem!!, view!!.findViewById<CircleImageView>(R.id.imgOrg))
    }
    
    private fun setListener(){
        mRootView.findViewById<ImageView>(R.id.dnd5_btn_voltar).setOnClickListener(this)
        mRootView.findViewById<ImageView>(R.id.imgPerso).setOnLongClickListener(this)
        mRootView.findViewById<ImageView>(R.id.dnd5SobreCard1).setOnLongClickListener(this)
        mRootView.findViewById<ImageView>(R.id.dnd5SobreCard2).setOnLongClickListener(this)
        mRootView.findViewById<ImageView>(R.id.dnd5SobreCard3).setOnLongClickListener(this)
        mRootView.findViewById<ImageView>(R.id.dnd5SobreCard4).setOnLongClickListener(this)
    }
    
    private fun redirect(activity: Class<*>, id: Int = mDnd5PersoId){
        val intent = Intent(mRootView.context, activity)
        // The sheet's forms get the id of the sheet shown, read again by loadData on each resume;
        // the picture's form gets the base character's id.
        intent.putExtra(FragmentCons.PARAMETERS.TRANSPORT_ID, id)
        startActivity(intent)
    }
    
    /**
     * Treats path as a file name inside the app's private character image directory and decodes
     * that file into the given view. The use block closes the stream even if decoding throws.
     */
    private fun loadImg(path: String, view: ImageView){
        try {
            val cw = ContextWrapper(mRootView.context)
            val directory: File = cw.getDir(DirCons.DIRECTORY.PERSONAGEM.IMG, Context.MODE_PRIVATE)
            val f = File(directory, path)
            FileInputStream(f).use { view.setImageBitmap(BitmapFactory.decodeStream(it)) }
        }
        catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }
}
