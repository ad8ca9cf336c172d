package my.velredor.cinemas.databinding

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import my.velredor.cinemas.R

/**
 * Written by hand in place of the data binding compiler's output: picks the app's binding class by
 * layout id.
 */
class DataBinderMapperImpl : DataBinderMapper() {

    /**
     * Picks the binding class by layout id. A layout that is not listed here gets null, so it has
     * no binding.
     */
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.activity_home -> ActivityHomeBinding(component, view)
            R.layout.activity_cinemas_webview -> ActivityCinemasWebviewBinding(component, view)
            R.layout.item_cinema -> ItemCinemaBinding(component, view)
            else -> null
        }

    /**
     * Layouts inflated with several root views are never bound, because this overload always
     * returns null.
     */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(localId: Int): String? = null
}

/**
 * The layouts are plain XML with no binding expressions, so a binding only looks its views up by
 * id and has nothing pending.
 */
abstract class PlainBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    init {
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(root)
    }

    /**
     * There are no variables or expressions to bind, so setVariable below accepts none and reports
     * false.
     */
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
}
