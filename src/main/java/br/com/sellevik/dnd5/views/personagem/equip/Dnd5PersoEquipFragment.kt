/*
 * Hosts a character's equipment screen as four tabs: Ataque, Defesa, Geral and Moedas. The toolbar
 * add item behaves differently depending on the current tab. On the first three tabs it opens a
 * two-choice dialog, and the chosen index routes through goRepositorio or goForm. Each of those
 * maps the current tab index to an activity that redirect launches. On Moedas it opens the coin
 * form with the stored character id. mTabHost and mRootView are set only in onCreateView, so menu
 * handling depends on that having run.
 */
package br.com.sellevik.dnd5.views.personagem.equip

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTabHost
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import br.com.sellevik.R
import br.com.sellevik.base.constants.FragmentCons
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.dnd5.constants.StorageCons
import br.com.sellevik.dnd5.views.repositorio.equip.Dnd5RepoEquipAtaqueActivity
import br.com.sellevik.dnd5.views.repositorio.equip.Dnd5RepoEquipDefesaActivity
import br.com.sellevik.dnd5.views.repositorio.equip.Dnd5RepoEquipGeralActivity

class Dnd5PersoEquipFragment : Fragment() {

    private lateinit var mRootView: View
    private lateinit var mTabHost: FragmentTabHost

    companion object {

        /**
         * These indexes match the order of the addTab calls in onCreateView, because currentTab
         * reports a tab's insertion position.
         */
        val TAB_ATAQUE = 0
        val TAB_DEFESA = 1
        val TAB_GERAL = 2
        val TAB_MOEDAS = 3

        /**
         * These values match the positions in the dialog's items array, since `which` is the index
         * of the tapped item.
         */
        val OPT_REPOSITORIO = 0
        val OPT_DIGITAR = 1

        fun newInstance(): Dnd5PersoEquipFragment {
            return Dnd5PersoEquipFragment()
        }
    }

    // Override

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments

    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        // Clearing first keeps only this fragment's toolbar entries and avoids duplicates when the
        // menu is rebuilt.
        menu.clear()
        menuInflater.inflate(R.menu.toolbar_dnd5_perso_equip, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.dnd5_toolbar_perso_equip_add) {

            // Moedas is left out here because the block below handles it, so only the equipment
            // tabs get the dialog.
            if (mTabHost.currentTab != TAB_MOEDAS) {

                val items = arrayOf<CharSequence>("Usar Repositório...", "Quero Digitar...")

                val builder = AlertDialog.Builder(mRootView.context)
                // currentTabTag is the tag given to newTabSpec, so on the second tab the title
                // reads "Inserir Equip. Defesa".
                builder.setTitle("Inserir Equip. " + mTabHost.currentTabTag)
                builder.setItems(items) { _, which ->
                    when (which) {
                        OPT_REPOSITORIO -> {
                            goRepositorio()
                        }
                        OPT_DIGITAR -> {
                            goForm()
                        }
                    }
                }

                builder.show()
            }

        }

        // While the Moedas tab is active, the add item opens the coin form for the stored
        // character.
        if (item.itemId == R.id.dnd5_toolbar_perso_equip_add && mTabHost.currentTab == TAB_MOEDAS) {

            // The character id is stored as a string and parsed here; a non-numeric stored value
            // makes parseInt throw NumberFormatException.
            val persoID = Integer.parseInt(StoragePreferences(mRootView.context).getStoredString(StorageCons.KEY.ST_DND5_PERSO_ID))

            val intent = Intent(mRootView.context, Dnd5PersoMoedasFormActivity::class.java)
            intent.putExtra(FragmentCons.PARAMETERS.TRANSPORT_ID, persoID)

            startActivity(intent)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Obter Menu
        setHasOptionsMenu(true)

        // Obter visao de acordo com o layout
        val view = inflater.inflate(R.layout.tabhost_dnd5_perso_equip, container, false)

        // Atribuir visao a um atributo
        mRootView = view

        mTabHost = FragmentTabHost(activity)
        // The tab content goes into the R.id.dnd5PersoEquipTabHost container and is managed by
        // childFragmentManager, so the tab fragments are nested inside this fragment.
        mTabHost.setup(activity, childFragmentManager, R.id.dnd5PersoEquipTabHost)

        // Abas de 'equipamento'
        mTabHost.addTab(mTabHost.newTabSpec("Ataque").setIndicator("Ataque"), Dnd5PersoEquipAtaqueFragment::class.java, null)
        mTabHost.addTab(mTabHost.newTabSpec("Defesa").setIndicator("Defesa"), Dnd5PersoEquipDefesaFragment::class.java, null)
        mTabHost.addTab(mTabHost.newTabSpec("Geral").setIndicator("Geral"), Dnd5PersoEquipGeralFragment::class.java, null)
        // Moedas is added last, so its index is 3, which equals TAB_MOEDAS.
        mTabHost.addTab(mTabHost.newTabSpec("Moedas").setIndicator("Moedas"), Dnd5PersoMoedasFragment::class.java, null)

        return mTabHost

    }

    // Internal

    private fun goRepositorio() {

        // Any index without a branch, such as TAB_MOEDAS, falls through and nothing is launched.
        val tabActive = mTabHost.currentTab

        when (tabActive) {
            TAB_ATAQUE -> {
                redirect(Dnd5RepoEquipAtaqueActivity::class.java)
            }
            TAB_DEFESA -> {
                redirect(Dnd5RepoEquipDefesaActivity::class.java)
            }
            TAB_GERAL -> {
                redirect(Dnd5RepoEquipGeralActivity::class.java)
            }
        }

    }

    private fun goForm() {

        // Like goRepositorio, this handles only the three equipment tabs, and other indexes do
        // nothing.
        val tabActive = mTabHost.currentTab

        when (tabActive) {
            TAB_ATAQUE -> {
                redirect(Dnd5PersoEquipAtaqueFormActivity::class.java)
            }
            TAB_DEFESA -> {
                redirect(Dnd5PersoEquipDefesaFormActivity::class.java)
            }
            TAB_GERAL -> {
                redirect(Dnd5PersoEquipGeralFormActivity::class.java)
            }
        }
    }

    /**
     * The intent carries no extras, so the target activity starts without an id.
     */
    private fun redirect(activity: Class<*>) {
        startActivity(Intent(mRootView.context, activity))
    }

}
