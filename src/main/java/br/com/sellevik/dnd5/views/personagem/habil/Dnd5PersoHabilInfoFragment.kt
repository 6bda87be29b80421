/*
 * Shows one character's hit points and base stats and lets the user change current hit points. The
 * character id is read from StoragePreferences when the view is created, and the entity is
 * reloaded from Dnd5PersoBusiness on every onResume, so changes made in the form activity appear
 * on return. The seek bar holds the working value: the plus and minus buttons and dragging the bar
 * set its progress, and onUpdate copies that progress into pvAtual and saves it with a new
 * modification time. Long-pressing either card opens the form activity with the character id.
 */
package br.com.sellevik.dnd5.views.personagem.habil

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import br.com.sellevik.R
import br.com.sellevik.base.constants.FragmentCons
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.constants.StorageCons
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5MenuPerso
import kotlinx.android.synthetic.main.fragment_dnd5_perso_habil_info.*
import kotlinx.android.synthetic.main.fragment_dnd5_perso_habil_info.view.*
import kotlin.math.floor

class Dnd5PersoHabilInfoFragment : Fragment(), View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnLongClickListener{

    private lateinit var mRootView: View
    private lateinit var mDnd5PersoBusiness: Dnd5PersoBusiness
    /**
     * Set only in loadData, which runs in onResume, so onUpdate depends on onResume having run
     * first.
     */
    private lateinit var mData: Dnd5PersoEntity
    private var mDnd5PersoId: Int = 0

    companion object {
        fun newInstance() = Dnd5PersoHabilInfoFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dnd5_perso_habil_info, container, false)
        mRootView = view
        mDnd5PersoBusiness = Dnd5PersoBusiness(mRootView.context)
        mDnd5PersoId = StoragePreferences(mRootView.context).getStoredString(StorageCons.KEY.ST_DND5_PERSO_ID).toInt()
        setListener()
        return view
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    private fun loadData() {
        // Only the first entity returned for the id is used.
        mData = mDnd5PersoBusiness.get(mDnd5PersoId)[0]
        // Max is set before progress so the progress is not clamped against a previous, smaller
        // max.
        seekBar.max = mData.pvMaximo.toString().toInt()
        seekBar.progress = mData.pvAtual.toString().toInt()
        var temp = "0"
        // A null pvTemp shows "0"; any other value shows as "(+ n)".
        if(mData.pvTemp != null) {
            temp = "(+ ${mData.pvTemp.toString()})"
        }
        // Reads the progress back from the bar, so the text shows any clamping the bar applied.
        dnd5PersoMagiaDataVidaAtual.text = seekBar.progress.toString()
        dnd5PersoMagiaDataVidaMaxima.text = seekBar.max.toString()
        dnd5PersoMagiaDataDadosVida.text = mData.dadosVida
        dnd5PersoMagiaDataDadosAtuais.text = mData.dadosVidaAtual
        dnd5PersoMagiaDataTemp.text = temp
        dnd5PersoMagiaDataCA.text = mData.ca.toString()
        dnd5PersoMagiaDataInsp.text = mData.inspiracao.toString()
        dnd5PersoMagiaDataIni.text = mData.iniciativa.toString()
        dnd5PersoMagiaDataProf.text = mData.proficiencia.toString()
        dnd5PersoMagiaDataDesl.text = mData.deslocamento.toString()
        dnd5PersoMagiaDataPerc.text = mData.percepcaoPassiva.toString()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnMinus -> { decrement() }
            R.id.btnPlus -> { increment() }
            R.id.btnOptionPage -> { Dnd5MenuPerso.show(mRootView.context) }

            R.id.cardPontosVida,
            R.id.cardHabilBases -> { redirect(Dnd5PersoHabilInfoFormActivity::class.java) }
        }
    }

    override fun onLongClick(view: View): Boolean {
        when (view.id) {
            R.id.cardPontosVida,
            R.id.cardHabilBases -> { redirect(Dnd5PersoHabilInfoFormActivity::class.java) }
        }
        return true
    }

    override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
        dnd5PersoMagiaDataVidaAtual.text = seek.progress.toString()
        // Colour the bar by the share of hit points left
        val percentage: Double = floor((seek.progress.toDouble() / seek.max.toDouble())*100)

        if(percentage <= 25) {
            changeSeekColor(mRootView.resources.getColor(R.color.r_color_danger))
        } else if(percentage > 25 && percentage <= 60) {
            changeSeekColor(mRootView.resources.getColor(R.color.r_color_orange))
        } else {
            changeSeekColor(mRootView.resources.getColor(R.color.r_color_success))
        }
    }

    private fun changeSeekColor(color: Int) {
        // SRC_IN tints both the track and the thumb, keeping their shapes.
        seekBar.progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        seekBar.thumb.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    override fun onStartTrackingTouch(seek: SeekBar) { }

    /**
     * Dragging saves only once, when the finger lifts, not on each progress step.
     */
    override fun onStopTrackingTouch(p0: SeekBar?) {
        onUpdate()
    }

    private fun increment() {
        // Works from the displayed values, which onProgressChanged keeps in step with the bar.
        val valueNow = (dnd5PersoMagiaDataVidaAtual.text.toString().toInt() + 1)
        // Stops at the shown maximum; at the limit nothing changes and nothing is saved.
        if(valueNow <= dnd5PersoMagiaDataVidaMaxima.text.toString().toInt()) {
            dnd5PersoMagiaDataVidaAtual.text = valueNow.toString()
            // Setting progress also fires onProgressChanged, which recolours the bar.
            seekBar.progress = valueNow
            onUpdate()
        }
    }

    private fun decrement() {
        val valueNow = (dnd5PersoMagiaDataVidaAtual.text.toString().toInt() - 1)
        // Current hit points never go below 0 through this button.
        if(valueNow >= 0) {
            dnd5PersoMagiaDataVidaAtual.text = valueNow.toString()
            seekBar.progress = valueNow
            onUpdate()
        }
    }

    private fun onUpdate() {
        // The bar's progress is the single source for the saved value, whichever control changed
        // it.
        mData.pvAtual = seekBar.progress
        mData.dataModificacao = DateControl.getDateTime()
        mDnd5PersoBusiness.update(mData, mDnd5PersoId)
    }

    private fun setListener() {
        mRootView.seekBar.setOnSeekBarChangeListener(this)
        mRootView.btnOptionPage.setOnClickListener(this)
        mRootView.btnPlus.setOnClickListener(this)
        mRootView.btnMinus.setOnClickListener(this)
        // The cards get only long-click listeners here.
        mRootView.cardPontosVida.setOnLongClickListener(this)
        mRootView.cardHabilBases.setOnLongClickListener(this)
    }

    private fun redirect(activity: Class<*>) {
        val intent = Intent(mRootView.context,activity)
        // The id is read again from preferences rather than taken from mDnd5PersoId, and is passed
        // to the form under TRANSPORT_ID.
        val dnd5PersoId = StoragePreferences(mRootView.context).getStoredString(StorageCons.KEY.ST_DND5_PERSO_ID).toInt()
        intent.putExtra(FragmentCons.PARAMETERS.TRANSPORT_ID, dnd5PersoId)
        startActivity(intent)
    }
}
