/*
 * Edits one note of the current character. bindForm fills the fields from the stored row and keeps
 * its online id. onInsert and onUpdate both save the result of data(), which links the note to
 * mDnd5PersoId, a value the base form provides, and stamps the current time.
 */
package br.com.sellevik.dnd5.views.personagem.anot

import android.os.Bundle
import android.widget.EditText

import br.com.sellevik.R
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.dnd5.business.Dnd5AnotacaoBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoAnotacaoEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseForm

/**
 * Form for inserting or updating a note of the current character.
 */
class Dnd5PersoAnotacaoFormActivity : Dnd5PersoBaseForm() {

    /**
     * Stays 0 on insert; bindForm sets it when editing so an update keeps the online id.
     */
    private var mIdOnline: Int? = 0
    private lateinit var mBusiness: Dnd5AnotacaoBusiness

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_dnd5_perso_anotacao_form)
        // Set before super.onCreate so it exists before the base form's onCreate runs.
        mBusiness = Dnd5AnotacaoBusiness(this)
        super.onCreate(savedInstanceState)
    }

    override fun bindForm() {
        // Uses the first row found for id, so an id with no row throws here.
        val data = mBusiness.get(id)[0]
        findViewById<EditText>(R.id.nome).setText(data.nome)
        findViewById<EditText>(R.id.descricao).setText(data.descricao)
        mIdOnline = data.idOnline
    }

    override fun onInsert() {
        mBusiness.insert(data())
    }

    override fun onUpdate() {
        mBusiness.update(data(), id)
    }

    private fun data(): Dnd5PersoAnotacaoEntity {
        return Dnd5PersoAnotacaoEntity(
                idDnd5Perso = mDnd5PersoId,
                idOnline = mIdOnline,
                dataModificacao = DateControl.getDateTime(),
                nome = findViewById<EditText>(R.id.nome).text.toString(),
                descricao = findViewById<EditText>(R.id.descricao).text.toString())
    }
}
