/*
 * Shows one stored character's six attribute scores, their modifiers, six saving throws and the
 * skills under each attribute, and starts a form activity when an attribute card is long-pressed.
 * onCreateView inflates the layout, creates the calculator and business objects and wires the
 * listeners. onResume then reads the current character id from preferences, loads that record into
 * mData and fills every view, so the screen is rebuilt each time the fragment returns to the
 * foreground. Each saving-throw and skill row goes through prepare, which colors the label by the
 * row's flag and writes the calculator's result. redirect reads the same stored id again to pass
 * it to the started activity.
 */
package br.com.sellevik.dnd5.views.personagem.habil

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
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
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5MenuPerso

class Dnd5PersoHabilIPericiaFragment: Fragment(),
  View.OnClickListener, View.OnLongClickListener {

  /**
   * Inflated root of the fragment; every view lookup, and the context used for colors, preferences
   * and intents, comes from it, so it must be set in onCreateView before any other method runs.
   */
  private lateinit var mRootView: View
  private lateinit var mCalculadora: Dnd5HabilCalculadoraPericia
  private lateinit var mDnd5PersoBusiness: Dnd5PersoBusiness
  /**
   * Assigned only in onResume; loadData reads its fields with !!, so any null score, flag or
   * proficiency in the loaded record throws NullPointerException.
   */
  private lateinit var mData: Dnd5PersoEntity

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {

    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    mRootView = inflater.inflate(R.layout.fragment_dnd5_perso_habil_pericia,
        container, false)

    mCalculadora = Dnd5HabilCalculadoraPericia()
    mDnd5PersoBusiness = Dnd5PersoBusiness(mRootView.context)

    // Must follow the inflate, since setListener looks its views up in mRootView.
    setListener()

    return mRootView
  }

  override fun onResume() {
    super.onResume()

    // The id is kept as text; toInt throws NumberFormatException when the stored value is not a
    // decimal integer.
    val id: Int = StoragePreferences(mRootView.context)
        .getStoredString(StorageCons.KEY.ST_DND5_PERSO_ID).toInt()

    // Only the first result of the lookup is used; if it returns nothing, indexing fails with an
    // exception before any view is filled.
    mData = mDnd5PersoBusiness.get(id)[0]

    // Runs after mData is replaced, so edits made in the started activity appear when the user
    // comes back.
    loadData()
  }

  private fun loadData() {

    /**
     * Monta layout
     * */

    val prof: Int = mData.proficiencia!!

    // Raw attribute scores are shown as stored; the modifier views below show modificador applied
    // to these same scores.
    mRootView.findViewById<TextView>(R.id.inputForca).text = mData.forca.toString()
    mRootView.findViewById<TextView>(R.id.inputDestreza).text = mData.destreza.toString()
    mRootView.findViewById<TextView>(R.id.inputConstituicao).text = mData.constituicao.toString()
    mRootView.findViewById<TextView>(R.id.inputInteligencia).text = mData.inteligencia.toString()
    mRootView.findViewById<TextView>(R.id.inputSabedoria).text = mData.sabedoria.toString()
    mRootView.findViewById<TextView>(R.id.inputCarisma).text = mData.carisma.toString()

    mRootView.findViewById<TextView>(R.id.dnd5HabilForcaMod).text = mCalculadora.modificador(mData.forca!!).toString()
    mRootView.findViewById<TextView>(R.id.dnd5HabilDestrezaMod).text = mCalculadora.modificador(mData.destreza!!).toString()
    mRootView.findViewById<TextView>(R.id.dnd5HabilConstituicaoMod).text = mCalculadora.modificador(mData.constituicao!!).toString()
    mRootView.findViewById<TextView>(R.id.dnd5HabilInteligenciaoMod).text = mCalculadora.modificador(mData.inteligencia!!).toString()
    mRootView.findViewById<TextView>(R.id.dnd5HabilSabedoriaoMod).text = mCalculadora.modificador(mData.sabedoria!!).toString()
    mRootView.findViewById<TextView>(R.id.dnd5HabilCarismaoMod).text = mCalculadora.modificador(mData.carisma!!).toString()

    // | .:: Salvaguarda ::. |
    // | ------------------- |
    prepare(prof, mData.forca!!, mData.forcaResist!!,
        mRootView.findViewById(R.id.habilDataForcaResist),
        mRootView.findViewById(R.id.habilTextForcaResist)
    )

    // Each saving-throw row pairs an attribute score with that attribute's own resist flag, while
    // the single prof value read above is shared by every row.
    prepare(prof, mData.destreza!!, mData.destrezaResist!!,
        mRootView.findViewById(R.id.habilDataDestrezaResist),
        mRootView.findViewById(R.id.habilTextDestrezaResist)
    )

    prepare(prof, mData.constituicao!!, mData.constituicaoResist!!,
        mRootView.findViewById(R.id.habilDataConstituicaoResist),
        mRootView.findViewById(R.id.habilTextConstituicaoResist)
    )

    prepare(prof, mData.inteligencia!!, mData.inteligenciaResist!!,
        mRootView.findViewById(R.id.habilDataInteligenciaResist),
        mRootView.findViewById(R.id.habilTextInteligenciaResist)
    )

    prepare(prof, mData.sabedoria!!, mData.sabedoriaResist!!,
        mRootView.findViewById(R.id.habilDataSabedoriaResist),
        mRootView.findViewById(R.id.habilTextSabedoriaResist)
    )

    prepare(prof, mData.carisma!!, mData.carismaResist!!,
        mRootView.findViewById(R.id.habilDataCarismaResist),
        mRootView.findViewById(R.id.habilTextCarismaResist)
    )

    // | .:: Força ::. |
    // | ------------- |

    prepare(prof, mData.forca!!, mData.forcaAtletismo!!,
        mRootView.findViewById(R.id.habilDataForcaAtlet),
        mRootView.findViewById(R.id.habilTextAtlet)
    )

    // | .:: Destreza ::. |
    // | ---------------- |

    prepare(prof, mData.destreza!!, mData.destrezaAcrobacia!!,
        mRootView.findViewById(R.id.habilDataDetrezaAcrob),
        mRootView.findViewById(R.id.habilTextAcrob)
    )

    // All Destreza skills receive the same destreza score; only the per-skill flag differs, so the
    // rows can differ only in color and in how calcPericia uses the flag.
    prepare(prof, mData.destreza!!, mData.destrezaFurtividade!!,
        mRootView.findViewById(R.id.habilDataDetrezaFurtiv),
        mRootView.findViewById(R.id.habilTextFurtiv)
    )

    prepare(prof, mData.destreza!!, mData.destrezaPrestidigitacao!!,
        mRootView.findViewById(R.id.habilDataDetrezaPrest),
        mRootView.findViewById(R.id.habilTextPrest)
    )

    // | .:: Inteligencia ::. |
    // | -------------------- |

    prepare(prof, mData.inteligencia!!, mData.inteligenciaArcanismo!!,
        mRootView.findViewById(R.id.habilDataInteligenciaArcan),
        mRootView.findViewById(R.id.habilTextArcan)
    )

    prepare(prof, mData.inteligencia!!, mData.inteligenciaHistoria!!,
        mRootView.findViewById(R.id.habilDataInteligenciaHist),
        mRootView.findViewById(R.id.habilTextHist)
    )

    prepare(prof, mData.inteligencia!!, mData.inteligenciaInvestigacao!!,
        mRootView.findViewById(R.id.habilDataInteligenciaInvest),
        mRootView.findViewById(R.id.habilTextInvest)
    )

    prepare(prof, mData.inteligencia!!, mData.inteligenciaNatureza!!,
        mRootView.findViewById(R.id.habilDataInteligenciaNatureza),
        mRootView.findViewById(R.id.habilTextNatureza)
    )

    prepare(prof, mData.inteligencia!!, mData.inteligenciaReligiao!!,
        mRootView.findViewById(R.id.habilDataInteligenciaReligiao),
        mRootView.findViewById(R.id.habilTextReligiao)
    )

    // | .:: Sabedoria ::. |
    // | ----------------- |

    prepare(prof, mData.sabedoria!!, mData.sabedoriaAdestrar!!,
        mRootView.findViewById(R.id.habilDataSabedoriaAdestrarAnimais),
        mRootView.findViewById(R.id.habilTextAdestrarAnimais)
    )

    prepare(prof, mData.sabedoria!!, mData.sabedoriaIntuicao!!,
        mRootView.findViewById(R.id.habilDataSabedoriaIntuicao),
        mRootView.findViewById(R.id.habilTextIntuicao)
    )

    prepare(prof, mData.sabedoria!!, mData.sabedoriaMedicina!!,
        mRootView.findViewById(R.id.habilDataSabedoriaMedicina),
        mRootView.findViewById(R.id.habilTextMedicina)
    )

    prepare(prof, mData.sabedoria!!, mData.sabedoriaPercepcao!!,
        mRootView.findViewById(R.id.habilDataSabedoriaPerc),
        mRootView.findViewById(R.id.habilTextPerc)
    )

    prepare(prof, mData.sabedoria!!, mData.sabedoriaSobrevivencia!!,
        mRootView.findViewById(R.id.habilDataSabedoriaSobrevivencia),
        mRootView.findViewById(R.id.habilTextSobrevivencia)
    )

    // | .:: Carisma ::. |
    // | --------------- |

    prepare(prof, mData.carisma!!, mData.carismaAtuacao!!,
        mRootView.findViewById(R.id.habilDataCarismaAtuacao),
        mRootView.findViewById(R.id.habilTextAtuacao)
    )

    prepare(prof, mData.carisma!!, mData.carismaEnganacao!!,
        mRootView.findViewById(R.id.habilDataCarismaEnganacao),
        mRootView.findViewById(R.id.habilTextEnganacao)
    )

    prepare(prof, mData.carisma!!, mData.carismaIntimidacao!!,
        mRootView.findViewById(R.id.habilDataCarismaIntimidacao),
        mRootView.findViewById(R.id.habilTextIntimidacao)
    )

    prepare(prof, mData.carisma!!, mData.carismaPersuasao!!,
        mRootView.findViewById(R.id.habilDataCarismaPersuasao),
        mRootView.findViewById(R.id.habilTextPersuasao)
    )

  }

  /**
   * The flag drives both the label color and the calculation; calcPericia receives flag, raw
   * attribute score and proficiency in that order, and its result is written to the value view,
   * not the label.
   */
  private fun prepare(prof: Int, atributo: Int, flag: Int, text: TextView, label: TextView) {
    defineColorLabel(flag, label)
    text.text = mCalculadora.calcPericia(flag, atributo, prof)
  }

  /**
   * Maps a row flag to a label color: 1 gives r_color_success, 2 r_color_primary and 3
   * r_color_orange, while any other value, such as 0 or a negative number, falls to r_color_black.
   * For example, a flag of 2 on the Atletismo row paints its label with r_color_primary.
   */
  private fun defineColorLabel(index: Int, label: TextView) {

    when (index) {
      1 -> label.setTextColor(ContextCompat.getColor(mRootView.context, R.color.r_color_success))
      2 -> label.setTextColor(ContextCompat.getColor(mRootView.context, R.color.r_color_primary))
      3 -> label.setTextColor(ContextCompat.getColor(mRootView.context, R.color.r_color_orange))
      else -> label.setTextColor(ContextCompat.getColor(mRootView.context, R.color.r_color_black))
    }
  }

  /**
   * Only the menu panel gets a click listener; the six attribute cards get long-click listeners,
   * and all six share the same onLongClick handler.
   */
  private fun setListener() {
    mRootView.findViewById<ImageView>(R.id.panelToMenu).setOnClickListener(this)

    //listener para edição
    mRootView.findViewById<ImageView>(R.id.dnd5HabCardForca).setOnLongClickListener(this)
    mRootView.findViewById<ImageView>(R.id.dnd5HabCardDestreza).setOnLongClickListener(this)
    mRootView.findViewById<ImageView>(R.id.dnd5HabCardConstituicao).setOnLongClickListener(this)
    mRootView.findViewById<ImageView>(R.id.dnd5HabCardInteligencia).setOnLongClickListener(this)
    mRootView.findViewById<ImageView>(R.id.dnd5HabCardSabedoria).setOnLongClickListener(this)
    mRootView.findViewById<ImageView>(R.id.dnd5HabCardCarisma).setOnLongClickListener(this)
  }

  override fun onClick(view: View) {

    // No else branch, so a click from any view other than the menu panel is ignored.
    when (view.id) {
      R.id.panelToMenu -> Dnd5MenuPerso.show(mRootView.context)
    }
  }

  /**
   * The view is not inspected, so a long press on any of the six cards opens the same activity.
   * Returning true marks the long press as consumed.
   */
  override fun onLongClick(view: View?): Boolean {
    redirect(Dnd5PersoHabilPericiaFormActivity::class.java)
    return true
  }

  private fun redirect(activity: Class<*>) {
    val i = Intent(mRootView.context, activity)
    // The id is read from preferences again instead of from mData, so the extra always matches
    // whatever id is currently stored, with the same toInt failure as in onResume.
    val id: Int = StoragePreferences(mRootView.context)
        .getStoredString(StorageCons.KEY.ST_DND5_PERSO_ID).toInt()

    // The id travels as an Int extra under TRANSPORT_ID for the started activity to read.
    i.putExtra(FragmentCons.PARAMETERS.TRANSPORT_ID, id)
    startActivity(i)
  }

  companion object {
    /**
     * No arguments bundle is set; the fragment learns which character to show only from the stored
     * preference id in onResume.
     */
    fun newInstance() : Dnd5PersoHabilIPericiaFragment {
      return Dnd5PersoHabilIPericiaFragment()
    }
  }
}
