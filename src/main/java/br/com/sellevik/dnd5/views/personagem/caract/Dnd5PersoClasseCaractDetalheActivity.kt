/*
 * Shows one class feature of the character. onCreate builds the business object, and onResume
 * fetches the row by the inherited id and copies five of its fields into the layout's text views.
 * The business must exist before the first onResume, and the activity lifecycle always runs
 * onCreate first.
 */
package br.com.sellevik.dnd5.views.personagem.caract

import android.os.Bundle
import android.widget.TextView

import br.com.sellevik.R
import br.com.sellevik.dnd5.business.Dnd5PersoClasseCaractBusiness
import br.com.sellevik.dnd5.business.IDnd5BaseBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoClasseCaractEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseDetalhe

/**
 * Read-only view of one class feature. These come from the repository and have no form, so there
 * is no toolbar, and activityForm is this screen.
 */
class Dnd5PersoClasseCaractDetalheActivity : Dnd5PersoBaseDetalhe() {

    override lateinit var mDnd5Business: IDnd5BaseBusiness

    override var toolbar = false
    override var layout = R.layout.activity_dnd5_perso_classe_caract_detalhe
    override var activityForm: Class<*> = Dnd5PersoClasseCaractDetalheActivity::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDnd5Business = Dnd5PersoClasseCaractBusiness(this)
    }

    override fun onResume() {
        super.onResume()
        // get returns a list and only its first element is read, so an empty result throws an
        // index error here, and a row of another entity type fails the cast.
        val data = mDnd5Business.get(id)[0] as Dnd5PersoClasseCaractEntity
        findViewById<TextView>(R.id.nome).text = data.nome
        findViewById<TextView>(R.id.classe).text = data.classe
        findViewById<TextView>(R.id.nivel).text = data.nivel
        findViewById<TextView>(R.id.pagina).text = data.pagina
        findViewById<TextView>(R.id.descricao).text = data.descricao
    }
}
