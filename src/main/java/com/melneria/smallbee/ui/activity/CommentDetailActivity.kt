/*
 * Shows one product comment handed over by the previous screen, plus a related-goods card loaded
 * from the server. getBundleExtras reads the serialized comment and a goods id. initViewsAndEvents
 * then sizes a square banner, wires the click handlers and attaches an empty horizontal picture
 * adapter. Only after that does it bind the comment through initData and request the related
 * goods. The comment's own pictures fill bannerList, which the banner, the page counter and the
 * full-screen viewer all read; pictures of the appended comment go to the horizontal list instead.
 */
package com.melneria.smallbee.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.axl.android.frameworkbase.utils.DensityUtils
import com.axl.android.frameworkbase.view.statusbar.StatusBarCompat
import com.google.gson.Gson
import com.melneria.common.base.AppBaseActivity
import com.melneria.common.view.CircleImageView
import com.melneria.common.view.photoview.component.ShowImagesDialog
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.AppendComment
import com.melneria.smallbee.entity.newresponse.NCommentGoodsRespModel
import com.melneria.smallbee.entity.newresponse.NGoodsComPgRespModel
import com.melneria.smallbee.entity.response.BannerImageData
import com.melneria.smallbee.ui.adapter.CommentDetailAdapter
import com.melneria.smallbee.view.banner.BannerView
import java.text.SimpleDateFormat
import java.util.TreeMap
import unnamed.DateUtil
import unnamed.FastClickGuard
import unnamed.GlideAppUtils
import unnamed.ListBinder
import unnamed.Logger
import unnamed.ShopApi
import unnamed.TextUtil
import unnamed.ToastUtil2

/**
 * 评论查看详情
 */
class CommentDetailActivity : AppBaseActivity() {
    /**
     * Comment received from the extras; when it is null, initData returns early and the views keep
     * their layout defaults.
     */
    var to_comData: NGoodsComPgRespModel.NgoodsComPgItem? = null
    var mAdapter: CommentDetailAdapter? = null
    /**
     * Sent as the goodsId parameter of the related-goods request; it is an empty string when the
     * extra is missing.
     */
    var nGoodsId: String = ""
    /**
     * The whole list is replaced in initData, and the scroll listener and showImage read this
     * field when they run, so the counter and the viewer use the current pictures.
     */
    var bannerList: ArrayList<BannerImageData> = ArrayList()
    /**
     * Set only by a successful response with a non-empty goodsId; until then, tapping the goods
     * card does nothing.
     */
    var to_goodsId: String = ""
    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_comment_detail
    }


    override fun getBundleExtras(extras: Bundle) {
        // The cast to a nullable type turns a missing extra into null instead of throwing.
        to_comData = extras.getSerializable("to_commentData") as NGoodsComPgRespModel.NgoodsComPgItem?
        nGoodsId = extras.getString("to_goodsId", "")
    }

    override fun initViewsAndEvents() {
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this@CommentDetailActivity, com.axl.android.frameworkbase.R.color.transparent), true)
        // The height is the screen width in pixels, so a 1080 px wide screen gets a 1080 × 1080
        // banner area.
        var layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.getDisplayWidth(this@CommentDetailActivity))//轮播图宽高1:1
        findViewById<RelativeLayout>(R.id.layout_top).setLayoutParams(layoutParams)
        //隐藏指示点
        findViewById<BannerView>(R.id.ban_comment).getmPointContainerLl().visibility = View.GONE
        // Banner positions are zero-based, so position 0 shows as "1/n", matching the text set in
        // initData.
        findViewById<BannerView>(R.id.ban_comment).setmOnScrollListener { position ->
            findViewById<TextView>(R.id.tv_banpos).setText("${position + 1}/${bannerList.size}")
        }
        findViewById<BannerView>(R.id.ban_comment).setOnBannerItemClickListener { position ->
            //点击了某轮播图 - 用于执行打开轮播图页
            showImage(bannerList, position)
        }

        findViewById<ImageView>(R.id.iv_back2).setOnClickListener { finish() }

        // With FLAG_ACTIVITY_CLEAR_TOP, an existing goods page in the back stack is brought
        // forward with the screens above it cleared, and this screen also finishes.
        findViewById<RelativeLayout>(R.id.layout_xgsp).setOnClickListener {
            if (!FastClickGuard.isFastClick() && !TextUtils.isEmpty(to_goodsId)) {
                val intent = Intent(mContext, GoodsDetailNActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("to_goodsId", to_goodsId)
                startActivity(intent)
                finish()//关掉当前界面
            }
        }

        findViewById<RecyclerView>(R.id.rv_commentimglist).layoutManager = LinearLayoutManager(this@CommentDetailActivity, LinearLayoutManager.HORIZONTAL, false)//设置图片列表为横向显示
        // Must exist before initData runs, because the appended pictures are pushed into it there;
        // if it were null, the safe call would silently skip them.
        mAdapter = CommentDetailAdapter()//创建适配器 - 显示评论图片列表
        findViewById<RecyclerView>(R.id.rv_commentimglist).adapter = mAdapter

        // The comment is bound synchronously from the extras; the goods card is filled later, when
        // the asynchronous request answers.
        initData()

        //加载相关商品信息
        requestNvCommentGoods()
    }

    /**
     * 绑定评论界面数据
     */
    fun initData() {
        // Any exception, such as a non-numeric addTime failing toLong() or malformed appendComment
        // JSON, is swallowed, so every binding step after the failing one is skipped.
        try {
            if (to_comData == null) {
                return
            }
            Log.d("to_comData", "to_comData:${to_comData}")

            // A star value of -1 leaves the RatingBar at its layout value instead of showing a
            // rating.
            if (to_comData!!.star != -1) {
                findViewById<RatingBar>(R.id.rb_view).setRating(to_comData!!.star.toFloat())//评价星级
            }

            if (!TextUtils.isEmpty(to_comData!!.userIcon)) {
                //显示头像
                GlideAppUtils.getInstance().loadWithPlaceholder(mContext, to_comData!!.userIcon, findViewById<CircleImageView>(R.id.iv_himg), R.mipmap.ic_touxiang, R.mipmap.ic_touxiang)

            }
            if (!TextUtils.isEmpty(to_comData!!.userName)) {
                findViewById<TextView>(R.id.tv_username).text = to_comData!!.userName//用户名
            }
            // addTime holds a numeric timestamp as text; it is converted with toLong() before
            // formatting.
            if (!TextUtils.isEmpty(to_comData!!.addTime)) {
                //显示时间
                findViewById<TextView>(R.id.tv_time).setText(DateUtil.formatTimestamp(to_comData!!.addTime.toLong()))
            }
            if (!TextUtils.isEmpty(to_comData!!.specifications)) {
                findViewById<TextView>(R.id.tv_gg).text = to_comData!!.specifications//商品规格
            }

            if (!TextUtils.isEmpty(to_comData!!.content)) {
                findViewById<TextView>(R.id.tv_pjcontent).text = to_comData!!.content//评论内容
            }

            var g = Gson()
            // appendComment is stored as a JSON string; Gson returns null for null or empty input,
            // which leaves the appended section unfilled.
            var appendComment = g.fromJson(to_comData!!.appendComment, AppendComment::class.java)
            if (appendComment != null) {

                if (!TextUtils.isEmpty(appendComment!!.createTime)) {
                    //显示时间间隔
                    if (!TextUtils.isEmpty(to_comData!!.addTime)) {
                        // parse reads only the leading yyyy-MM-dd part of the text, so both
                        // moments are compared as dates, and the day count from
                        // DateUtil.daysBetween is placed between the two resource strings.
                        val format = SimpleDateFormat("yyyy-MM-dd")
                        var date3 = format.parse(DateUtil.formatTimestamp(to_comData!!.addTime.toLong()))
                        var date4 = format.parse(DateUtil.formatTimestamp(appendComment!!.createTime.toLong()))
                        val day = DateUtil.daysBetween(date3, date4)

                        findViewById<TextView>(R.id.tv_appendtime).text = "${getString(R.string.string_afterxtiancom)}${day}${getString(R.string.string_tianhoucom)}"
                    }
                }

                if (!TextUtils.isEmpty(appendComment!!.content)) {
                    //追加评论内容
                    findViewById<TextView>(R.id.tv_appendpjcontent).text = appendComment!!.content
                }
                // Appended pictures are shown in the horizontal list, not in the banner.
                if (appendComment.picUrls != null) {
                    // 追加数据
                    mAdapter?.appendToList(appendComment.picUrls)
                }


            }

            // Only a comment with at least one picture rebuilds bannerList, binds the banner and
            // shows the counter; otherwise the banner gets no adapter and bannerList stays empty.
            if (to_comData!!.picUrls != null && to_comData!!.picUrls!!.size > 0) {
                //评论的图片
                bannerList = ArrayList()
                for (i in 0..to_comData!!.picUrls!!.size - 1) {
                    //添加到轮播图数据中
                    val item = BannerImageData()
                    // Only the image URL is copied into each banner item.
                    item.image = to_comData!!.picUrls!![i].image
                    bannerList.add(item)
                }
                //绑定评论图片轮播图数据
                initBannerView(bannerList)
                findViewById<TextView>(R.id.tv_banpos).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_banpos).text = "1/${bannerList.size}"

            }

        } catch (ex: Exception) {
        }
    }

    /*****
     * 初始化banner
     */
    private fun initBannerView(bannerModels: List<BannerImageData>?) {
        try {
            if (bannerModels != null && bannerModels.size > 0) {
                // setText is left empty, so the slides have no caption; setImage loads each
                // picture with the default placeholder.
                findViewById<BannerView>(R.id.ban_comment).setBannerAdapter(object : ListBinder<BannerImageData>(bannerModels) {
                    override fun setText(tv: TextView, bannerModel: BannerImageData) {

                    }

                    override fun setImage(imageView: ImageView, bannerModel: BannerImageData) {
                        //显示图片
                        GlideAppUtils.getInstance().loadWithPlaceholder(mContext, bannerModel.image, imageView, R.mipmap.icon_def_rec, R.mipmap.icon_def_rec)

                    }
                })

                //开始滚动
                findViewById<BannerView>(R.id.ban_comment).start()
            }
        } catch (ex: Exception) {
            // Banner setup failures are only logged; the rest of the screen is unaffected.
            Logger.log(ex.message)
        }
    }

    /*****
     * 显示轮播图
     * @param postion 开始的图片位置
     */
    private fun showImage(bannerModels: List<BannerImageData>, postion: Int) {
        // Empty URLs are dropped from the list, and start is lowered once for each empty entry
        // before the tapped one, so it still points at the same picture. For example, with ["a",
        // "", "c"] and a tap at position 2, the list becomes ["a", "c"] and start becomes 1.
        if (!FastClickGuard.isFastClick()) {
            var urllist = ArrayList<String?>()
            var start = postion
            for (i in 0..bannerModels.size - 1) {
                if (!TextUtils.isEmpty(bannerModels[i].image)) {
                    urllist.add(bannerModels[i].image)
                } else if (i < postion) {
                    start--
                }
            }
            var dialog = ShowImagesDialog(mContext, urllist)
            // The clamp keeps the index inside the filtered list. With no usable URLs, minOf gives
            // -1 and maxOf raises it to 0.
            dialog.setStartPosition(maxOf(0, minOf(start, urllist.size - 1)))
            dialog.show()
        }
    }

    /**
     * 获取相关商品信息
     */
    private fun requestNvCommentGoods() {

        val params = TreeMap<String, String>()
        params["goodsId"] = nGoodsId

        try {
            // The request goes out even when nGoodsId is empty.
            val singleBack = ShopApi.fetchNGoodsComments(params)
            // The subscriber is tied to this activity; the outcome arrives either in _onNext or in
            // _onError.
            singleBack.subscribe(object : ProgressSubscriber<NCommentGoodsRespModel>(this@CommentDetailActivity) {
                /***
                 * 接口解析
                 */
                override fun _onNext(responseModel: NCommentGoodsRespModel) {
                    // The card is filled only when data is present and isOK holds; any other
                    // response shows the server message as a toast.
                    if (responseModel.data != null && responseModel.isOK) {

                        Logger.log("获取相关商品成功.")
                        if (!TextUtils.isEmpty(responseModel.data!!.goodsId)) {
                            //商品id
                            to_goodsId = responseModel.data!!.goodsId
                        }
                        if (!TextUtils.isEmpty(responseModel.data!!.goodsPic)) {
                            //相关商品图片
                            GlideAppUtils.getInstance().loadWithPlaceholder(this@CommentDetailActivity.mContext, responseModel.data!!.goodsPic, findViewById<ImageView>(R.id.iv_xggoodsimg), R.mipmap.icon_def_rec, R.mipmap.icon_def_rec)
                        }
                        if (!TextUtils.isEmpty(responseModel.data!!.goodsName)) {
                            //商品名
                            findViewById<TextView>(R.id.tv_xggoodsname).text = responseModel.data!!.goodsName
                        }
                        //商品价格
                        findViewById<TextView>(R.id.tv_xggoodsjg).text = "HK$ ${TextUtil.formatNumber(responseModel.data!!.price)}"
                    } else {
                        Logger.log("获取相关商品失败")

                        ToastUtil2.showShort(responseModel.message)
                    }
                }

                override fun _onError(message: String) {
                    ToastUtil2.showShort("" + message)
                }
            })
        } catch (e: Exception) {
            // Exceptions thrown while creating or subscribing to the request are only logged, so
            // the goods card keeps its layout defaults.
            Logger.log(e.message)
        }
    }


    override fun getLoadingTargetView(): View? {
        return null
    }

}
