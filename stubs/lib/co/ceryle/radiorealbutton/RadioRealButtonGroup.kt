// Stand-in for RadioRealButton's group (com.github.ceryle:RadioRealButton, a library that can't be had here): only
// the members the app calls.
package co.ceryle.radiorealbutton

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A row of buttons (its XML children) of which one is selected, the first at start. A tap selects a button; a long
 * click goes to OnLongClickedButtonListener, and selects the button too unless that returns true.
 */
class RadioRealButtonGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnPositionChangedListener {
        fun onPositionChanged(button: RadioRealButton?, currentPosition: Int, lastPosition: Int)
    }

    interface OnLongClickedButtonListener {
        fun onLongClickedButton(button: RadioRealButton?, position: Int): Boolean
    }

    private var mPosicao = 0
    private var mPositionListener: OnPositionChangedListener? = null
    private var mLongClickListener: OnLongClickedButtonListener? = null

    init {
        orientation = HORIZONTAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            val botao = getChildAt(i) as? RadioRealButton
            getChildAt(i).setOnClickListener {
                val ultima = mPosicao
                setPosition(i, true)
                if (i != ultima) mPositionListener?.onPositionChanged(botao, i, ultima)
            }
            getChildAt(i).setOnLongClickListener { mLongClickListener?.onLongClickedButton(botao, i) ?: false }
        }
        setPosition(mPosicao, false)
    }

    /**
     * Selects the button at position, without telling the listener.
     */
    fun setPosition(position: Int, hasAnimation: Boolean) {
        mPosicao = position
        for (i in 0 until childCount) getChildAt(i).isSelected = i == position
    }

    fun setOnPositionChangedListener(listener: OnPositionChangedListener) {
        mPositionListener = listener
    }

    fun setOnLongClickedButtonListener(listener: OnLongClickedButtonListener) {
        mLongClickListener = listener
    }
}
