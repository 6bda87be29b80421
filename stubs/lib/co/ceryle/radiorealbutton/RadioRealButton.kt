// Stand-in for RadioRealButton (com.github.ceryle:RadioRealButton, a library that can't be had here): only the
// members the app calls.
package co.ceryle.radiorealbutton

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * One button of a RadioRealButtonGroup, showing its android:text; dimmed while not selected.
 */
class RadioRealButton(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        alpha = if (selected) 1f else 0.4f
    }
}
