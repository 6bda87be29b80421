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
    private lateinit var mData: Dnd5PersoEntity
    private lateinit var mDnd5PersoBusiness: Dnd5PersoBusiness

    override fun onCreate(savedInstanceState: Bundle?)
    {
        setContentView(R.layout.activity_dnd5_perso_habil_info_form)
        mDnd5PersoBusiness = Dnd5PersoBusiness(this)
        // The layout and business object are set before super.onCreate, so they already exist if
        // the base class's onCreate uses them.
        super.onCreate(savedInstanceState)
    }


    /*
        Override of methods
     */
    override fun bindForm()
    {
        // Only the first record returned for mDnd5PersoId is edited, and it is kept so onUpdate
        // writes the loaded entity back.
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

    /**
     * This screen only edits an existing character, so insert does nothing.
     */
    override fun onInsert() { }

    override fun onUpdate()
    {
        // toInt throws on non-numeric text. Empty fields become "0", but whitespace-only text is
        // passed through unchanged.
        mData.pvAtual = nullToZero(findViewById<EditText>(R.id.inputVidaAtual)).toInt()
        mData.pvMaximo =  nullToZero(findViewById<EditText>(R.id.inputVidaMaxima)).toInt()
        mData.pvTemp = nullToZero(findViewById<EditText>(R.id.InputTemp)).toInt()
        // dadosVida, dadosVidaAtual and deslocamento are stored as text, so they skip toInt.
        mData.dadosVida = nullToZero(findViewById<EditText>(R.id.inputDadosVida))
        mData.dadosVidaAtual = nullToZero(findViewById<EditText>(R.id.inputDadoAtuais))
        mData.ca = nullToZero(findViewById<EditText>(R.id.inputCA)).toInt()
        mData.inspiracao = nullToZero(findViewById<EditText>(R.id.inputInsp)).toInt()
        mData.iniciativa = nullToZero(findViewById<EditText>(R.id.inputIniciativa)).toInt()
        mData.proficiencia = nullToZero(findViewById<EditText>(R.id.inputProf)).toInt()
        mData.deslocamento = nullToZero(findViewById<EditText>(R.id.inputDesloc))
        mData.percepcaoPassiva = nullToZero(findViewById<EditText>(R.id.inputPercPassiva)).toInt()
        // The modification time is refreshed on every save, even if no field changed.
        mData.dataModificacao = DateControl.getDateTime()

        mDnd5PersoBusiness.update(mData, mDnd5PersoId)
    }

    /*
        Private methods
     */
    private fun nullToZero(v: EditText) : String{
        // Only truly empty text becomes "0"; any other content, blank or not, is returned as
        // typed.
        return if(v.text.isNullOrEmpty() || v.text.isNullOrBlank()){
            if(v.text.toString() == "") "0" else v.text.toString()

        }else {
            v.text.toString()
        }
    }
}
