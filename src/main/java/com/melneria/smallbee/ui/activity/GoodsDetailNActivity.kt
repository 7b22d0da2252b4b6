/*
 * Fills the goods screen in two rounds. requestDetail and requestPurchaseNotes start together, and
 * only show() stores detail and asks for related goods by its classifyId; show() runs on a good
 * detail answer. Share and add to cart act on detail, so they do nothing until it arrives. Adding
 * to cart checks login first. Goods with isGroupGoods make a second request to the older
 * wx/goods/detail model to build GoodsSpecDialog2, whose add callback ends in the same addToCart
 * that a plain goods uses. The favourite label follows the type in each toggle's answer.
 */
package com.melneria.smallbee.ui.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener
import com.melneria.common.base.ToolBarActivity
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.HomeTypeData
import com.melneria.smallbee.entity.newresponse.NCartInfoRespModel
import com.melneria.smallbee.entity.newresponse.NGoodsDetailRespModel
import com.melneria.smallbee.entity.newresponse.NGoodsPurchaseInstItem
import com.melneria.smallbee.entity.newresponse.NGoodsSearchRespModel
import com.melneria.smallbee.entity.response.CollectAddOrDeleteRespModel
import com.melneria.smallbee.entity.response.GoodsDetailRespModel
import com.melneria.smallbee.ui.adapter.AbousGoodsAdapter
import com.melneria.smallbee.ui.adapter.BuySmAdapter
import com.melneria.smallbee.ui.adapter.GoodsCanShuAdapter
import com.melneria.smallbee.view.banner.BannerView
import unnamed.GlideAppUtils
import unnamed.GoodsShareDialog
import unnamed.GoodsSpecDialog2
import unnamed.ListBinder
import unnamed.LoginManager
import unnamed.ShopApi
import unnamed.StringFormatter
import unnamed.ToastUtil2
import java.util.TreeMap

/**
 * Goods detail (extras to_goodsId, to_from): pictures, price, the goods' params, purchase notes, a
 * comments preview (-> all comments), related goods of its type, favourite, share (poster with a QR
 * code) and add to cart (goods with specs choose them in GoodsSpecDialog2 first). The spec dialog's
 * buy-now would open the order-confirm screen, which the app does not have: that button does nothing.
 */
class GoodsDetailNActivity : ToolBarActivity() {
    /**
     * Comes from the extra "to_goodsId", or "" when it is missing. Every request here sends it,
     * and it is used to drop this goods from its own related list.
     */
    private var goodsId = ""
    /**
     * Null until a detail answer with data arrives; share, add to cart and the spec preselection
     * all read it.
     */
    private var detail: NGoodsDetailRespModel.NGoodsDetailData? = null
    /**
     * Rows come from the detail answer's goodsAttributes; buySmAdapter's rows come from the
     * purchase-notes answer.
     */
    private val canShuAdapter = GoodsCanShuAdapter()
    private val buySmAdapter = BuySmAdapter()
    /**
     * Built in initViewsAndEvents, so it is null before that; requestAboutGoods reaches it through
     * ?.
     */
    private var aboutAdapter: AbousGoodsAdapter? = null
    /**
     * Kept beside the adapter because the adapter's rows are HomeTypeData made of name and picture
     * only, so a click's position is mapped back here to find the goodsId.
     */
    private val aboutGoods = ArrayList<NGoodsSearchRespModel.NGoodsSearch>()

    override fun getBundleExtras(extras: Bundle) {
        // A missing extra yields "", and the detail request is still sent with it.
        goodsId = extras.getString("to_goodsId", "")
    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_goods_detail_n

    override fun getLoadingTargetView(): View? = null

    override fun initToolBar() {
        toolbar.setTitle(R.string.goods_detail_title)
    }

    override fun initViewsAndEvents() {
        findViewById<RecyclerView>(R.id.rv_canshu).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_canshu).adapter = canShuAdapter
        findViewById<RecyclerView>(R.id.rv_buysm).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_buysm).adapter = buySmAdapter
        aboutAdapter = AbousGoodsAdapter(this)
        // Opens another GoodsDetailNActivity for the clicked related goods; the position is
        // checked first because the adapter's rows and aboutGoods are separate lists.
        aboutAdapter!!.setOnItemClickLitener(object : OnRecyclerViewItemClickListener<HomeTypeData>() {
            override fun onItemClick(view: View?, data: HomeTypeData?, position: Int) {
                if (position >= 0 && position < aboutGoods.size) {
                    val intent = Intent(this@GoodsDetailNActivity, GoodsDetailNActivity::class.java)
                    intent.putExtra("to_goodsId", aboutGoods[position].goodsId)
                    startActivity(intent)
                }
            }
        })
        // Related goods scroll sideways; the canshu and buysm lists are vertical.
        findViewById<RecyclerView>(R.id.rv_about).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_about).adapter = aboutAdapter
        // All comments opens with the same id this screen was given, even before detail loads.
        findViewById<View>(R.id.tv_all_comment).setOnClickListener {
            val intent = Intent(this, AllCommentActivity::class.java)
            intent.putExtra("to_goodsId", goodsId)
            startActivity(intent)
        }
        findViewById<View>(R.id.tv_collect).setOnClickListener { toggleCollect() }
        findViewById<View>(R.id.tv_share).setOnClickListener {
            // Sharing needs the loaded detail; a tap before it arrives does nothing.
            if (detail != null) {
                GoodsShareDialog(this, detail).show()
            }
        }
        findViewById<View>(R.id.tv_add_cart).setOnClickListener { addToCartClicked() }
        // The two requests run independently, so either answer may come first; related goods wait
        // for detail because they need its classifyId.
        requestDetail()
        requestPurchaseNotes()
    }

    private fun requestDetail() {
        val params = TreeMap<String, String>()
        params["goodsId"] = goodsId
        ShopApi.fetchNGoodsDetail(params).subscribe(object : ProgressSubscriber<NGoodsDetailRespModel>(this) {
            override fun _onNext(model: NGoodsDetailRespModel) {
                // A good answer needs both isOK and data; otherwise the server's message is shown
                // and the screen stays empty.
                if (model.isOK && model.data != null) {
                    show(model.data!!)
                } else {
                    ToastUtil2.showShort(model.message)
                }
            }

            override fun _onError(message: String) {
                ToastUtil2.showShort(message)
            }
        })
    }

    private fun show(data: NGoodsDetailRespModel.NGoodsDetailData) {
        detail = data
        findViewById<TextView>(R.id.tv_goods_name).text = data.goodsName
        findViewById<TextView>(R.id.tv_goods_price).text = "HK$ " + StringFormatter.formatNumber(data.retailPrice)
        val counter = findViewById<TextView>(R.id.tv_counter_price)
        counter.text = "HK$ " + StringFormatter.formatNumber(data.counterPrice)
        // Assigning flags replaces every flag on the paint, so anti-aliasing is set again along
        // with the strike-through on the counter price.
        counter.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        findViewById<TextView>(R.id.tv_sales).text = getString(R.string.goods_sales, data.salesNum)
        findViewById<TextView>(R.id.tv_country).text = data.country
        // The detail text is HTML and is rendered as styled text, not as a web page.
        findViewById<TextView>(R.id.tv_goods_detail).text = Html.fromHtml(data.detail)
        showCollected(data.collected)
        // A null gallery becomes an empty list, so the banner is started with no pictures.
        val pictures = data.gallerys ?: ArrayList()
        val banner = findViewById<BannerView>(R.id.ban_goods)
        banner.setBannerAdapter(object : ListBinder<NGoodsDetailRespModel.GallerysItem>(pictures) {
            // The banner shows pictures only; no caption text is set.
            override fun setText(tv: TextView, item: NGoodsDetailRespModel.GallerysItem) {}

            override fun setImage(imageView: ImageView, item: NGoodsDetailRespModel.GallerysItem) {
                GlideAppUtils.getInstance().loadWithPlaceholder(this@GoodsDetailNActivity, item.image, imageView, R.mipmap.app_default_img, R.mipmap.app_default_img)
            }
        })
        banner.start()
        // Cleared before appending so the list holds only this answer's attributes; a null list
        // leaves it empty.
        canShuAdapter.clearItemsAndNotify()
        canShuAdapter.appendToList(data.goodsAttributes ?: ArrayList())
        findViewById<TextView>(R.id.tv_comment_count).text = getString(R.string.goods_comment_count, data.commentCount)
        val comments = findViewById<LinearLayout>(R.id.layout_comments)
        // Old comment lines are removed first; each preview comment becomes one plain TextView
        // reading "userName: content".
        comments.removeAllViews()
        for (comment in data.goodsComments ?: ArrayList()) {
            val line = TextView(this)
            line.text = comment.userName + ": " + comment.content
            comments.addView(line)
        }
        // Related goods are fetched only here, after a good detail answer, with its classifyId.
        requestAboutGoods(data.classifyId)
    }

    private fun requestPurchaseNotes() {
        val params = TreeMap<String, String>()
        params["goodsId"] = goodsId
        // Purchase notes fail silently: a non-OK answer or an error leaves the list as it was.
        ShopApi.fetchPurchaseInstructions(params).subscribe(object : ProgressSubscriber<NGoodsPurchaseInstItem>(this, false) {
            override fun _onNext(model: NGoodsPurchaseInstItem) {
                if (model.isOK) {
                    buySmAdapter.clearItemsAndNotify()
                    buySmAdapter.appendToList(model.data ?: ArrayList())
                }
            }

            override fun _onError(message: String) {}
        })
    }

    /** Other goods of the same type. */
    private fun requestAboutGoods(classifyId: String) {
        // The map takes Any values because the page number and size go as ints: page 1 with 10
        // goods.
        val params = TreeMap<String, Any>()
        params["classifyId"] = classifyId
        params["pageNo"] = 1
        params["pageSize"] = 10
        ShopApi.searchNGoods(params).subscribe(object : ProgressSubscriber<NGoodsSearchRespModel>(this, false) {
            override fun _onNext(model: NGoodsSearchRespModel) {
                // A non-OK answer keeps whatever related goods were shown before.
                if (!model.isOK) {
                    return
                }
                aboutGoods.clear()
                // This goods is removed from the results, so a full page of 10 that includes it
                // shows 9 rows.
                aboutGoods.addAll((model.data?.dataList ?: ArrayList()).filter { it.goodsId != goodsId })
                // Each row carries a name, a picture and the formatted retail price; positions
                // match aboutGoods one to one, and the click handler relies on that.
                aboutAdapter?.replaceItems(aboutGoods.map { HomeTypeData(it.goodsName, it.picUrl).apply { mprice = StringFormatter.formatNumber(it.retailPrice) } })
            }

            override fun _onError(message: String) {}
        })
    }

    private fun showCollected(collected: Boolean) {
        // Only the label changes; no state is kept, so the next toggle's answer decides it again.
        findViewById<TextView>(R.id.tv_collect).setText(if (collected) R.string.goods_collected else R.string.goods_collect)
    }

    /**
     * The server toggles the favourite. The label becomes collected only when the answer's type is
     * "add", and any other type shows not collected. A failed or data-less answer leaves the label
     * unchanged, and the answer's message is toasted either way.
     */
    private fun toggleCollect() {
        val params = TreeMap<String, String>()
        params["type"] = "0"
        params["valueId"] = goodsId
        ShopApi.addOrDeleteNCollect(params).subscribe(object : ProgressSubscriber<CollectAddOrDeleteRespModel>(this) {
            override fun _onNext(model: CollectAddOrDeleteRespModel) {
                if (model.isOK && model.data != null) {
                    showCollected("add" == model.data!!.type)
                }
                ToastUtil2.showShort(model.message)
            }

            override fun _onError(message: String) {
                ToastUtil2.showShort(message)
            }
        })
    }

    private fun addToCartClicked() {
        // Nothing happens before the detail has loaded.
        val data = detail ?: return
        if (!LoginManager.getInstance().isLoggedIn) {
            // When not logged in, the login screen is started by class name, and the add is not
            // retried afterwards.
            startActivity(Intent().setClassName(this, "com.melneria.smallbee.ui.activity.LoginNewActivity"))
        } else if (data.isGroupGoods) {
            chooseSpec()
        } else {
            // Goods without isGroupGoods add one piece of the detail's productId directly.
            addToCart(1, data.productId)
        }
    }

    /** The spec dialog works on the goods' spec form (wx/goods/detail). */
    private fun chooseSpec() {
        // Each press asks for the older wx/goods/detail answer again, since GoodsSpecDialog2 is
        // built from GoodsDetailRespModel data, not from the newer detail.
        val params = TreeMap<String, String>()
        params["goodsId"] = goodsId
        ShopApi.fetchGoodsDetail(params).subscribe(object : ProgressSubscriber<GoodsDetailRespModel>(this) {
            override fun _onNext(model: GoodsDetailRespModel) {
                if (!model.isOK || model.data == null) {
                    // The older model reports its reason in errmsg.
                    ToastUtil2.showShort(model.errmsg)
                    return
                }
                // A new dialog is made on each press. When productList is null or no product id
                // matches detail's productId, null is passed as the selected values.
                val dialog = GoodsSpecDialog2(this@GoodsDetailNActivity, model.data)
                // the viewed product's values are checked, not the group's first spec
                dialog.setSelectedValues(model.data!!.productList?.firstOrNull { it.id == detail?.productId }?.specifications)
                dialog.setmQrListener(object : GoodsSpecDialog2.ActionListener {
                    override fun onAddToCart(goodsId: String?, number: String?, productId: String?) {
                        // The dialog's chosen number and productId go to the cart; a null number
                        // counts as 1, and "3" adds three pieces.
                        addToCart(Integer.parseInt(number ?: "1"), productId ?: "")
                    }

                    override fun onBuyNow(goodsId: String?, number: String?, productId: String?) {}

                    override fun onCancel() {}
                })
                dialog.show()
            }

            override fun _onError(message: String) {
                ToastUtil2.showShort(message)
            }
        })
    }

    /**
     * Adds count pieces of productId and asks for cart info back, but only the answer's message is
     * used: it is toasted on success and failure alike.
     */
    private fun addToCart(count: Int, productId: String) {
        val params = TreeMap<String, Any>()
        params["num"] = count
        // The id travels as an int, so "1024" is sent as 1024.
        params["productId"] = Integer.parseInt(productId)
        params["returnCartInfo"] = true
        ShopApi.fetchCartInfoByQuery(params).subscribe(object : ProgressSubscriber<NCartInfoRespModel>(this) {
            override fun _onNext(model: NCartInfoRespModel) {
                ToastUtil2.showShort(model.message)
            }

            override fun _onError(message: String) {
                ToastUtil2.showShort(message)
            }
        })
    }
}
