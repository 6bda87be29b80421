/*
 * Form screen that loads one record through Dnd5PersoBusiness by the base form's id and copies ten
 * of its text properties into matching EditText views. It writes the edited text back and saves
 * the record. bindForm fills mData and the views. onUpdate reads the same views into that same
 * object, stamps a modification time and passes the object to update with the id. So onUpdate
 * needs bindForm to have run first.
 */
package br.com.sellevik.dnd5.views.personagem.sobre

import android.os.Bundle
import android.widget.EditText

import br.com.sellevik.R
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseForm

class Dnd5PersoSobre1FormActivity : Dnd5PersoBaseForm() {

    private lateinit var mBusiness: Dnd5PersoBusiness
    private lateinit var mData: Dnd5PersoEntity

    override fun onCreate(savedInstanceState: Bundle?) {

        // The layout and mBusiness are set before super.onCreate, so both exist if the base form's
        // onCreate reaches bindForm.
        setContentView(R.layout.activity_dnd5_perso_sobre1_form)
        mBusiness = Dnd5PersoBusiness(this)
        super.onCreate(savedInstanceState)

    }

    override fun onInsert() {

    }

    override fun bindForm() {

        // Keeps the first element of the lookup by id, and an empty result makes get(0) throw.
        // This same object is later edited and saved, so properties not shown on this screen keep
        // their loaded values.
        mData = mBusiness.get(id).get(0)

        val etRaca = findViewById<EditText>(R.id.raca)
        etRaca.setText(mData.raca)

        val etTendencia = findViewById<EditText>(R.id.tendencia)
        etTendencia.setText(mData.tendencia)

        val etClasse = findViewById<EditText>(R.id.classe)
        etClasse.setText(mData.classe)

        val etXP = findViewById<EditText>(R.id.xp)
        etXP.setText(mData.xp)

        val etIdade = findViewById<EditText>(R.id.idade)
        etIdade.setText(mData.idade)

        val etAltura = findViewById<EditText>(R.id.altura)
        etAltura.setText(mData.altura)

        val etPeso = findViewById<EditText>(R.id.peso)
        etPeso.setText(mData.peso)

        val etOlhos = findViewById<EditText>(R.id.olhos)
        etOlhos.setText(mData.olhos)

        val etPele = findViewById<EditText>(R.id.pele)
        etPele.setText(mData.pele)

        val etCabelo = findViewById<EditText>(R.id.cabelo)
        etCabelo.setText(mData.cabelo)

    }

    /**
     * Uses mData from bindForm; as a lateinit field it throws if bindForm never ran.
     */
    override fun onUpdate() {

        val etRaca = findViewById<EditText>(R.id.raca)
        mData.raca = etRaca.text.toString()

        val etTendencia = findViewById<EditText>(R.id.tendencia)
        mData.tendencia = etTendencia.text.toString()

        val etClasse = findViewById<EditText>(R.id.classe)
        mData.classe = etClasse.text.toString()

        val etXP = findViewById<EditText>(R.id.xp)
        mData.xp = etXP.text.toString()

        val etIdade = findViewById<EditText>(R.id.idade)
        mData.idade = etIdade.text.toString()

        val etAltura = findViewById<EditText>(R.id.altura)
        mData.altura = etAltura.text.toString()

        val etPeso = findViewById<EditText>(R.id.peso)
        mData.peso = etPeso.text.toString()

        val etOlhos = findViewById<EditText>(R.id.olhos)
        mData.olhos = etOlhos.text.toString()

        val etPele = findViewById<EditText>(R.id.pele)
        mData.pele = etPele.text.toString()

        val etCabelo = findViewById<EditText>(R.id.cabelo)
        mData.cabelo = etCabelo.text.toString()

        // Each update replaces the modification stamp, even when no field text changed.
        mData.dataModificacao = DateControl.getDateTime()

        mBusiness.update(mData, id)

    }

}
