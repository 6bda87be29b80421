/*
 * Shows the current character's five coin counts and opens the coin form on a long press of the
 * whole view. The character id is read from stored preferences each time rather than from fragment
 * arguments, and that id is passed to the form under the TRANSPORT_ID extra. onResume reloads the
 * counts, so values saved in the form appear when the user comes back. Clicks on the menu icon go
 * to onClick, which opens the character menu.
 */
package br.com.sellevik.dnd5.views.personagem.equip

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

class Dnd5PersoMoedasFragment: Fragment(), View.OnClickListener{
    private lateinit var mRootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onResume() {
        super.onResume()

        // Runs after onCreateView, so mRootView and the fragment's view both exist by the time
        // loadData reads them.
        loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        mRootView = inflater.inflate(R.layout.fragment_dnd5_perso_moedas, container, false)

        mRootView.setOnLongClickListener(object: View.OnLongClickListener{
            override fun onLongClick(view: View?): Boolean {
                redirect(Dnd5PersoMoedasFormActivity::class.java)
                // Returning true marks the long press as handled.
                return true
            }

        })

        setListener()
        return mRootView
    }

    private fun loadData(){
        // The stored string must hold an integer; otherwise toInt throws.
        val dnd5PersoId = StoragePreferences(mRootView.context).getStoredString(StorageCons.KEY.ST_DND5_PERSO_ID).toInt()
        val dnd5PersoBusiness = Dnd5PersoBusiness(mRootView.context)
        // Takes the first row returned; an empty result throws here.
        val dnd5Data = dnd5PersoBusiness.get(dnd5PersoId)[0]
        // view is the root returned by onCreateView, so these lookups find the same widgets that
        // mRootView would.
        view!!.findViewById<TextView>(R.id.cobre).text = dnd5Data.moedaPc.toString()
        view!!.findViewById<TextView>(R.id.prata).text = dnd5Data.moedaPp.toString()
        view!!.findViewById<TextView>(R.id.electro).text = dnd5Data.moedaPe.toString()
        view!!.findViewById<TextView>(R.id.ouro).text = dnd5Data.moedaPo.toString()
        view!!.findViewById<TextView>(R.id.platina).text = dnd5Data.moedaPl.toString()
    }

    private fun redirect(activity: Class<*>){
        val dnd5PersoId = StoragePreferences(mRootView.context).getStoredString(StorageCons.KEY.ST_DND5_PERSO_ID).toInt()
        val intent = Intent(mRootView.context, activity).apply {
            putExtra(FragmentCons.PARAMETERS.TRANSPORT_ID, dnd5PersoId)
        }
        startActivity(intent)
    }

    /**
     * Call action for the toolbar menu
     */
    override fun onClick(view: View) {
        // Only the menu icon is handled; clicks from any other id do nothing.
        when (view.id) {
            R.id.imgDnd5MenuPerso ->{
                Dnd5MenuPerso.show(mRootView.context)
            }
            else -> {}
        }
    }

    /**
     * Set all listeners for the View and buttons
     */
    private fun setListener(){

        mRootView.findViewById<ImageView>(R.id.imgDnd5MenuPerso).setOnClickListener(this)
    }


    companion object {
        fun newInstance(): Dnd5PersoMoedasFragment {
            return Dnd5PersoMoedasFragment()
        }
    }

}
