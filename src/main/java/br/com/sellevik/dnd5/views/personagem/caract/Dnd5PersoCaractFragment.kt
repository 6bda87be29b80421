package br.com.sellevik.dnd5.views.personagem.caract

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
import br.com.sellevik.dnd5.views.repositorio.caract.Dnd5RepoClasseCaractActivity
import br.com.sellevik.dnd5.views.repositorio.caract.Dnd5RepoRacaCaractActivity
import br.com.sellevik.dnd5.views.repositorio.caract.Dnd5RepoTalentoCaractActivity

/**
 * The Características section: class, race and talent features in tabs. Add takes class and race
 * features from the repository; talents from the repository or typed in.
 */
class Dnd5PersoCaractFragment : Fragment() {

    private lateinit var mRootView: View
    private lateinit var mTabHost: FragmentTabHost

    companion object {

        /**
         * Each TAB_* value is the index of a tab in the order onCreateView adds them.
         */
        val TAB_CLASSE = 0
        val TAB_RACA = 1
        val TAB_TALENTO = 2

        /**
         * Each OPT_* value is the index of its label in the talent dialog.
         */
        val OPT_REPOSITORIO = 0
        val OPT_DIGITAR = 1

        fun newInstance(): Dnd5PersoCaractFragment {
            return Dnd5PersoCaractFragment()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menu.clear()
        menuInflater.inflate(R.menu.toolbar_dnd5_perso_caract, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.dnd5_toolbar_perso_caract_add) {
            when (mTabHost.currentTab) {
                TAB_CLASSE -> redirect(Dnd5RepoClasseCaractActivity::class.java)
                TAB_RACA -> redirect(Dnd5RepoRacaCaractActivity::class.java)
                TAB_TALENTO -> {
                    val items = arrayOf<CharSequence>("Usar Repositório...", "Quero Digitar...")

                    val builder = AlertDialog.Builder(mRootView.context)
                    builder.setTitle("Inserir Talento")
                    builder.setItems(items) { _, which ->
                        when (which) {
                            OPT_REPOSITORIO -> redirect(Dnd5RepoTalentoCaractActivity::class.java)
                            OPT_DIGITAR -> redirect(Dnd5PersoTalentoCaractFormActivity::class.java)
                        }
                    }
                    builder.show()
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)

        // Only its context is used: the tab host built here is the returned view.
        mRootView = inflater.inflate(R.layout.tabhost_dnd5_perso_caract, container, false)

        mTabHost = FragmentTabHost(activity)
        mTabHost.setup(activity, childFragmentManager, R.id.dnd5PersoCaractTabHost)

        mTabHost.addTab(mTabHost.newTabSpec("Classe").setIndicator("Classe"), Dnd5PersoClasseCaractFragment::class.java, null)
        mTabHost.addTab(mTabHost.newTabSpec("Raça").setIndicator("Raça"), Dnd5PersoRacaCaractFragment::class.java, null)
        mTabHost.addTab(mTabHost.newTabSpec("Talento").setIndicator("Talento"), Dnd5PersoTalentoCaractFragment::class.java, null)

        return mTabHost
    }

    private fun redirect(activity: Class<*>) {
        startActivity(Intent(mRootView.context, activity))
    }
}
