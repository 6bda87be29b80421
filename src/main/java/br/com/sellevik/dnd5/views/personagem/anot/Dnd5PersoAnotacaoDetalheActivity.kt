package br.com.sellevik.dnd5.views.personagem.anot

import android.os.Bundle
import android.widget.TextView

import br.com.sellevik.R
import br.com.sellevik.dnd5.business.Dnd5AnotacaoBusiness
import br.com.sellevik.dnd5.business.IDnd5BaseBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoAnotacaoEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseDetalhe

/**
 * Read-only view of one note; activityForm names the form used to edit it.
 */
class Dnd5PersoAnotacaoDetalheActivity : Dnd5PersoBaseDetalhe() {

    override lateinit var mDnd5Business: IDnd5BaseBusiness

    override var layout = R.layout.activity_dnd5_perso_anotacao_detalhe
    override var activityForm: Class<*> = Dnd5PersoAnotacaoFormActivity::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDnd5Business = Dnd5AnotacaoBusiness(this)
    }

    /**
     * Reloading on every resume shows the edits saved in the form.
     */
    override fun onResume() {
        super.onResume()
        val data = mDnd5Business.get(id)[0] as Dnd5PersoAnotacaoEntity
        findViewById<TextView>(R.id.nome).text = data.nome
        findViewById<TextView>(R.id.descricao).text = data.descricao
    }
}
