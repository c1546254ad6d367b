/*
 * Shows a list of products in a RecyclerView followed by one trailing "more" cell. The item count
 * is the product list size plus one. getItemViewType maps positions inside the list to type 0 and
 * the final position to type 1. onCreateViewHolder and onBindViewHolder switch on that type to
 * inflate and fill the matching holder. The listener supplies each product's image URL and
 * receives both product clicks and the "more" click.
 */
package com.raltanor.headportrait.aa_stores

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltanor.headportrait.R
import com.raltanor.headportrait.anewrequests.serverbeans.zazzleproducts.ZazzleProductBean
import com.raltanor.headportrait.community.customview.CacheViewOperator
import com.raltanor.headportrait.community.customview.CachedImageView

class StoreAdapter(private val context: Context, private var adapterListener: StoreAdapterListener, private val pidList: ArrayList<ZazzleProductBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        var items = getItemViewType(i)
        when (items) {
            0 -> {
                val p = holder as ProductHolder
                p.getProgressBar().visibility = View.VISIBLE
                // The spinner is shown before the image request and hidden only when the callback
                // reports done, so a load that ends with done false leaves it visible. productId
                // is asserted non-null, so a bean without one throws here.
                p.getImageView().setUrl(adapterListener.getImageUrl4ProductId(pidList.get(i).productId!!), 0, CacheViewOperator.CachedImageViewListener { done ->
                    if (done) {
                        p.getProgressBar().visibility = View.GONE
                    }
                })
                // The click handler reads pidList at position i when the click happens, not at
                // bind time.
                p.getLayout().setOnClickListener {
                    adapterListener.onClickProduct(pidList.get(i).productId!!)
                }
                p.getNameView().text = pidList.get(i).productName
                p.getPriceView().text = pidList.get(i).currencyUnit + pidList.get(i).productPrice
                // promoLabel is parsed as HTML, so markup in the label is rendered as styled text
                // instead of shown literally.
                p.getDiscountsView().text = Html.fromHtml(pidList.get(i).promoLabel)
            }

            1 -> {
                val p = holder as ProductMoreHolder
                p.getLayout().setOnClickListener {
                    adapterListener.onClickMore()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        when (i) {
            0 -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.zazzle_products_item, parent, false)
                return ProductHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.li_store_more, parent, false)
                return ProductMoreHolder(itemView)
            }
        }
    }

    override fun getItemCount(): Int {
        // The extra one is the trailing "more" cell, so an empty product list still shows that
        // single cell.
        return pidList.size + 1
    }

    override fun getItemViewType(i: Int): Int {
        // Any position at or past the list size is the "more" cell. For example, with 3 products,
        // positions 0 to 2 give 0 and position 3 gives 1.
        if (i > pidList.size - 1) return 1
        return 0
    }

    class ProductHolder(v: View) : RecyclerView.ViewHolder(v) {

        private val llZazzle: LinearLayout = v.findViewById<View>(R.id.ll_zazzle) as LinearLayout
        private val imgProduct: CachedImageView = v.findViewById<View>(R.id.img_product) as CachedImageView
        private val progressBar = v.findViewById<View>(R.id.progressBar) as ProgressBar
        private val tvName: TextView = v.findViewById<View>(R.id.tv_name) as TextView
        private val tvPrice: TextView = v.findViewById<View>(R.id.tv_price) as TextView
        private val tvDiscounts: TextView = v.findViewById<View>(R.id.tv_discounts) as TextView

        fun getProgressBar(): ProgressBar {
            return progressBar
        }

        fun getLayout(): LinearLayout {
            return llZazzle
        }

        fun getImageView(): CachedImageView {
            return imgProduct
        }

        fun getNameView(): TextView {
            return tvName
        }

        fun getPriceView(): TextView {
            return tvPrice
        }

        fun getDiscountsView(): TextView {
            return tvDiscounts
        }
    }

    class ProductMoreHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val llMore: LinearLayout = v.findViewById<View>(R.id.llt_more) as LinearLayout

        fun getLayout(): LinearLayout {
            return llMore
        }

    }

    interface StoreAdapterListener {
        fun onClickProduct(productId: String)
        fun getImageUrl4ProductId(productId: String): String?
        fun onClickMore()
    }
}
