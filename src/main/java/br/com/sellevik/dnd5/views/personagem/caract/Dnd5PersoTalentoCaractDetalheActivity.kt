/*
 * Shows one talent of the character. onCreate builds the business object, and onResume reads the
 * row by the inherited id and fills four text views. Unlike the class and race detail screens, it
 * does not override toolbar, and its activityForm points at the talent form, so talents can be
 * edited.
 */
package br.com.sellevik.dnd5.views.personagem.caract

import android.os.Bundle
import android.widget.TextView

import br.com.sellevik.R
import br.com.sellevik.dnd5.business.Dnd5PersoTalentoCaractBusiness
import br.com.sellevik.dnd5.business.IDnd5BaseBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoTalentoCaractEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseDetalhe

/**
 * Read-only view of one talent; activityForm names the form used to edit it.
 */
class Dnd5PersoTalentoCaractDetalheActivity : Dnd5PersoBaseDetalhe() {

    override lateinit var mDnd5Business: IDnd5BaseBusiness

    override var layout = R.layout.activity_dnd5_perso_talento_caract_detalhe
    override var activityForm: Class<*> = Dnd5PersoTalentoCaractFormActivity::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDnd5Business = Dnd5PersoTalentoCaractBusiness(this)
    }

    /**
     * Reloading on every resume shows the edits saved in the form.
     */
    override fun onResume() {
        super.onResume()
        // Only the first element of get's list is read. An empty result throws an index error, and
        // another entity type fails the cast.
        val data = mDnd5Business.get(id)[0] as Dnd5PersoTalentoCaractEntity
        findViewById<TextView>(R.id.nome).text = data.nome
        findViewById<TextView>(R.id.requisito).text = data.requisito
        findViewById<TextView>(R.id.pagina).text = data.pagina
        findViewById<TextView>(R.id.descricao).text = data.descricao
    }
}
