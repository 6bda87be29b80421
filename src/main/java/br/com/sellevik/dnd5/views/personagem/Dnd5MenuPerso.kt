/*
 * Shows a bottom sheet menu of character sections and, on a tap, swaps the matching fragment into
 * the frameContent container. show builds the SheetMenu, whose click handler calls
 * onClickMenuItem. That method caches the activity's support fragment manager in the companion
 * field, then maps the item id to a new fragment and its tag. callFragment relies on that cached
 * manager, so it only works after onClickMenuItem has set it.
 */
package br.com.sellevik.dnd5.views.personagem

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.MenuItem

import br.com.sellevik.R
import br.com.sellevik.base.constants.FragmentCons
import br.com.sellevik.dnd5.views.personagem.anot.Dnd5PersoAnotacaoFragment
import br.com.sellevik.dnd5.views.personagem.caract.Dnd5PersoCaractFragment
import br.com.sellevik.dnd5.views.personagem.equip.Dnd5PersoEquipFragment
import br.com.sellevik.dnd5.views.personagem.habil.Dnd5PersoHabilFragment
import br.com.sellevik.dnd5.views.personagem.magia.Dnd5PersoMagiaFragment
import br.com.sellevik.dnd5.views.personagem.sobre.Dnd5PersoSobreFragment

import ru.whalemare.sheetmenu.SheetMenu

class Dnd5MenuPerso {

    companion object {
        /**
         * Reading this before the first menu click throws UninitializedPropertyAccessException; it
         * is reassigned on every click.
         */
        private lateinit var mSupportFragmentManager: FragmentManager

        fun show(context: Context) {
            val menuBuilder = SheetMenu()

            menuBuilder.click = MenuItem.OnMenuItemClickListener {
                onClickMenuItem(context, it)
                // Returning true marks the click as handled.
                return@OnMenuItemClickListener true
            }
            menuBuilder.menu = R.menu.dnd5_personagem_menu
            menuBuilder.autoCancel = true
            menuBuilder.showIcons = true
            menuBuilder.show(context)
        }


        private fun onClickMenuItem(context: Context, item: MenuItem) {
            // Throws ClassCastException if the context passed to show is not a FragmentActivity.
            mSupportFragmentManager = (context as FragmentActivity).supportFragmentManager

            // Any item id not listed falls through and nothing changes.
            when (item.itemId) {
                R.id.dnd5_nav_sobre -> callFragment(Dnd5PersoSobreFragment.newInstance(), FragmentCons.FRAGMENTS.DND5_PERSONAGEM_SOBRE)
                R.id.dnd5_nav_equipamentos -> callFragment(Dnd5PersoEquipFragment.newInstance(), FragmentCons.FRAGMENTS.DND5_PERSONAGEM_EQUIP)
                R.id.dnd5_nav_habilidades -> callFragment(Dnd5PersoHabilFragment.newInstance(), FragmentCons.FRAGMENTS.DND5_PERSONAGEM_HABIL)
                R.id.dnd5_nav_caracteristicas -> callFragment(Dnd5PersoCaractFragment.newInstance(), FragmentCons.FRAGMENTS.DND5_PERSONAGEM_CARACT)
                R.id.dnd5_nav_magias -> callFragment(Dnd5PersoMagiaFragment.newInstance(), FragmentCons.FRAGMENTS.DND5_PERSONAGEM_MAGIA)
                R.id.dnd5_nav_anotacao -> callFragment(Dnd5PersoAnotacaoFragment.newInstance(), FragmentCons.FRAGMENTS.DND5_PERSONAGEM_ANOT)
            }
        }


        private fun callFragment(fragment: Fragment, alias: String) {
            // Looks up the fragment tagged DND5_PERSONAGEM_MAGIA_NIVEL whatever section was
            // picked; if none is attached, nothing is removed.
            val previous = mSupportFragmentManager.findFragmentByTag(FragmentCons.FRAGMENTS.DND5_PERSONAGEM_MAGIA_NIVEL)

            if (previous != null) {
                // This removal is committed in its own transaction, queued before the replace
                // below.
                mSupportFragmentManager.beginTransaction().remove(previous).commit()
            }

            // The back-stack entry lets Back return to the previous screen; as primary navigation
            // fragment, the section's own back stack (the Magias tabs) is walked first.
            mSupportFragmentManager.beginTransaction().
                    replace(R.id.frameContent, fragment, alias).setPrimaryNavigationFragment(fragment).addToBackStack(null).commit()
        }
    }


}
