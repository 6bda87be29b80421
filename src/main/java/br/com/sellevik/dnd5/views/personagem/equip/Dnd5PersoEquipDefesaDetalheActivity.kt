/*
 * Shows one defense item read-only. onCreate creates the defense business object. Every onResume
 * reads the record for id and copies its fields into TextViews, so changes saved from the form
 * appear when the user comes back.
 */
package br.com.sellevik.dnd5.views.personagem.equip

import android.os.Bundle
import android.widget.TextView

import br.com.sellevik.R
import br.com.sellevik.dnd5.business.Dnd5PersoEquipDefesaBusiness
import br.com.sellevik.dnd5.business.IDnd5BaseBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipDefesaEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseDetalhe

class Dnd5PersoEquipDefesaDetalheActivity : Dnd5PersoBaseDetalhe() {

    override lateinit var mDnd5Business: IDnd5BaseBusiness
    override var layout = R.layout.activity_dnd5_perso_equip_defesa_detalhe
    override var activityForm: Class<*> = Dnd5PersoEquipDefesaFormActivity::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDnd5Business = Dnd5PersoEquipDefesaBusiness(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, not just once, so the screen always reflects the latest stored
        // record.
        loadData()
    }

    private fun loadData() {
        // Takes the first element of the result for id; an empty result throws
        // IndexOutOfBoundsException.
        val data = mDnd5Business.get(id)[0] as Dnd5PersoEquipDefesaEntity
        findViewById<TextView>(R.id.nome).text = data.nome
        findViewById<TextView>(R.id.quantidade).text = data.quantidade
        findViewById<TextView>(R.id.pagina).text = data.pagina
        findViewById<TextView>(R.id.ca).text = data.ca
        findViewById<TextView>(R.id.furtividade).text = data.furtividade
        findViewById<TextView>(R.id.forca).text = data.forca
        findViewById<TextView>(R.id.peso).text = data.peso
        findViewById<TextView>(R.id.propriedade).text = data.propriedade
    }
}
