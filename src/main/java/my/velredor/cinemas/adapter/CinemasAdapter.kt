/*
 * Shows a fixed list of CinemasModel items as item_cinema rows built through data binding. Each
 * bind pushes the model into the layout and sets the logo image from the model. Taps on the whole
 * row go to the OnItemClickListener given at construction.
 */
package my.velredor.cinemas.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import my.velredor.cinemas.R
import my.velredor.cinemas.databinding.ItemCinemaBinding
import my.velredor.cinemas.model.CinemasModel

class CinemasAdapter(private val mValues: List<CinemasModel>, private val listener: OnItemClickListener) :
    RecyclerView.Adapter<CinemasAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(item: CinemasModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemCinemaBinding>(
            LayoutInflater.from(parent.context), R.layout.item_cinema, parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.mBinding.model = mValues[position]
        // cinema_logo is used as a drawable resource id and set on the image view here, apart from
        // the model binding.
        holder.mBinding.itemCinemaLogo.setImageResource(mValues[position].cinema_logo)
        holder.mBinding.root.setOnClickListener { v ->
            // Block repeated taps for a short moment
            v.isClickable = false
            // Clickable is restored 800 ms later, so a second tap in that window doesn't reach the
            // listener.
            v.postDelayed({ v.isClickable = true }, 800)
            listener.onItemClick(mValues[position])
        }
    }

    override fun getItemCount() = mValues.size

    inner class ViewHolder(binding: ItemCinemaBinding) : RecyclerView.ViewHolder(binding.root) {
        var mBinding: ItemCinemaBinding

        init {
            mBinding = binding
        }
    }

}
