package my.velredor.cinemas.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import my.velredor.cinemas.R
import my.velredor.cinemas.model.CinemasModel

/** Binding of layout/item_cinema, written by hand in place of the data binding compiler's output. */
class ItemCinemaBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val itemCinemaLogo: ImageView = root.findViewById(R.id.item_cinema_logo)
    val itemCinemaName: TextView = root.findViewById(R.id.item_cinema_name)

    // The row's name follows the model, as a binding expression on cinema_name would.
    var model: CinemasModel? = null
        set(value) {
            field = value
            // A null model sets the text to null, which empties the name. The logo is never set
            // here.
            itemCinemaName.text = value?.cinema_name
        }
}
