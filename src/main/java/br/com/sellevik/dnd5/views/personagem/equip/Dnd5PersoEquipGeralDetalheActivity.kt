/*
 * Shows the read-only details of one general equipment item. The item is loaded by the inherited
 * id through Dnd5PersoEquipGeralBusiness. activityForm names the form activity used for editing
 * it.
 */
package br.com.sellevik.dnd5.views.personagem.equip

import android.os.Bundle
import android.widget.TextView

import br.com.sellevik.R
import br.com.sellevik.dnd5.business.Dnd5PersoEquipGeralBusiness
import br.com.sellevik.dnd5.business.IDnd5BaseBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipGeralEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseDetalhe

class Dnd5PersoEquipGeralDetalheActivity : Dnd5PersoBaseDetalhe() {

    override lateinit var mDnd5Business: IDnd5BaseBusiness

    override var layout = R.layout.activity_dnd5_perso_equip_geral_detalhe
    override var activityForm: Class<*> = Dnd5PersoEquipGeralFormActivity::class.java

    // Override

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned right after super.onCreate, and onResume always follows onCreate, so loadData
        // always finds it set.
        mDnd5Business = Dnd5PersoEquipGeralBusiness(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume makes edits saved in the form activity show up when the user
        // returns.
        loadData()
    }

    // Internal

    private fun loadData() {

        // Coletar dados do banco
        val data = mDnd5Business.get(id)[0] as Dnd5PersoEquipGeralEntity

        // Lincar informacoes nos componentes graficos
        findViewById<TextView>(R.id.nome).text = data.nome
        findViewById<TextView>(R.id.quantidade).text = data.quantidade
        findViewById<TextView>(R.id.pagina).text = data.pagina
        findViewById<TextView>(R.id.peso).text = data.peso
        findViewById<TextView>(R.id.propriedade).text = data.propriedade

    }

}
