/*
 * Shows the spell summary of the character whose id is kept in StoragePreferences. onCreateView
 * inflates the layout, wires the listeners and builds the business object. onResume then calls
 * loadData, which looks the character up and copies its values into the text fields. Because
 * loading happens on every resume, values changed in the form activity appear when the user comes
 * back. The back header opens the character menu, and a long press on either card opens the form
 * activity with the same stored id as an Intent extra.
 */
package br.com.sellevik.dnd5.views.personagem.magia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import br.com.sellevik.R
import br.com.sellevik.base.constants.FragmentCons
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.constants.StorageCons
import br.com.sellevik.dnd5.views.personagem.Dnd5MenuPerso

/**
 * The fragment registers itself as the click and long-click listener, so onClick and onLongClick
 * dispatch on the view id.
 */
class Dnd5PersoMagiaInfoFragment : Fragment(), View.OnClickListener, View.OnLongClickListener {

    companion object {
        /**
         * Takes no arguments because the character id is read from stored preferences, not from
         * fragment arguments.
         */
        fun newInstance(): Dnd5PersoMagiaInfoFragment {
            return Dnd5PersoMagiaInfoFragment()
        }
    }

    /**
     * Set in onCreateView; loadData, setListener and redirect all read it, so they must run after
     * the view is inflated.
     */
    private lateinit var mRootView: View
    private lateinit var mDnd5Business: Dnd5PersoBusiness

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_dnd5_perso_magia_info, container, false)

        // The header only gets a click listener, while the cards only get long-click listeners.
        val header = mRootView.findViewById<ImageView>(R.id.form_header_back)
        header.setOnClickListener(this)


        mDnd5Business = Dnd5PersoBusiness(mRootView.context)

        setListener()

        return mRootView
    }

    override fun onResume() {
        super.onResume()

        loadData()
    }

    private fun loadData()
    {
        // Integer.parseInt throws NumberFormatException if the stored string is not a decimal
        // integer.
        val storage = StoragePreferences(mRootView.context)
        val id = Integer.parseInt(storage.getStoredString(StorageCons.KEY.ST_DND5_PERSO_ID))

        // This expects at least one result for the id. An empty list throws.
        val entity = mDnd5Business.get(id)[0]

        // One TextView variable is reused for every field, and each numeric value is shown through
        // toString, so 13 becomes "13".
        var field = mRootView.findViewById<TextView>(R.id.cd)
        field.text = entity.magiaCd.toString()

        field = mRootView.findViewById(R.id.ba)
        field.text = entity.magiaAtaque.toString()

        field = mRootView.findViewById(R.id.ki)
        field.text = entity.ki.toString()


        // Maximum values for spell levels 1 to 9, each in its own view id.
        field = mRootView.findViewById(R.id.n1_max)
        field.text = entity.magiaNiv1Maximo.toString()

        field = mRootView.findViewById(R.id.n2_max)
        field.text = entity.magiaNiv2Maximo.toString()

        field = mRootView.findViewById(R.id.n3_max)
        field.text = entity.magiaNiv3Maximo.toString()

        field = mRootView.findViewById(R.id.n4_max)
        field.text = entity.magiaNiv4Maximo.toString()

        field = mRootView.findViewById(R.id.n5_max)
        field.text = entity.magiaNiv5Maximo.toString()

        field = mRootView.findViewById(R.id.n6_max)
        field.text = entity.magiaNiv6Maximo.toString()

        field = mRootView.findViewById(R.id.n7_max)
        field.text = entity.magiaNiv7Maximo.toString()

        field = mRootView.findViewById(R.id.n8_max)
        field.text = entity.magiaNiv8Maximo.toString()

        field = mRootView.findViewById(R.id.n9_max)
        field.text = entity.magiaNiv9Maximo.toString()


        // Current values for the same nine levels, using the matching _atual ids.
        field = mRootView.findViewById(R.id.n1_atual)
        field.text = entity.magiaNiv1Atual.toString()

        field = mRootView.findViewById(R.id.n2_atual)
        field.text = entity.magiaNiv2Atual.toString()

        field = mRootView.findViewById(R.id.n3_atual)
        field.text = entity.magiaNiv3Atual.toString()

        field = mRootView.findViewById(R.id.n4_atual)
        field.text = entity.magiaNiv4Atual.toString()

        field = mRootView.findViewById(R.id.n5_atual)
        field.text = entity.magiaNiv5Atual.toString()

        field = mRootView.findViewById(R.id.n6_atual)
        field.text = entity.magiaNiv6Atual.toString()

        field = mRootView.findViewById(R.id.n7_atual)
        field.text = entity.magiaNiv7Atual.toString()

        field = mRootView.findViewById(R.id.n8_atual)
        field.text = entity.magiaNiv8Atual.toString()

        field = mRootView.findViewById(R.id.n9_atual)
        field.text = entity.magiaNiv9Atual.toString()
    }

    private fun setListener() {
        val basesCard = mRootView.findViewById<ImageView>(R.id.cardBases)
        val conjuracoesCard = mRootView.findViewById<ImageView>(R.id.cardConjuracoes)

        basesCard.setOnLongClickListener(this)
        conjuracoesCard.setOnLongClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.form_header_back ->
                Dnd5MenuPerso.show(mRootView.context)
        }
    }

    /**
     * Both cards open the same form activity. Returning true marks the long press as handled.
     */
    override fun onLongClick(view: View): Boolean {
        when (view.id) {
            R.id.cardBases -> redirect(Dnd5PersoMagiaInfoFormActivity::class.java)
            R.id.cardConjuracoes -> redirect(Dnd5PersoMagiaInfoFormActivity::class.java)
        }

        return true
    }

    private fun redirect(activity: Class<*>) {
        val intent = Intent(mRootView.context, activity)
        val storage = StoragePreferences(mRootView.context)
        // Reads the id again at tap time and passes it as an Int under TRANSPORT_ID.
        val id = Integer.parseInt(storage.getStoredString(StorageCons.KEY.ST_DND5_PERSO_ID))
        intent.putExtra(FragmentCons.PARAMETERS.TRANSPORT_ID, id)

        startActivity(intent)
    }
}
