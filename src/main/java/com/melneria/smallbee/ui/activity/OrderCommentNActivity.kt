/*
 * Builds one comment draft per goods row from the JSON goods list and keeps the drafts in step
 * with the adapter's rows through the row listener. Stars start at 5 and follow the row's rating,
 * and text is copied on each change. Pictures are picked through SelectImageActivity for the row
 * stored in selectedIndex. Each newly picked picture is uploaded at once and joins the draft only
 * when the upload succeeds, so publish sends server URLs. Publish posts every draft in one
 * request, and an OK reply closes the screen with RESULT_OK.
 */
package com.melneria.smallbee.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melneria.common.base.ToolBarActivity
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.OldPicData
import com.melneria.smallbee.entity.newresponse.NOrderListRespModel
import com.melneria.smallbee.entity.newresponse.NUploadPicRespModel
import com.melneria.smallbee.entity.request.CommentNRequest
import com.melneria.smallbee.entity.response.OrderSubmitAppRespModel
import com.melneria.smallbee.ui.adapter.OrderCommentNAdapter
import com.melneria.smallbee.ui.choisepic.model.Image
import com.melneria.smallbee.ui.choisepic.ui.SelectImageActivity
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import unnamed.ShopApi
import unnamed.ToastUtil2
import java.io.File

/**
 * Comment with stars for each goods row of an order (extras `tolist_json`, the order's goods, and
 * `to_from`, "to_qrsh" after confirming receipt): stars, text and up to 10 pictures per row, each
 * picture uploaded when picked; publish sends every row through ShopApi.submitNComments.
 */
class OrderCommentNActivity : ToolBarActivity() {

    /**
     * Read from to_from; only "to_qrsh" changes what the back key does.
     */
    private var fromPage = ""
    private var goodsJson = ""
    private lateinit var adapter: OrderCommentNAdapter
    /** One entry per goods row, in row order. */
    private val comments = ArrayList<OldPicData>()
    /**
     * The row whose picker is open. It is set before the picker starts and read when the result
     * arrives, because the result does not say which row it belongs to.
     */
    private var selectedIndex = 0

    override fun initToolBar() {
        toolbar.setTitle(R.string.comments_star_title)
    }

    override fun getBundleExtras(extras: Bundle) {
        fromPage = extras.getString("to_from", "")
        goodsJson = extras.getString("tolist_json", "")
    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_order_comment_n

    override fun initViewsAndEvents() {
        val list = findViewById<RecyclerView>(R.id.rv_comment_n)
        list.layoutManager = LinearLayoutManager(this)
        adapter = OrderCommentNAdapter(this)
        adapter.setListener(rowListener)
        list.adapter = adapter
        // An empty or absent extra gives no rows, and with no drafts the publish check below can
        // never pass.
        val goods: List<NOrderListRespModel.NOrderListGoodsItem>? = if (TextUtils.isEmpty(goodsJson)) null else
            Gson().fromJson(goodsJson, object : TypeToken<List<NOrderListRespModel.NOrderListGoodsItem>>() {}.type)
        if (goods != null && goods.isNotEmpty()) {
            adapter.addItems(goods)
            // Drafts are added in goods order, so a row position from the adapter indexes the same
            // draft in comments.
            for (g in goods) {
                val c = OldPicData()
                c.star = "5"
                c.type = "0"
                c.orderGoodsId = g.id
                c.valueId = g.productId
                c.picUrls = ArrayList()
                comments.add(c)
            }
        }
        findViewById<View>(R.id.bt_fb_n).setOnClickListener {
            // Publishing needs at least one row with non-blank text or at least one uploaded
            // picture; stars alone are not enough. Example: two rows both left at 5 stars with no
            // text show the toast. A picture still uploading, or whose upload failed, is not in
            // picUrls and does not count.
            if (comments.any { it.content.trim().isNotEmpty() || it.picUrls!!.isNotEmpty() }) {
                submit()
            } else {
                ToastUtil2.showShort(getString(R.string.add_pics))
            }
        }
    }

    private val rowListener = object : OrderCommentNAdapter.CommentListener {
        // Drops the uploaded picture whose local path matches, so it is neither kept nor sent.
        override fun onImageSelected(position: Int, imagePath: String) {
            // the row's picture at this path was removed
            comments[position].picUrls!!.removeAll { it.localurl == imagePath }
        }

        override fun onChoiseClicked(position: Int) {
            selectedIndex = position
            // The picker is not opened once the row holds MAX_PICS pictures. Otherwise it receives
            // the row's current pictures and the limit.
            if (adapter.selectedImages[position].size >= MAX_PICS) {
                ToastUtil2.showShort(getString(R.string.msg_pic_included_max))
                return
            }
            val intent = Intent(this@OrderCommentNActivity, SelectImageActivity::class.java)
            intent.putParcelableArrayListExtra("selected_images", adapter.selectedImages[position])
            intent.putExtra("to_maxsize", MAX_PICS)
            startActivityForResult(intent, REQUEST_SELECT_IMAGES)
        }

        override fun onContentChanged(position: Int, content: String) {
            comments[position].content = content
        }

        override fun onRatingChanged2(position: Int, rating: String) {
            comments[position].star = rating
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SELECT_IMAGES && resultCode == Activity.RESULT_OK && data != null) {
            // A result without the list changes nothing.
            val images = data.getParcelableArrayListExtra<Image>(SelectImageActivity.EXTRA_RESULT) ?: return
            val row = selectedIndex
            // The row's shown pictures are replaced by the picker's list, which began from the
            // row's earlier selection.
            adapter.selectedImages[row].clear()
            adapter.selectedImages[row].addAll(images)
            adapter.notifyDataSetChanged()
            // pictures no longer picked leave the comment; new ones are uploaded
            OldPicData.keepPicked(comments[row].picUrls!!, images)
            // Only paths not yet in the draft are uploaded. Example: if the draft holds uploaded A
            // and B and the picker returns B and C, then A leaves, B stays without a new upload,
            // and C is uploaded.
            images.filter { i -> comments[row].picUrls!!.none { it.localurl == i.path } }.forEach { upload(row, it.path) }
        }
    }

    /**
     * Sends the file as a multipart part named file with type image/jpg. On success the given
     * row's draft gains a picture holding both paths: the local path, used to match later picks
     * and removals, and the server URL, used by publish. A rejected or failed upload only shows a
     * toast.
     */
    private fun upload(row: Int, path: String) {
        val file = File(path)
        val part = MultipartBody.Part.createFormData("file", file.name, RequestBody.create(MediaType.parse("image/jpg"), file))
        ShopApi.uploadPic(part).subscribe(object : ProgressSubscriber<NUploadPicRespModel>(mContext) {
            override fun _onNext(resp: NUploadPicRespModel) {
                if (resp.isOK) {
                    val pic = OldPicData.PicData()
                    pic.localurl = path
                    pic.serverurl = resp.data!!.url
                    comments[row].picUrls!!.add(pic)
                } else {
                    ToastUtil2.showShort(resp.message)
                }
            }

            override fun _onError(message: String?) {
                ToastUtil2.showShort("" + message)
            }
        })
    }

    private fun submit() {
        // Every row is sent, even one with no text or pictures, with its stars, type and the
        // server URLs of its uploaded pictures.
        val requests = comments.map { c ->
            val r = CommentNRequest()
            r.orderGoodsId = c.orderGoodsId
            r.valueId = c.valueId
            r.star = c.star
            r.type = c.type
            r.content = c.content
            r.picUrls = c.picUrls!!.map { it.serverurl }
            r
        }
        ShopApi.submitNComments(requests).subscribe(object : ProgressSubscriber<OrderSubmitAppRespModel>(mContext) {
            override fun _onNext(resp: OrderSubmitAppRespModel) {
                // Only an OK reply closes the screen; otherwise the drafts stay for another try.
                if (resp.isOK) {
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                } else {
                    ToastUtil2.showShort(resp.message)
                }
            }

            override fun _onError(message: String?) {
                ToastUtil2.showShort("" + message)
            }
        })
    }

    override fun onBackPressed() {
        // When opened from receipt confirmation, going back sets RESULT_CANCELED with an empty
        // Intent before closing.
        if ("to_qrsh" == fromPage) {
            setResult(Activity.RESULT_CANCELED, Intent())
        }
        super.onBackPressed()
    }

    override fun getLoadingTargetView(): View? = null

    companion object {
        /**
         * Request code of the picker; onActivityResult ignores results with any other code.
         */
        private const val REQUEST_SELECT_IMAGES = 17
        /**
         * Per-row picture limit, checked before the picker opens and passed to it as to_maxsize.
         */
        private const val MAX_PICS = 10
    }
}
