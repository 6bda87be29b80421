/*
 * Shows a character's spell section with a bottom bar of two links, spells and info, above a child
 * container holding the current tab. onCreateView inflates the layout, keeps its root in mView,
 * puts a Dnd5PersoMagiaNiveisFragment in the container without a back stack entry, then binds the
 * bar. onClick recolours the bar's icons and labels and swaps the child fragment through
 * callFragment. setListener needs mView already assigned, since it finds every view through it.
 */
package br.com.sellevik.dnd5.views.personagem.magia

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import br.com.sellevik.R
import br.com.sellevik.base.constants.FragmentCons

class Dnd5PersoMagiaFragment : Fragment(), View.OnClickListener {

    /**
     * Inflated root. setListener and onClick read their views and colour context through it, so it
     * must be set before either runs.
     */
    private lateinit var mView: View
    private lateinit var mOptMagias: ImageView
    private lateinit var mOptInfo: ImageView
    private lateinit var mOptTextMagias: TextView
    private lateinit var mOptTextInfo: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dnd5_perso_magia, container, false)
        mView = view
        // Passes false so the first tab is not pushed on the back stack. Back therefore cannot
        // leave the container empty.
        callFragment(Dnd5PersoMagiaNiveisFragment.newInstance(), FragmentCons.FRAGMENTS.DND5_PERSONAGEM_MAGIA_NIVEL, false)
        setListener()
        return view
    }

    private fun setListener() {
        mOptMagias = mView.findViewById(R.id.dnd5MagiaPersoNavBottomMagias)
        mOptInfo = mView.findViewById(R.id.dnd5MagiaPersoNavBottomInfo)

        mOptTextMagias = mView.findViewById(R.id.dnd5MagiaPersoNavBottomTextMagias)
        mOptTextInfo = mView.findViewById(R.id.dnd5MagiaPersoNavBottomTextInfo)

        // Listeners sit on the Link views, while the recoloured icons are separate views. onClick
        // tells the two links apart by id.
        mView.findViewById<ImageView>(R.id.dnd5MagiaPersoNavBottomLinkMagias).setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.dnd5MagiaPersoNavBottomLinkInfo).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // Resets the bar to its default state, with spells orange and info white. A click with any
        // other id keeps this state and changes no fragment.
        mOptMagias.setImageResource(R.drawable.ic_magia_orange)
        mOptTextMagias.setTextColor(ContextCompat.getColor(mView.context, R.color.r_color_orange))

        mOptInfo.setImageResource(R.drawable.ic_info_white)
        mOptTextInfo.setTextColor(ContextCompat.getColor(mView.context, R.color.r_color_white))

        when (view.id) {
            // Reverses the default colours, making info orange and spells white, then shows the
            // info fragment.
            R.id.dnd5MagiaPersoNavBottomLinkInfo -> {
                mOptInfo.setImageResource(R.drawable.ic_info_orange)
                mOptTextInfo.setTextColor(ContextCompat.getColor(mView.context, R.color.r_color_orange))

                mOptMagias.setImageResource(R.drawable.ic_magia_white)
                mOptTextMagias.setTextColor(ContextCompat.getColor(mView.context, R.color.r_color_white))

                callFragment(Dnd5PersoMagiaInfoFragment.newInstance(), FragmentCons.FRAGMENTS.DND5_PERSONAGEM_MAGIA_INFO)
            }
            R.id.dnd5MagiaPersoNavBottomLinkMagias -> {
                // These repeat the default set above. A tap on the tab already shown still
                // replaces it with a new instance and adds a back stack entry.
                mOptMagias.setImageResource(R.drawable.ic_magia_orange)
                mOptTextMagias.setTextColor(ContextCompat.getColor(mView.context, R.color.r_color_orange))

                callFragment(Dnd5PersoMagiaNiveisFragment.newInstance(), FragmentCons.FRAGMENTS.DND5_PERSONAGEM_MAGIA_NIVEL)
            }
        }
    }

    /**
     * Uses this fragment's own manager, so the tabs leave with this section. Each call replaces
     * the content of frameContentDnd5Magia; every tab tap adds a back stack entry (Back walks them,
     * this section being the menu's primary navigation fragment), the first list on a new view
     * none, so Back never empties the section.
     */
    private fun callFragment(fragment: Fragment, alias: String, voltar: Boolean = true) {
        childFragmentManager.beginTransaction()
                .replace(R.id.frameContentDnd5Magia, fragment, alias)
                .apply { if (voltar) addToBackStack(null) }
                .commit()
    }

    companion object {

        /**
         * Takes no arguments, so no Bundle is set on the fragment.
         */
        fun newInstance(): Dnd5PersoMagiaFragment {
            return Dnd5PersoMagiaFragment()
        }
    }
}
