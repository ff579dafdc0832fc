/*
 * Shows brands as text rows; tapping one starts TVActivity with that Brand as a Serializable extra
 * under BRAND_DATA.
 */
package com.talmerix.home

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talmerix.home.model.Brand

class BrandAdapter(private val list: List<Brand>) : RecyclerView.Adapter<BrandAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount() = list.size

    /**
     * The root view of item_brand must be a TextView, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_brand, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val brand = list[position]
        holder.text.text = brand.name
        // The listener is set on every bind, so a recycled row opens the brand now at its
        // position.
        holder.text.setOnClickListener {
            it.context.startActivity(Intent(it.context, TVActivity::class.java).putExtra(TVActivity.BRAND_DATA, brand))
        }
    }
}
