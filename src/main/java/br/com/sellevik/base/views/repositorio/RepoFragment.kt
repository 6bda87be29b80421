/*
 * Hosts a two-tab bar for repositories. On creation it fills frameContentRepo with a
 * RepoListFragment, and each tab tap recolors the tab icons and labels and swaps the content
 * between RepoListFragment and RepoUsuarioFragment. onCreateView must run before any click, since
 * it assigns mView and, through setListener, the lateinit views that onClick reads. Every swap
 * goes through callFragment, which pushes a back-stack entry each time.
 */
package br.com.sellevik.base.views.repositorio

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

/**
 * A simple [Fragment] subclass.
 * Use the [RepoFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class RepoFragment : Fragment(), View.OnClickListener{

    private lateinit var mView: View
    private lateinit var mOptDisponiveis : ImageView
    private lateinit var mOptBaixados : ImageView
    private lateinit var mOptTextDisponiveis : TextView
    private lateinit var mOptTextBaixados : TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_repo, container, false)

        callFragment(RepoListFragment.newInstance(), FragmentCons.FRAGMENTS.BASE_REPO_DISPONIVEL)

        setListener()

        // Removes the fragment tagged DND5_PERSONAGEM_MAGIA_NIVEL from this fragment's own manager
        // when present; when it is absent, nothing happens.
        val frag = fragmentManager!!.findFragmentByTag(FragmentCons.FRAGMENTS.DND5_PERSONAGEM_MAGIA_NIVEL)
        if (frag != null)
            fragmentManager!!.beginTransaction().remove(frag).commit()

        return mView
    }

    companion object {
        fun newInstance(): RepoFragment {
            return RepoFragment()
        }
    }

    /**
     * Caches the tab icons and labels and makes this fragment the click handler of both tab links,
     * so onClick only receives these two ids.
     */
    private fun setListener(){
        mOptDisponiveis = mView.findViewById(R.id.repoNavBottomDisponiveis)
        mOptBaixados = mView.findViewById(R.id.repoNavBottomBaixados)
        mOptTextDisponiveis = mView.findViewById(R.id.repoNavBottomTextDisponiveis)
        mOptTextBaixados = mView.findViewById(R.id.repoNavBottomTextBaixados)

        mView.findViewById<ImageView>(R.id.repoNavBottomLinkDisponiveis).setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.repoNavBottomLinkBaixados).setOnClickListener(this)
    }


    /**
     * Paints the default state first, with the available tab orange and the downloaded tab white,
     * and then the matching branch applies the tapped tab's colors. For example, tapping Baixados
     * turns the available tab white and the downloaded one orange. An unknown id keeps the
     * defaults and swaps nothing.
     */
    override fun onClick(view: View) {
        mOptDisponiveis.setImageResource(R.drawable.ic_cloud_orange)
        mOptTextDisponiveis.setTextColor(ContextCompat.getColor(mView.context, R.color.r_color_orange))

        mOptBaixados.setImageResource(R.drawable.ic_cloud_down_white)
        mOptTextBaixados.setTextColor(ContextCompat.getColor(mView.context, R.color.r_color_white))

        when(view.id){
            R.id.repoNavBottomLinkDisponiveis -> {
                mOptDisponiveis.setImageResource(R.drawable.ic_cloud_orange)
                mOptTextDisponiveis.setTextColor(ContextCompat.getColor(mView.context, R.color.r_color_orange))

                callFragment(RepoListFragment.newInstance(), FragmentCons.FRAGMENTS.BASE_REPO_DISPONIVEL)
            }

            R.id.repoNavBottomLinkBaixados -> {
                mOptBaixados.setImageResource(R.drawable.ic_cloud_down_orange)
                mOptTextBaixados.setTextColor(ContextCompat.getColor(mView.context, R.color.r_color_orange))

                mOptDisponiveis.setImageResource(R.drawable.ic_cloud_white)
                mOptTextDisponiveis.setTextColor(ContextCompat.getColor(mView.context, R.color.r_color_white))

                callFragment(RepoUsuarioFragment.newInstance(), FragmentCons.FRAGMENTS.BASE_REPO_BAIXADO)
            }
        }
    }

    /**
     * Replaces the content of frameContentRepo with the fragment under the alias tag and records
     * the step on the back stack, so back undoes the swaps one at a time. The view's context must
     * be a FragmentActivity, or the cast throws.
     */
    private fun callFragment(fragment: Fragment, alias: String) {
        (mView.context as FragmentActivity).supportFragmentManager
                .beginTransaction()
                .replace(R.id.frameContentRepo, fragment, alias)
                .addToBackStack(null)
                .commit()
    }
}
