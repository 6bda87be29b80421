/*
 * Edits a stored character's six ability scores, six resistance checkboxes and eighteen skill
 * selectors, and shows modifiers and computed values as they change. onCreate loads the character
 * whose id is held in preferences, gives every skill spinner the same four options, and makes this
 * activity the listener for checkbox clicks, spinner selections and key releases. bindForm copies
 * the entity into the views; after that, each listener recomputes only the rows its input affects,
 * using one shared calculator. The loaded entity mData supplies the proficiency for every
 * calculation and is overwritten field by field when an update is confirmed.
 */
package br.com.sellevik.dnd5.views.personagem.habil

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import br.com.sellevik.R
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.constants.StorageCons
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseForm
import kotlinx.android.synthetic.main.activity_dnd5_perso_habil_pericia_form.*

class Dnd5PersoHabilPericiaFormActivity : Dnd5PersoBaseForm(),
                                          AdapterView.OnItemSelectedListener,
                                          View.OnKeyListener,
                                          View.OnClickListener {

    // Built in onCreate. Used once to load the character and again in onUpdate to persist it under
    // the same id.
    private lateinit var mDnd5PersoBusiness: Dnd5PersoBusiness

    // The single character record being edited. bindForm reads it, calcPericia reads its
    // proficiency, and onUpdate writes every edited field back into this same object before saving
    // it.
    private lateinit var mData: Dnd5PersoEntity

    // Created once in onCreate and shared by calcModificadores and calcPericia for all modifier
    // and skill values.
    private lateinit var mCalculadora: Dnd5HabilCalculadoraPericia

    // setContentView, data loading, spinner adapters and listeners all run before super.onCreate.
    // Whatever the base form does during its own onCreate therefore already finds the views
    // populated with adapters and mData loaded.
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_dnd5_perso_habil_pericia_form)

        // The character id is stored as a string. toInt throws NumberFormatException if the stored
        // value is not a plain integer.
        mDnd5PersoId = StoragePreferences(this).getStoredString(StorageCons.KEY.ST_DND5_PERSO_ID).toInt()
        mDnd5PersoBusiness = Dnd5PersoBusiness(this)
        // get returns a list, and only its first element is used. If no row matches the id,
        // indexing the empty list throws before any view is bound.
        mData = mDnd5PersoBusiness.get(mDnd5PersoId)[0]

        mCalculadora = Dnd5HabilCalculadoraPericia()

        // Adapters must exist before listeners and before bindForm calls setSelection. A spinner
        // without an adapter has no positions 0 to 3 to select.
        setOptions()
        setListener()

        super.onCreate(savedInstanceState)
    }

    // Moves entity values into the form in three groups: raw scores as text, resistance flags as
    // checkbox states, and skill levels as spinner positions. It then derives the modifier and
    // resistance columns from the text just written. Each !! throws NullPointerException if that
    // column is null in the loaded record.
    override fun bindForm() {
        inputForca.setText(mData.forca.toString())
        inputDestreza.setText(mData.destreza.toString())
        inputConstituicao.setText(mData.constituicao.toString())
        inputInteligencia.setText(mData.inteligencia.toString())
        inputSabedoria.setText(mData.sabedoria.toString())
        inputCarisma.setText(mData.carisma.toString())

        // Resistance flags are stored as integers, and only the value 1 counts as checked. For
        // example, 0, 2 and -1 all leave the box unchecked.
        onBindCheckBox(habilBoxForcaResist, mData.forcaResist!!, habilTextForcaResist)
        onBindCheckBox(habilBoxDestrezaResist, mData.destrezaResist!!, habilTextDestrezaResist)
        onBindCheckBox(habilBoxConstituicaoResist, mData.constituicaoResist!!, habilTextConstituicaoResist)
        onBindCheckBox(habilBoxInteligenciaResist, mData.inteligenciaResist!!, habilTextInteligenciaResist)
        onBindCheckBox(habilBoxSabedoriaResist, mData.sabedoriaResist!!, habilTextSabedoriaResist)
        onBindCheckBox(habilBoxCarismaResist, mData.carismaResist!!, habilTextCarismaResist)

        // Each stored skill value is used directly as a spinner position, so it must be in the
        // range 0 to 3 to match the four options built in setOptions.
        onBindSpinner(optAtletismo, mData.forcaAtletismo!!, habilTextAtlet)
        onBindSpinner(optAcrobacia, mData.destrezaAcrobacia!!, habilTextAcrob)
        onBindSpinner(optFurtividade, mData.destrezaFurtividade!!, habilTextFurtiv)
        onBindSpinner(optPrest, mData.destrezaPrestidigitacao!!, habilTextPrest)
        onBindSpinner(optArcanismo, mData.inteligenciaArcanismo!!, habilTextArcan)
        onBindSpinner(optHistoria, mData.inteligenciaHistoria!!, habilTextHist)
        onBindSpinner(optInvest, mData.inteligenciaInvestigacao!!, habilTextInvest)
        onBindSpinner(optNatureza, mData.inteligenciaNatureza!!, habilTextNatureza)
        onBindSpinner(optReligiao, mData.inteligenciaReligiao!!, habilTextReligiao)
        onBindSpinner(optAdestrarAnimais, mData.sabedoriaAdestrar!!, habilTextAdestrarAnimais)
        onBindSpinner(optIntuicao, mData.sabedoriaIntuicao!!, habilTextIntuicao)
        onBindSpinner(optMedicina, mData.sabedoriaMedicina!!, habilTextMedicina)
        onBindSpinner(optPercepcao, mData.sabedoriaPercepcao!!, habilTextPerc)
        onBindSpinner(optSobrevivencia, mData.sabedoriaSobrevivencia!!, habilTextSobrevivencia)
        onBindSpinner(optAtuacao, mData.carismaAtuacao!!, habilTextAtuacao)
        onBindSpinner(optEngancao, mData.carismaEnganacao!!, habilTextEnganacao)
        onBindSpinner(optIntimidacao, mData.carismaIntimidacao!!, habilTextIntimidacao)
        onBindSpinner(optPersuasao, mData.carismaPersuasao!!, habilTextPersuasao)

        // Runs after all text fields are filled so the modifiers read the bound scores. Skill
        // value rows are not computed here; they are filled when the spinners report their
        // selection to onItemSelected.
        calcModificadores()
        calcAllPericias()
    }

    // Reads each score field through prepareValueInput, so an empty field gives modificador(0)
    // rather than an exception. Writes each result as text next to its attribute. Called both at
    // bind time and after every key release in onKey.
    private fun calcModificadores() {
        dnd5HabilForcaMod
            .setText(mCalculadora.modificador(prepareValueInput(inputForca)).toString())
        dnd5HabilDestrezaMod
            .setText(mCalculadora.modificador(prepareValueInput(inputDestreza)).toString())
        dnd5HabilConstituicaoMod
            .setText(mCalculadora.modificador(prepareValueInput(inputConstituicao)).toString())
        dnd5HabilInteligenciaoMod
            .setText(mCalculadora.modificador(prepareValueInput(inputInteligencia)).toString())
        dnd5HabilSabedoriaoMod
            .setText(mCalculadora.modificador(prepareValueInput(inputSabedoria)).toString())
        dnd5HabilCarismaoMod
            .setText(mCalculadora.modificador(prepareValueInput(inputCarisma)).toString())
    }

    // Despite covering "all", this recomputes only the six resistance rows. The eighteen skill
    // rows are refreshed by onItemSelected and by the attribute-specific branches of onKey.
    private fun calcAllPericias() {
        resistForca()
        resistDestreza()
        resistConstituicao()
        resistInteligencia()
        resistSabedoria()
        resistCarisma()
    }

    override fun onInsert() {
        // Nada por hora...
    }

    // Copies every editable view back into mData and saves it. Checkboxes become 1 or 0, scores
    // are parsed with empty meaning 0, and each skill stores the spinner's position. For example,
    // choosing "2x" for Atletismo stores 2. Constituicao has only a score and a resistance, no
    // skills. Proficiency is not edited here and keeps its loaded value.
    override fun onUpdate() {
        mData.forcaResist = booleanToInt(habilBoxForcaResist.isChecked)
        mData.destrezaResist = booleanToInt(habilBoxDestrezaResist.isChecked)
        mData.constituicaoResist = booleanToInt(habilBoxConstituicaoResist.isChecked)
        mData.inteligenciaResist = booleanToInt(habilBoxInteligenciaResist.isChecked)
        mData.sabedoriaResist = booleanToInt(habilBoxSabedoriaResist.isChecked)
        mData.carismaResist = booleanToInt(habilBoxCarismaResist.isChecked)

        // prepareValueInput throws NumberFormatException for text that is not an integer. When
        // that happens the save stops, and mData is left partly updated.
        mData.forca = prepareValueInput(inputForca)
        mData.forcaAtletismo = optAtletismo.selectedItemPosition

        mData.destreza = prepareValueInput(inputDestreza)
        mData.destrezaAcrobacia = optAcrobacia.selectedItemPosition
        mData.destrezaFurtividade = optFurtividade.selectedItemPosition
        mData.destrezaPrestidigitacao = optPrest.selectedItemPosition

        mData.constituicao = prepareValueInput(inputConstituicao)

        mData.inteligencia = prepareValueInput(inputInteligencia)
        mData.inteligenciaArcanismo = optArcanismo.selectedItemPosition
        mData.inteligenciaHistoria = optHistoria.selectedItemPosition
        mData.inteligenciaInvestigacao = optInvest.selectedItemPosition
        mData.inteligenciaNatureza = optNatureza.selectedItemPosition
        mData.inteligenciaReligiao = optReligiao.selectedItemPosition

        mData.sabedoria = prepareValueInput(inputSabedoria)
        mData.sabedoriaAdestrar = optAdestrarAnimais.selectedItemPosition
        mData.sabedoriaIntuicao = optIntuicao.selectedItemPosition
        mData.sabedoriaMedicina = optMedicina.selectedItemPosition
        mData.sabedoriaPercepcao = optPercepcao.selectedItemPosition
        mData.sabedoriaSobrevivencia = optSobrevivencia.selectedItemPosition

        mData.carisma = prepareValueInput(inputCarisma)
        mData.carismaAtuacao = optAtuacao.selectedItemPosition
        mData.carismaEnganacao = optEngancao.selectedItemPosition
        mData.carismaIntimidacao = optIntimidacao.selectedItemPosition
        mData.carismaPersuasao = optPersuasao.selectedItemPosition

        // Stamps the modification time before the update so the saved row carries it.
        mData.dataModificacao = DateControl.getDateTime()

        // Saves the same entity instance that the screen has been reading, under the id read in
        // onCreate.
        mDnd5PersoBusiness.update(mData, mDnd5PersoId)
    }

    // Gives all eighteen skill spinners identical choices. The position chosen, not the label, is
    // what gets stored and passed to the calculator, so reordering these labels would change the
    // meaning of values already saved.
    private fun setOptions() {
        // Position 0 "-", 1 "1x", 2 "2x", 3 "1/2x". defineColorLabel and calcPericia both key off
        // these positions.
        val options = mutableListOf("-", "1x", "2x", "1/2x")

        // Every adapter is given the same list instance. ArrayAdapter keeps the list it is given,
        // so adding or removing through any one adapter would change the options of all of them.
        optAtletismo.adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            options
        )

        optAcrobacia.adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            options
        )

        optFurtividade.adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            options
        )

        optPrest.adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            options
        )

        optArcanismo.adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            options
        )

        optHistoria.adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            options
        )
        optInvest.adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            options
        )

        optNatureza.adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            options
        )

        optReligiao.adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            options
        )

        optAdestrarAnimais.adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            options
        )

        optIntuicao.adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            options
        )

        optMedicina.adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            options
        )

        optPercepcao.adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            options
        )

        optSobrevivencia.adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            options
        )

        optAtuacao.adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            options
        )

        optEngancao.adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            options
        )

        optIntimidacao.adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            options
        )

        optPersuasao.adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            options
        )
    }

    // Green, the success colour, for a checked resistance and black otherwise. Used both at bind
    // time and after each recomputation so the label always follows the box state.
    private fun defineColorLabelResist(box: CheckBox, label: TextView) {
        if (box.isChecked) {
            label.setTextColor(ContextCompat.getColor(this, R.color.r_color_success))
        } else {
            label.setTextColor(ContextCompat.getColor(this, R.color.r_color_black))
        }
    }

    // Colours a skill label by spinner position: "-" is black, "1x" uses the success colour, "2x"
    // the primary colour and "1/2x" orange. Any position outside 0 to 3 falls back to black.
    private fun defineColorLabel(index: Int, label: TextView) {
        when (index) {
            0 -> label.setTextColor(ContextCompat.getColor(this, R.color.r_color_black))
            1 -> label.setTextColor(ContextCompat.getColor(this, R.color.r_color_success))
            2 -> label.setTextColor(ContextCompat.getColor(this, R.color.r_color_primary))
            3 -> label.setTextColor(ContextCompat.getColor(this, R.color.r_color_orange))
            else -> label.setTextColor(ContextCompat.getColor(this, R.color.r_color_black))
        }
    }

    // Shared by skills and resistances. Passes the selection index, the attribute score and the
    // character's proficiency to the calculator and shows the returned text. The !! throws if the
    // loaded record has no proficiency.
    private fun calcPericia(index: Int, atributo: Int, data: TextView) {
        data.setText(
            mCalculadora.calcPericia(index, atributo, mData.proficiencia!!)
        )
    }

    // Reuses the skill calculation by turning the checkbox into an index. Unchecked becomes 0, the
    // same as "-", and checked becomes 1, the same as "1x". For example, a checked box with score
    // 14 is computed exactly like a "1x" skill with score 14.
    private fun onCheckResist(box: CheckBox, input: EditText, data: TextView, label: TextView) {
        calcPericia(booleanToInt(box.isChecked), prepareValueInput(input), data)
        defineColorLabelResist(box, label)
    }

    // Dispatches on the spinner's id. Each skill is tied to one attribute field: Atletismo to
    // Forca; three skills to Destreza; five to Inteligencia; five to Sabedoria; four to Carisma.
    // It recolours the label and recomputes that one skill from the current score text. The
    // spinner position is used as the index, and it equals the stored value.
    override fun onItemSelected(adapterView: AdapterView<*>?, attrView: View?, index: Int, id: Long) {
        // The !! throws if the framework reports no adapter view. A spinner id not listed below
        // falls through and does nothing.
        when (adapterView!!.id) {
            R.id.optAtletismo -> {
                defineColorLabel(index, habilTextAtlet)
                calcPericia(
                    index,
                    prepareValueInput(inputForca),
                    habilDataForcaAtlet
                )
            }
            R.id.optAcrobacia -> {
                defineColorLabel(index, habilTextAcrob)
                calcPericia(
                    index,
                    prepareValueInput(inputDestreza),
                    habilDataDetrezaAcrob
                )
            }
            R.id.optFurtividade -> {
                defineColorLabel(index, habilTextFurtiv)
                calcPericia(
                    index,
                    prepareValueInput(inputDestreza),
                    habilDataDetrezaFurtiv
                )
            }
            R.id.optPrest -> {
                defineColorLabel(index, habilTextPrest)
                calcPericia(
                    index,
                    prepareValueInput(inputDestreza),
                    habilDataDetrezaPrest
                )
            }
            R.id.optArcanismo -> {
                defineColorLabel(index, habilTextArcan)
                calcPericia(
                    index,
                    prepareValueInput(inputInteligencia),
                    habilDataInteligenciaArcan
                )
            }
            R.id.optHistoria -> {
                defineColorLabel(index, habilTextHist)
                calcPericia(
                    index,
                    prepareValueInput(inputInteligencia),
                    habilDataInteligenciaHist
                )
            }
            R.id.optInvest -> {
                defineColorLabel(index, habilTextInvest)
                calcPericia(
                    index,
                    prepareValueInput(inputInteligencia),
                    habilDataInteligenciaInvest
                )
            }
            R.id.optNatureza -> {
                defineColorLabel(index, habilTextNatureza)
                calcPericia(
                    index,
                    prepareValueInput(inputInteligencia),
                    habilDataInteligenciaNatureza
                )
            }
            R.id.optReligiao -> {
                defineColorLabel(index, habilTextReligiao)
                calcPericia(
                    index,
                    prepareValueInput(inputInteligencia),
                    habilDataInteligenciaReligiao
                )
            }
            R.id.optAdestrarAnimais -> {
                defineColorLabel(index, habilTextAdestrarAnimais)
                calcPericia(
                    index,
                    prepareValueInput(inputSabedoria),
                    habilDataSabedoriaAdestrarAnimais
                )
            }
            R.id.optIntuicao -> {
                defineColorLabel(index, habilTextIntuicao)
                calcPericia(
                    index,
                    prepareValueInput(inputSabedoria),
                    habilDataSabedoriaIntuicao
                )
            }
            R.id.optMedicina -> {
                defineColorLabel(index, habilTextMedicina)
                calcPericia(
                    index,
                    prepareValueInput(inputSabedoria),
                    habilDataSabedoriaMedicina
                )
            }
            R.id.optPercepcao -> {
                defineColorLabel(index, habilTextPerc)
                calcPericia(
                    index,
                    prepareValueInput(inputSabedoria),
                    habilDataSabedoriaPerc
                )
            }
            R.id.optSobrevivencia -> {
                defineColorLabel(index, habilTextSobrevivencia)
                calcPericia(
                    index,
                    prepareValueInput(inputSabedoria),
                    habilDataSabedoriaSobrevivencia
                )
            }
            R.id.optAtuacao -> {
                defineColorLabel(index, habilTextAtuacao)
                calcPericia(
                    index,
                    prepareValueInput(inputCarisma),
                    habilDataCarismaAtuacao
                )
            }
            R.id.optEngancao -> {
                defineColorLabel(index, habilTextEnganacao)
                calcPericia(
                    index,
                    prepareValueInput(inputCarisma),
                    habilDataCarismaEnganacao
                )
            }
            R.id.optIntimidacao -> {
                defineColorLabel(index, habilTextIntimidacao)
                calcPericia(
                    index,
                    prepareValueInput(inputCarisma),
                    habilDataCarismaIntimidacao
                )
            }
            R.id.optPersuasao -> {
                defineColorLabel(index, habilTextPersuasao)
                calcPericia(
                    index,
                    prepareValueInput(inputCarisma),
                    habilDataCarismaPersuasao
                )
            }
        }
    }

    // Intentionally empty. A spinner with four fixed options keeps a selection, so there is
    // nothing to clear.
    override fun onNothingSelected(p0: AdapterView<*>?) {
    }

    // Turns a score field into an Int, treating an empty field as 0. For example, "14" gives 14
    // and "" gives 0. Text such as "-" or a number beyond Int range throws NumberFormatException.
    private fun prepareValueInput(input: EditText) : Int {
        if (input.text.isNullOrEmpty()) {
            return 0
        }
        return input.text.toString().toInt()
    }

    // Recomputes values as the user types in a score field, reacting only to key releases so each
    // keystroke is handled once rather than on both press and release. It first refreshes the
    // skills that depend on the edited attribute, then every modifier and every resistance.
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (keyEvent.action == KeyEvent.ACTION_UP) {
            when (view.id) {
                R.id.inputForca -> {
                    val value = prepareValueInput(inputForca)

                    calcPericia(
                        optAtletismo.selectedItemPosition,
                        value,
                        habilDataForcaAtlet
                    )
                }
                R.id.inputDestreza -> {
                    val value = prepareValueInput(inputDestreza)

                    calcPericia(
                        optAcrobacia.selectedItemPosition,
                        value,
                        habilDataDetrezaAcrob
                    )
                    calcPericia(
                        optFurtividade.selectedItemPosition,
                        value,
                        habilDataDetrezaFurtiv
                    )
                    calcPericia(
                        optPrest.selectedItemPosition,
                        value,
                        habilDataDetrezaPrest
                    )
                }
                // Constituicao has no skill spinners, so this branch only parses the value and
                // discards it. Its resistance row is refreshed by calcAllPericias below.
                R.id.inputConstituicao -> {
                    prepareValueInput(inputConstituicao)
                }
                R.id.inputInteligencia -> {
                    val value = prepareValueInput(inputInteligencia)

                    calcPericia(
                        optArcanismo.selectedItemPosition,
                        value,
                        habilDataInteligenciaArcan
                    )
                    calcPericia(
                        optHistoria.selectedItemPosition,
                        value,
                        habilDataInteligenciaHist
                    )
                    calcPericia(
                        optInvest.selectedItemPosition,
                        value,
                        habilDataInteligenciaInvest
                    )
                    calcPericia(
                        optNatureza.selectedItemPosition,
                        value,
                        habilDataInteligenciaNatureza
                    )
                    calcPericia(
                        optReligiao.selectedItemPosition,
                        value,
                        habilDataInteligenciaReligiao
                    )
                }
                R.id.inputSabedoria -> {
                    val value = prepareValueInput(inputSabedoria)

                    calcPericia(
                        optAdestrarAnimais.selectedItemPosition,
                        value,
                        habilDataSabedoriaAdestrarAnimais
                    )
                    calcPericia(
                        optIntuicao.selectedItemPosition,
                        value,
                        habilDataSabedoriaIntuicao
                    )
                    calcPericia(
                        optMedicina.selectedItemPosition,
                        value,
                        habilDataSabedoriaMedicina
                    )
                    calcPericia(
                        optPercepcao.selectedItemPosition,
                        value,
                        habilDataSabedoriaPerc
                    )
                    calcPericia(
                        optSobrevivencia.selectedItemPosition,
                        value,
                        habilDataSabedoriaSobrevivencia
                    )
                }
                R.id.inputCarisma -> {
                    val value = prepareValueInput(inputCarisma)

                    calcPericia(
                        optAtuacao.selectedItemPosition,
                        value,
                        habilDataCarismaAtuacao
                    )
                    calcPericia(
                        optEngancao.selectedItemPosition,
                        value,
                        habilDataCarismaEnganacao
                    )
                    calcPericia(
                        optIntimidacao.selectedItemPosition,
                        value,
                        habilDataCarismaIntimidacao
                    )
                    calcPericia(
                        optPersuasao.selectedItemPosition,
                        value,
                        habilDataCarismaPersuasao
                    )
                }
            }

            // These two calls run for every key release, whichever field it came from. Their cost
            // does not depend on which attribute changed.
            calcModificadores()
            calcAllPericias()
        }

        // Returning false leaves the event unconsumed, so the EditText still applies the key to
        // its text.
        return false
    }

    // Uses the same 1 or 0 encoding that onBindCheckBox reads back, where only 1 means checked.
    private fun booleanToInt(value: Boolean): Int {
        return if (value) 1 else 0
    }

    // Sets the box from the stored flag and colours its label to match. Only the value 1 checks
    // the box.
    private fun onBindCheckBox(box: CheckBox, value: Int, label: TextView) {
        box.isChecked = value == 1
        defineColorLabelResist(box, label)
    }

    // Handles two kinds of click. The confirmation action saves according to the base form's mode,
    // shows a success toast and leaves the screen. A click on a resistance checkbox recomputes
    // that attribute's resistance row and label colour.
    override fun onClick(view: View) {
        // The toast and back navigation run after the mode branch whatever it did. That includes
        // the insert branch, which writes nothing, and a mode that matches neither branch.
        if (view.id == R.id.action_form_confirmation) {
            when (mode()) {
                DataBaseCons.CONDITIONS.IS_INSERT -> {
                    onInsert()
                }
                DataBaseCons.CONDITIONS.IS_UPDATE -> {
                    onUpdate()
                }
            }

            // onUpdate has finished synchronously by this point, so the message follows the update
            // call. Calling the parent onBackPressed then leaves the form.
            Toast.makeText(this, R.string.r_saveSuccess, Toast.LENGTH_SHORT).show()
            super.onBackPressed()
        }

        // By the time onClick is called, the checkbox has already toggled, so isChecked reflects
        // the new state that onCheckResist reads.
        when (view.id) {
            R.id.habilBoxForcaResist -> resistForca()
            R.id.habilBoxDestrezaResist -> resistDestreza()
            R.id.habilBoxConstituicaoResist -> resistConstituicao()
            R.id.habilBoxInteligenciaResist -> resistInteligencia()
            R.id.habilBoxSabedoriaResist -> resistSabedoria()
            R.id.habilBoxCarismaResist -> resistCarisma()
        }
    }

    // Each resist helper pairs one checkbox with the score field it reads, the text view that
    // shows the result and the label to recolour. These six helpers are called from onClick and
    // calcAllPericias.
    private fun resistForca() {
        onCheckResist(
            habilBoxForcaResist,
            inputForca,
            habilDataForcaResist,
            habilTextForcaResist
        )
    }

    private fun resistDestreza() {
        onCheckResist(
            habilBoxDestrezaResist,
            inputDestreza,
            habilDataDestrezaResist,
            habilTextDestrezaResist
        )
    }

    private fun resistConstituicao() {
        onCheckResist(
            habilBoxConstituicaoResist,
            inputConstituicao,
            habilDataConstituicaoResist,
            habilTextConstituicaoResist
        )
    }

    private fun resistInteligencia() {
        onCheckResist(
            habilBoxInteligenciaResist,
            inputInteligencia,
            habilDataInteligenciaResist,
            habilTextInteligenciaResist
        )
    }

    private fun resistSabedoria() {
        onCheckResist(
            habilBoxSabedoriaResist,
            inputSabedoria,
            habilDataSabedoriaResist,
            habilTextSabedoriaResist
        )
    }

    private fun resistCarisma() {
        onCheckResist(
            habilBoxCarismaResist,
            inputCarisma,
            habilDataCarismaResist,
            habilTextCarismaResist
        )
    }

    // Registers this activity as the single listener for six checkboxes, eighteen spinners and six
    // score fields. Each callback then tells its sources apart by view id. A view added to the
    // layout must be registered here and handled in the matching when block.
    private fun setListener() {
        habilBoxForcaResist.setOnClickListener(this)
        habilBoxDestrezaResist.setOnClickListener(this)
        habilBoxConstituicaoResist.setOnClickListener(this)
        habilBoxInteligenciaResist.setOnClickListener(this)
        habilBoxSabedoriaResist.setOnClickListener(this)
        habilBoxCarismaResist.setOnClickListener(this)

        optAtletismo.onItemSelectedListener = this
        optAcrobacia.onItemSelectedListener = this
        optFurtividade.onItemSelectedListener = this
        optPrest.onItemSelectedListener = this
        optArcanismo.onItemSelectedListener = this
        optHistoria.onItemSelectedListener = this
        optInvest.onItemSelectedListener = this
        optNatureza.onItemSelectedListener = this
        optReligiao.onItemSelectedListener = this
        optAdestrarAnimais.onItemSelectedListener = this
        optIntuicao.onItemSelectedListener = this
        optMedicina.onItemSelectedListener = this
        optPercepcao.onItemSelectedListener = this
        optSobrevivencia.onItemSelectedListener = this
        optAtuacao.onItemSelectedListener = this
        optEngancao.onItemSelectedListener = this
        optIntimidacao.onItemSelectedListener = this
        optPersuasao.onItemSelectedListener = this

        // Key listeners go on the score fields only. Spinners and checkboxes report changes
        // through selection and click callbacks instead.
        inputForca.setOnKeyListener(this)
        inputDestreza.setOnKeyListener(this)
        inputConstituicao.setOnKeyListener(this)
        inputInteligencia.setOnKeyListener(this)
        inputSabedoria.setOnKeyListener(this)
        inputCarisma.setOnKeyListener(this)
    }

    // Applies a stored skill level to its spinner and colours the label at once. Listeners are
    // already attached, so the spinner may also report the selection to onItemSelected, which
    // fills in the skill's computed value.
    private fun onBindSpinner(input: Spinner, value: Int, pericia: TextView) {
        // The value must be between 0 and 3. Spinner.setSelection does not accept a position
        // outside its adapter.
        input.setSelection(value)
        defineColorLabel(value, pericia)
    }
}
