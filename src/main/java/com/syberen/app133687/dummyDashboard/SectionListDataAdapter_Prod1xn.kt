/*
 * Binds a nullable list of Product objects into RecyclerView rows that show a name, a formatted
 * price, sale markers and an image, and opens a product details screen when the image is tapped.
 * onCreateViewHolder inflates a row, SingleItemRowHolder looks up its views once, and
 * onBindViewHolder fills them for each position. The price text is chosen first by product_type
 * and onSale, then replaced by a call-for-price string when price_ parses to zero. Image taps
 * share the static HomeFragment.clickInProgress flag, which blocks further taps until a timer
 * clears it one second later.
 */
package com.syberen.app133687.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.syberen.app133687.CustomViews.AppTextViewMedium
import com.syberen.app133687.Home.activity.HomeActivity
import com.syberen.app133687.Home.activity.NewProductDetailsActivity
import com.syberen.app133687.Home.activity.ProductsActivity
import com.syberen.app133687.Home.fragment.HomeFragment
import com.syberen.app133687.ModelClasses.products.Product
import com.syberen.app133687.R
import com.syberen.app133687.Utils.Helper
import com.syberen.app133687.constants.Constants
import java.text.NumberFormat
import java.util.Timer
import java.util.TimerTask

/**
 * The context loads images with Glide, resolves string resources and starts activities, so it must
 * outlive the rows it binds.
 */
class SectionListDataAdapter_Prod1xn(
    private val mContext: Context, private val itemsList: ArrayList<Product>?
) : RecyclerView.Adapter<SectionListDataAdapter_Prod1xn.SingleItemRowHolder>() {

    /**
     * One formatter shared by every price, always giving two fraction digits in the default
     * locale: 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    private val f: NumberFormat = NumberFormat.getNumberInstance().apply {
        minimumFractionDigits = 2
        maximumFractionDigits = 2
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SingleItemRowHolder {
        // With a null parent, the layout_ attributes on the row's root view in the XML are not
        // applied against the RecyclerView.
        val v: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.prod_1xn_recently_views, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, position: Int) {
        // This is only reached for positions below getItemCount, which is zero when the list is
        // null.
        val product = itemsList!![position]
        var imageUrl: String? = ""

        // Only the first image is used. With no images, imageUrl stays empty, no image load is
        // started and the recycled row's image is cleared.
        product.images?.takeIf { it.isNotEmpty() }?.let {
            imageUrl = if (it[0].src != "") it[0].src else ""
        }

        // Set product name
        holder.productName.text = product.name

        // Set price visibility and text
        when (product.product_type) {
            "variation" -> {
                if(product.onSale!!){
                    holder.saleLabel.visibility = View.VISIBLE
                    // For variations the struck-through original price stays hidden even on sale,
                    // so only the sale label marks the discount.
                    holder.productOriginalPrice.visibility = View.GONE

                    // Prices are compared as strings, so "10" and "10.00" count as different and
                    // show a range. With min "5" and max "9" the text is the symbol plus "5.00 - "
                    // plus the symbol plus "9.00".
                    if (product.prod_min_price_.toString() == product.prod_max_price_.toString()) {
                        holder.productSalePrice.text = (Constants.currencySymbol + f.format(product.price_?.toDouble()))
                    } else {
                        holder.productSalePrice.text =
                            (Constants.currencySymbol + f.format(product.prod_min_price_?.toDouble())) + " - " + (Constants.currencySymbol + f.format(
                                product.prod_max_price_?.toDouble()))
                    }
                } else{
                    holder.saleLabel.visibility = View.GONE
                    holder.productOriginalPrice.visibility = View.GONE
                    if (product.prod_min_price_.toString() == product.prod_max_price_.toString()) {
                        holder.productSalePrice.text = (Constants.currencySymbol + f.format(product.price_?.toDouble()))
                    } else {
                        holder.productSalePrice.text =
                            (Constants.currencySymbol + f.format(product.prod_min_price_?.toDouble())) + " - " + (Constants.currencySymbol + f.format(
                                product.prod_max_price_?.toDouble()))
                    }
                }

            }

            else -> {
                if (product.onSale!!) {
                    holder.saleLabel.visibility = View.VISIBLE
                    holder.productOriginalPrice.visibility = View.VISIBLE
                    // The flag is OR-ed in and never cleared, so a recycled row keeps it, but this
                    // text view is made visible only in this branch.
                    holder.productOriginalPrice.paintFlags =
                        holder.productOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                    holder.productOriginalPrice.text = Constants.currencySymbol + f.format(
                        product.regularPrice_?.toDouble()
                    )
                    holder.productSalePrice.text = (Constants.currencySymbol + f.format(
                        product.salePrice_?.toDouble()
                    ))
                } else {
                    holder.saleLabel.visibility = View.GONE
                    holder.productOriginalPrice.visibility = View.GONE

                    // A null or blank price_ falls through to the literal "0.0", which has no
                    // currency symbol and no two-digit formatting.
                    if (!product.price_.isNullOrBlank()) {
                        holder.productSalePrice.text = (Constants.currencySymbol + f.format(
                            product.price_?.toDouble()
                        ))
                    } else {
                        holder.productSalePrice.text = "0.0"
                    }
                }
            }
        }

        // Handle call for price option
        if (!product.price_.isNullOrBlank() && product.price_?.toFloat() == 0f) {
            // This runs after the type branches and overrides their price text: "0" or "0.00"
            // parses to 0f, so the row shows the call-for-price string, while the sale label keeps
            // whatever the branch set.
            holder.productSalePrice.text = mContext.getString(R.string.callForPrice)
            holder.productOriginalPrice.visibility = View.GONE
        }

        // Load product image
        if (!imageUrl.isNullOrBlank()) {
            // The placeholder is shown while the image loads and again if the load fails.
            Glide.with(mContext).load(imageUrl)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.productImage)
        } else {
            // Clearing cancels any pending request for this recycled view, so an earlier row's
            // image cannot arrive after this bind.
            Glide.with(mContext).clear(holder.productImage)
            holder.productImage.setImageDrawable(null)
        }

        // Set click listener for product image
        holder.productImage.setOnClickListener {
            // Because the flag is static, one tap blocks taps on every row of every adapter that
            // checks it, not just this row.
            if (HomeFragment.clickInProgress) return@setOnClickListener
            HomeFragment.clickInProgress = true

            // The product travels as a Serializable inside a Bundle under Constants.EXTRAS,
            // together with the imageUrl chosen above, which may be empty.
            val intent = Intent(mContext, NewProductDetailsActivity::class.java).apply {
                putExtra(Constants.EXTRAS, Bundle().apply {
                    putSerializable(ProductsActivity.PRODUCT, product)
                    putString(ProductsActivity.IMAGE_URL, imageUrl)
                })
            }
            // The keyboard is closed before the details screen starts, which needs mContext to be
            // a HomeActivity.
            Helper.closeKeyboard(mContext as HomeActivity)
            mContext.startActivity(intent)

            // Allow clicks again after one second
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    HomeFragment.clickInProgress = false
                }
            }, 1000)
        }
    }

    override fun getItemCount(): Int = itemsList?.size ?: 0

    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up once when the holder is built and reused on every later bind.
         */
        var productName: AppTextViewMedium = view.findViewById(R.id.productName)
        var productSalePrice: AppTextViewMedium = view.findViewById(R.id.productSalePrice)
        var productOriginalPrice: AppTextViewMedium = view.findViewById(R.id.productOriginalPrice)
        var productImage: ImageView = view.findViewById(R.id.productImage)
        var prodRating: RatingBar = view.findViewById(R.id.prodRating)
        var saleLabel: ImageView = view.findViewById(R.id.saleLabel)

        init {
            view.setOnClickListener {
            }
        }
    }
}
