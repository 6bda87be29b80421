package br.com.sellevik.base.views

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem

import br.com.sellevik.R
import br.com.sellevik.base.constants.FragmentCons
import br.com.sellevik.base.tasks.Sincronizar
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.base.views.mesa.MesaActivity
import br.com.sellevik.base.views.personagem.PersonagemListFragment
import br.com.sellevik.base.views.repositorio.RepoFragment

import java.util.Timer

/**
 * Hosts the sections in frameContent. It opens on the character list, or on the repositories when
 * TRANSPORT_INIT_FRAGMENT is BASE_REPO, and its toolbar menu reaches every section.
 */
class MainActivity : AppCompatActivity() {

    companion object {
        /**
         * Milliseconds between two syncs; Sincronizar does nothing while SINCRONIZACAO is off.
         */
        val SYNC_PERIOD: Long = 60000
    }

    private val mTimer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setSupportActionBar(findViewById<Toolbar>(R.id.main_toolbar))

        if (intent.getStringExtra(FragmentCons.PARAMETERS.TRANSPORT_INIT_FRAGMENT) == FragmentCons.FRAGMENTS.BASE_REPO)
            callFragment(RepoFragment.newInstance(), FragmentCons.FRAGMENTS.BASE_REPO)
        else
            callFragment(PersonagemListFragment.newInstance(), FragmentCons.FRAGMENTS.BASE_PERSONAGEM)

        mTimer.schedule(Sincronizar(applicationContext, StoragePreferences(this)), SYNC_PERIOD, SYNC_PERIOD)
    }

    override fun onDestroy() {
        mTimer.cancel()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean = true

    /**
     * The sections' fragments clear the menu when they add their own items, so the section items
     * are added here, after them, on every preparation.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.removeGroup(R.id.main_nav)
        menuInflater.inflate(R.menu.toolbar_main, menu)
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Section items are handled here; any other item goes on to the fragments.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.main_nav_personagens -> callFragment(PersonagemListFragment.newInstance(), FragmentCons.FRAGMENTS.BASE_PERSONAGEM)
            R.id.main_nav_repositorios -> callFragment(RepoFragment.newInstance(), FragmentCons.FRAGMENTS.BASE_REPO)
            R.id.main_nav_mesa -> startActivity(Intent(this, MesaActivity::class.java))
            R.id.main_nav_config -> callFragment(ConfigFragment.newInstance(), null)
            R.id.main_nav_doacao -> callFragment(DoacaoFragment.newInstance(), null)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * A section starts with an empty back stack: entries left by another section (the repository
     * tabs, a sheet) would put their fragments back into containers that are gone.
     */
    private fun callFragment(fragment: Fragment, alias: String?) {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction()
                .replace(R.id.frameContent, fragment, alias)
                .commit()
    }
}
