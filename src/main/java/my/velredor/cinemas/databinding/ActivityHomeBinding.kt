/*
 * Holds the home screen's two buttons, its banner ad and its two lists, each found by id once when
 * the binding is built. The tests click both buttons and read the rows of rvCinemas and
 * rvMovieReviews through these fields.
 */
package my.velredor.cinemas.databinding

import android.view.View
import android.widget.Button
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import my.velredor.cinemas.R

/** Binding of layout/activity_home, written by hand in place of the data binding compiler's output. */
class ActivityHomeBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val btnReview: Button = root.findViewById(R.id.btn_review)
    val btnShare: Button = root.findViewById(R.id.btn_share)
    val adView: AdView = root.findViewById(R.id.ad_view)
    val rvCinemas: RecyclerView = root.findViewById(R.id.rv_cinemas)
    val rvMovieReviews: RecyclerView = root.findViewById(R.id.rv_movie_reviews)
}
