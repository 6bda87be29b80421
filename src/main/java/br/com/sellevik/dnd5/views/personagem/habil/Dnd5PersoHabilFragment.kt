/*
 * Shows a character's abilities section with a two-tab bottom bar, info and skills, and swaps the
 * matching child fragment into one frame. onCreateView inflates the layout, shows the info
 * fragment first, then wires the clicks; setListener must run after inflation because it looks up
 * views through mView. Each click first repaints both tabs to a default state, then the branch for
 * the clicked tab sets the highlight and replaces the child fragment.
 */
package br.com.sellevik.dnd5.views.personagem.habil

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

class Dnd5PersoHabilFragment: Fragment(), View.OnClickListener{

    /**
     * Assigned in onCreateView; every view lookup goes through it, so no member may be used before
     * then.
     */
    private lateinit var mView: View
    private lateinit var mOptInfo: ImageView
    private lateinit var mOptPericia: ImageView

    private lateinit var mOptTextInfo: TextView
    private lateinit var mOptTextPericias: TextView

    companion object {
        fun newInstance() : Dnd5PersoHabilFragment
        {
            return Dnd5PersoHabilFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Tells the host that this fragment takes part in the options menu.
        setHasOptionsMenu(true)

        mView = inflater.inflate(R.layout.fragment_dnd5_perso_habil, container, false)

        callFragment(Dnd5PersoHabilInfoFragment.newInstance())

        setListener()

        return mView
    }

    private fun setListener(){

        // Only the icon and label views are cached here; clicks are registered on the separate
        // link images.
        mOptPericia = mView.findViewById(R.id.dnd5HabilPersoNavBottomPericias)
        mOptInfo = mView.findViewById(R.id.dnd5HabilPersoNavBottomInfo)

        mOptTextPericias = mView.findViewById(R.id.dnd5HabilPersoNavBottomTextPericias)
        mOptTextInfo = mView.findViewById(R.id.dnd5HabilPersoNavBottomTextInfo)

        mView.findViewById<ImageView>(R.id.dnd5HabilPersoNavBottomLinkPericias).setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.dnd5HabilPersoNavBottomLinkInfo).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // Default for any click: skills highlighted orange, info white. The info branch reverses
        // it; the skills branch repeats it.
        mOptPericia.setImageResource(R.drawable.ic_habilidade_orange)
        mOptTextPericias.setTextColor(ContextCompat.getColor(mView.context,R.color.r_color_orange))

        mOptInfo.setImageResource(R.drawable.ic_info_white)
        mOptTextInfo.setTextColor(ContextCompat.getColor(mView.context,R.color.r_color_white))

        when (view.id) {
            R.id.dnd5HabilPersoNavBottomLinkInfo -> {
                mOptInfo.setImageResource(R.drawable.ic_info_orange)
                mOptTextInfo.setTextColor(ContextCompat.getColor(mView.context,R.color.r_color_orange))

                mOptPericia.setImageResource(R.drawable.ic_habilidade_white)
                mOptTextPericias.setTextColor(ContextCompat.getColor(mView.context,R.color.r_color_white))

                callFragment(Dnd5PersoHabilInfoFragment.newInstance())
            }

            R.id.dnd5HabilPersoNavBottomLinkPericias -> {
                mOptPericia.setImageResource(R.drawable.ic_habilidade_orange)
                mOptTextPericias.setTextColor(ContextCompat.getColor(mView.context,R.color.r_color_orange))
                // A new fragment instance is created on every tap, even when its tab is already
                // shown.
                callFragment(Dnd5PersoHabilIPericiaFragment.newInstance())
            }
        }

    }

    /**
     * This fragment's own manager replaces whatever is in frameContentDnd5Habil, so only one tab's
     * fragment is shown at a time, and it leaves with this section.
     */
    private fun callFragment(fragment: Fragment){
        childFragmentManager.beginTransaction()
                .replace(R.id.frameContentDnd5Habil, fragment, null)
                .commit()
    }


}
