/*
 * Edits a character's combat stats (hit points, hit dice, armor class, inspiration, initiative,
 * proficiency, speed, passive perception) through a form of text fields. bindForm loads the record
 * for mDnd5PersoId and fills each field; onUpdate reads the same fields back into that record,
 * stamps the time and saves it through the business object. onInsert does nothing, so this screen
 * only edits an existing record.
 */
package br.com.sellevik.dnd5.views.personagem.habil

import android.os.Bundle
import android.widget.EditText

import br.com.sellevik.R
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseForm

class Dnd5PersoHabilInfoFormActivity : Dnd5PersoBaseForm()
{
    /**
     * Set only in bindForm; onUpdate writes into this same object, so it throws
     * UninitializedPropertyAccessException if bindForm has not run first.
     */
    private lateinit var mData: Dnd5PersoEntity
    private lateinit var mDnd5PersoBusiness: Dnd5PersoBusiness

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // The layout and business object are set before super.onCreate so they already exist if
        // the base class's onCreate reaches bindForm or findViewById.
        setContentView(R.layout.activity_dnd5_perso_habil_info_form)
        mDnd5PersoBusiness = Dnd5PersoBusiness(this)
        super.onCreate(savedInstanceState)
    }


    /*
        Override of methods
     */
    override fun bindForm()
    {
        // Only the first entry returned for this id is edited and later saved back.
        mData = mDnd5PersoBusiness.get(mDnd5PersoId).get(0)

        findViewById<EditText>(R.id.inputVidaAtual).setText(mData.pvAtual.toString())
        findViewById<EditText>(R.id.inputVidaMaxima).setText(mData.pvMaximo.toString())
        findViewById<EditText>(R.id.InputTemp).setText(mData.pvTemp.toString())
        findViewById<EditText>(R.id.inputDadosVida).setText(mData.dadosVida.toString())
        findViewById<EditText>(R.id.inputDadoAtuais).setText(mData.dadosVidaAtual.toString())
        findViewById<EditText>(R.id.inputCA).setText(mData.ca.toString())
        findViewById<EditText>(R.id.inputInsp).setText(mData.inspiracao.toString())
        findViewById<EditText>(R.id.inputIniciativa).setText(mData.iniciativa.toString())
        findViewById<EditText>(R.id.inputProf).setText(mData.proficiencia.toString())
        findViewById<EditText>(R.id.inputDesloc).setText(mData.deslocamento.toString())
        findViewById<EditText>(R.id.inputPercPassiva).setText(mData.percepcaoPassiva.toString())
    }

    override fun onInsert() { }

    override fun onUpdate()
    {
        // Empty or blank fields become "0"; text that is no Int (a lone "-", too many digits)
        // is stored as 0.
        mData.pvAtual = nullToZero(findViewById<EditText>(R.id.inputVidaAtual)).toIntOrNull() ?: 0
        mData.pvMaximo =  nullToZero(findViewById<EditText>(R.id.inputVidaMaxima)).toIntOrNull() ?: 0
        mData.pvTemp = nullToZero(findViewById<EditText>(R.id.InputTemp)).toIntOrNull() ?: 0
        // Hit dice and speed are stored as the text typed, not parsed, so non-numeric text is
        // kept.
        mData.dadosVida = nullToZero(findViewById<EditText>(R.id.inputDadosVida))
        mData.dadosVidaAtual = nullToZero(findViewById<EditText>(R.id.inputDadoAtuais))
        mData.ca = nullToZero(findViewById<EditText>(R.id.inputCA)).toIntOrNull() ?: 0
        mData.inspiracao = nullToZero(findViewById<EditText>(R.id.inputInsp)).toIntOrNull() ?: 0
        mData.iniciativa = nullToZero(findViewById<EditText>(R.id.inputIniciativa)).toIntOrNull() ?: 0
        mData.proficiencia = nullToZero(findViewById<EditText>(R.id.inputProf)).toIntOrNull() ?: 0
        mData.deslocamento = nullToZero(findViewById<EditText>(R.id.inputDesloc))
        mData.percepcaoPassiva = nullToZero(findViewById<EditText>(R.id.inputPercPassiva)).toIntOrNull() ?: 0
        // The modification time is refreshed on every save, even if no field changed.
        mData.dataModificacao = DateControl.getDateTime()

        mDnd5PersoBusiness.update(mData, mDnd5PersoId)
    }

    /*
        Private methods
     */
    private fun nullToZero(v: EditText) : String{
        // Empty or blank text becomes "0"; any other content is returned as typed.
        return if(v.text.isNullOrEmpty() || v.text.isNullOrBlank()){
            "0"

        }else {
            v.text.toString()
        }
    }
}
