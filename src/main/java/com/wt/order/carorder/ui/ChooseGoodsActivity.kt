/*
 * Lets the user pick goods, or the gifts of one goods entry, from a paged server list and keeps
 * the picks in chooselist. initView seeds chooselist from the shared CarGoodsUtil lists, initData
 * loads pages into the adapter, and every selection path ends in insertChooseList followed by
 * count to refresh the totals. Picks made in the detail screen come back through onActivityResult
 * and are merged the same way. The shared lists are only overwritten when the confirm button is
 * pressed; leaving any other way discards the edits.
 */
package com.wt.order.carorder.ui

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.tencent.mmkv.MMKV
import com.wt.base_library.base.BasActivity
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.view.NoContentView
import com.wt.order.R
import com.wt.order.carorder.CarOrderViewModel
import com.wt.order.carorder.adapter.SelectGoodAdapter
import com.wt.order.carorder.bean.CarGoodsResult
import com.wt.order.utils.CarGoodsUtil
import com.wt.order.view.GoodsInfoPop
import com.wt.order.view.SetGoodsNumPop
import kotlinx.android.synthetic.main.activity_carorder_choose_goods.*
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Toggles between a linear list and a four-column staggered grid; each row's item type, 0 or 1,
 * must match the current layout.
 */
class ChooseGoodsActivity : BasActivity() {

    /**
     * In scanner mode the search key is the scanned barcode, and the list/grid toggle is not saved
     * to MMKV.
     */
    private var isScanner: Boolean = false
    lateinit var mAdapter: SelectGoodAdapter
    private var vm = CarOrderViewModel()
    /**
     * true means LinearLayoutManager with item type 0; false means the staggered grid with item
     * type 1.
     */
    private var type = true
    var page = 1
    /**
     * Page size sent to the server; a first page shorter than this turns load-more off.
     */
    private var limit = 200

    /**
     * Working selection, matched by goods_id rather than identity. Handlers remove entries inside
     * forEach, which is allowed because a CopyOnWriteArrayList iterates over a snapshot.
     */
    var chooselist = CopyOnWriteArrayList<CarGoodsResult>()

    @Deprecated("不知用途")
    private var BARCODE = 10001
    /**
     * Request code for CarGoodsDetailActivity; its result is only handled when resultCode is 1111.
     */
    private val ACTIVITY_REQUEST_GOODS_DETAIL = 10009
    /**
     * Stays empty until a scan result arrives; while empty in scanner mode, initData returns
     * without querying.
     */
    private var barcode = ""


    var showPrice = true
    /**
     * Read from the "type" extra and sent back as the "type" request parameter; 3 means editing
     * the gift list of the goods at CarGoodsUtil.position.
     */
    var lendOrReturn = 1

    override fun initLayout(): Int {
        return R.layout.activity_carorder_choose_goods
    }

    override fun initView() {
        // Restores the last list/grid choice, defaulting to the list when nothing has been saved.
        type = MMKV.defaultMMKV().decodeBool("goods_view", true)!!
        isScanner = intent.getBooleanExtra("scanner", false)
        showPrice =  intent.getBooleanExtra("showPrice", true)!!
        lendOrReturn =  intent.getIntExtra("type", 1)!!

        initRv()

        if (isScanner) {
            initToolBar("扫描条码", R.drawable.goods_change, View.OnClickListener {
                type = !type
                setView()
                if (type) {
                    iv_head_right.setImageResource(R.drawable.stack_button)
                } else {
                    iv_head_right.setImageResource(R.drawable.goods_change)
                }

            })
        } else {
            initToolBar(if (lendOrReturn==3) "选择赠品" else "选择商品", R.drawable.goods_change, View.OnClickListener {
                type = !type
                MMKV.defaultMMKV().encode("goods_view", type)
                setView()
                if (type) {
                    iv_head_right.setImageResource(R.drawable.stack_button)
                } else {
                    iv_head_right.setImageResource(R.drawable.goods_change)
                }

            })
        }

        // Sets the toolbar icon once for the restored mode; the click handlers above keep it in
        // step afterwards.
        if (type) {
            iv_head_right.setImageResource(R.drawable.stack_button)

        } else {
            iv_head_right.setImageResource(R.drawable.goods_change)
        }
        // In gift mode the selection starts from the arrgift of the goods at CarGoodsUtil.position
        // instead of the whole goods list.
        if (lendOrReturn!=3){
            chooselist.addAll(CarGoodsUtil.goodslist)
        }else{
            chooselist.addAll(CarGoodsUtil.goodslist.get(CarGoodsUtil.position).arrgift)
        }

        initClick()
    }

    private fun initClick() {
        tv_selectgoods_goods.setOnClickListener { view: View? ->
            page = 1
            initData()
        }

        // Writes chooselist back into the shared lists in place; an empty pick is refused except
        // in gift mode, where it simply clears the gift list.
        tv_selectgoods_confirm.setOnClickListener {
            if (lendOrReturn!=3){
                if (chooselist.size == 0) {
                    toast("请选择商品")
                    return@setOnClickListener
                }
                CarGoodsUtil.goodslist.clear()
                CarGoodsUtil.goodslist.addAll(chooselist)
            }else{
                CarGoodsUtil.goodslist.get(CarGoodsUtil.position).arrgift?.clear()
                CarGoodsUtil.goodslist.get(CarGoodsUtil.position).arrgift?.addAll(chooselist)
            }

            finish()
        }
    }


    /**
     * Returns chooselist.size plus the shared sizes of the two other categories. For example, with
     * lendOrReturn 1, 2 chosen, transSize 3 and saleSize 4, the result is 9. Gift mode adds
     * nothing.
     */
    fun getAllChooseNum():Int{
      return  chooselist.size + when(lendOrReturn){
          1->{
              CarGoodsUtil.transSize+CarGoodsUtil.saleSize
          }
          0->{
              CarGoodsUtil.transSize+CarGoodsUtil.returnSize
          }
          2->{
              CarGoodsUtil.saleSize+CarGoodsUtil.returnSize
          }
          else->{
              0
          }
      }

    }


    private fun initRv() {
        MyUtils.setSwipeRe(srl)

        // Starts empty; initData fills it and sets each row's item type.
        mAdapter = SelectGoodAdapter(ArrayList())

        if (type) {

            rv_selectgoods.layoutManager = LinearLayoutManager(this)
            rv_selectgoods.adapter = mAdapter
        } else {

            rv_selectgoods.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
            rv_selectgoods.adapter = mAdapter

        }
        // Each load-more request waits 1000 ms before asking for the next page.
        mAdapter.setOnLoadMoreListener({
            rv_selectgoods.postDelayed({
                page++
                initData()
            }, 1000)
        }, rv_selectgoods)


        // A pull-to-refresh turns load-more back on, since an earlier short or empty page may have
        // disabled it, and reloads from page 1.
        srl.setOnRefreshListener {
            mAdapter.setEnableLoadMore(true)

            page = 1
            initData()

        }

        // Passes the current total from getAllChooseNum so the detail screen knows how many items
        // are already chosen.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(context, CarGoodsDetailActivity::class.java)
            intent.putExtra("result", mAdapter.getItem(position))
            intent.putExtra("showPrice",showPrice)
            intent.putExtra("nowChooseNum",getAllChooseNum())
            intent.putExtra("chooseType",lendOrReturn)
            (context as Activity).startActivityForResult(intent, ACTIVITY_REQUEST_GOODS_DETAIL)
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cb_selectgoodsitem,R.id.item_good -> {
                    var item = mAdapter.getItem(position) as CarGoodsResult?
                    item?.let {
                        // An unchosen row opens the quantity pop and is only marked chosen from
                        // its callback; a chosen row is deselected right away.
                        if (!it.isChoose) {
                            // ask for the quantity first, then toggle the selection
                            SetGoodsNumPop(lendOrReturn,getAllChooseNum(),showPrice,this@ChooseGoodsActivity, it) {
                                // The removal below only runs if isChoose is false after this
                                // flip.
                                it.isChoose = !it.isChoose
                                var item = mAdapter.getItem(position) as CarGoodsResult?
                                if (!item!!.isChoose) {
                                    chooselist.forEach { c ->
                                        if (c.goods_id == (mAdapter.getItem(position) as CarGoodsResult).goods_id) {
                                            chooselist.remove(c)
                                        }
                                    }
                                }
                                insertChooseList()
                                count()
                            }.show(supportFragmentManager, "pop")

                        } else {
                            // Deselecting drops every chooselist entry with this goods_id before
                            // re-syncing.
                            it.isChoose = !it.isChoose

                            chooselist.forEach { c ->
                                if (c.goods_id == (mAdapter.getItem(position) as CarGoodsResult).goods_id) {
                                    chooselist.remove(c)
                                }
                            }
                            insertChooseList()
                            count()
                        }
                    }


                }
            }
        }


    }

    @Deprecated("暂不使用")
    private fun showGoodsInfoPop(item: CarGoodsResult?) {
        var pop = GoodsInfoPop(this)
        pop.setInfo(item!!)
        pop.showPopupWindow()
    }



    /**
     * Rebinds the rows, then recomputes the totals from chooselist alone, so selections on pages
     * not yet loaded still count.
     */
    fun count() {
        mAdapter.notifyDataSetChanged()

        var allcount=0
        var allmoney=0.0
        var giftCount=0
        // The reductions below need at least one element, so the empty case keeps the zero
        // defaults.
        if (chooselist.isNotEmpty()) {
            // Item count is the sum over the chosen goods of good_num × unit_num for each unit. A
            // null good_num counts as "0". For example, units (2, 10) and (3, 1) give 23.
            allcount = chooselist.map { c ->
                c.unitList?.map { u ->
                    MyUtils.ifNull(u.good_num, "0").toInt() * u.unit_num
                }?.reduce { r, i -> r + i }
            }.reduce { r, i -> r!! + i!! }!!

            // Money is each goods' unit total times its cost_price. For example, 23 units at 1.5
            // give 34.5, and these are summed over all chosen goods.
            allmoney = chooselist.map { c ->
                c.unitList?.map { u ->
                    MyUtils.ifNull(u.good_num, "0").toInt() * u.unit_num
                }?.reduce { r, i -> r + i }!! * MyUtils.ifNull(c.cost_price, "0").toDouble()
            }.reduce { r, i -> r + i }

            // Counts gift units the same way over each goods' arrgift; goods with no gifts add 0.
            giftCount=chooselist.map { c ->
                if (!c.arrgift.isNullOrEmpty()) {
                    c.arrgift!!.map { g -> g.unitList?.map { u -> MyUtils.ifNull(u.good_num, "0").toInt() * u.unit_num }?.reduce { i, i2 -> i + i2 } }
                        .reduce { i, i2 -> i!! + i2!! }
                } else 0
            }.reduce { i, i2 -> i!! + i2!! }!!
        }


        // With prices shown, the left-aligned count and money views are used; otherwise only the
        // centered count view. Gift mode shows a fixed zero amount, and mode 0 adds the gift count
        // to the text.
        if (showPrice) {
            if (lendOrReturn == 3) {
                tv_total_num.text = "已选择${chooselist.size}种,【赠】${allcount}件"
                tv_total_money.text = "￥0.00"
            } else {
                if (lendOrReturn==0){
                    tv_total_num.text = "已选择${chooselist.size}种,共${allcount}件商品,【赠】${giftCount}件"
                }else{
                    tv_total_num.text = "已选择${chooselist.size}种,共${allcount}件商品"
                }

                tv_total_money.text = "￥${MyUtils.moneyFormat(allmoney)}"
            }

            tv_total_num.visibility = View.VISIBLE
            tv_total_money.visibility = View.VISIBLE
            heji.visibility = View.VISIBLE
            tv_total_num_center.visibility = View.GONE

        } else {
            if (lendOrReturn == 3) {
                tv_total_num_center.text = "已选择${chooselist.size}种,【赠】${allcount}件"
            } else {
                if (lendOrReturn==0){
                    tv_total_num_center.text = "已选择${chooselist.size}种,共${allcount}件商品,【赠】${giftCount}件"
                }else{
                    tv_total_num_center.text = "已选择${chooselist.size}种,共${allcount}件商品"
                }
            }

            tv_total_num.visibility = View.GONE
            tv_total_money.visibility = View.GONE
            heji.visibility = View.GONE
            tv_total_num_center.visibility = View.VISIBLE
        }

    }

    /**
     * Adds every chosen row not already in chooselist by goods_id. It never removes entries, so
     * callers must drop deselected goods first.
     */
    fun insertChooseList() {
        var alllist = mAdapter.data
        var srclist = alllist.filter {
            it!!.isChoose
        }
        srclist.forEach { l ->
            var checkResult = chooselist.filter { it.goods_id == l?.goods_id }
            if (checkResult.isEmpty()) {
                chooselist.add(l!!)
            }
        }

    }


    /**
     * Swaps the layout manager and resets every loaded row's item type; setNewData with the same
     * list forces the rows to rebind in the new layout.
     */
    private fun setView() {
        if (type) {

            rv_selectgoods.layoutManager = LinearLayoutManager(this)
            mAdapter.data.forEach {
                it?.setItemType(0)
            }

        } else {

            rv_selectgoods.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
            mAdapter.data.forEach {
                it?.setItemType(1)
            }


        }

        mAdapter.setNewData(mAdapter.data)
    }

    override fun initData() {
        Log.e("aaaa","initData(ChooseGoodsActivity.kt:175)-->>${chooselist.size}")
        // In scanner mode nothing is fetched until a barcode has been received.
        if (isScanner && barcode == "") {
            return
        }


        var map = HashMap<String, Any?>()
        map["page"] = page
        map["limit"] = limit

        var url = ""
        // Without a customerId, the goods list is queried, optionally filtered by warehouse; with
        // one, the customer's sale goods are queried.
        if (TextUtils.isEmpty(intent.getStringExtra("customerId"))) {
            map["type"] = lendOrReturn
            // A missing warehouse_id extra or a value of 0 is sent as null.
            map["warehouse_id"] = if (intent.getIntExtra("warehouse_id",0)==0) null else intent.getIntExtra("warehouse_id",0)
            url = "getGoodsList"
        } else {
            map["type"] = lendOrReturn
            map["customerId"] = intent.getStringExtra("customerId")
            url = "getSaleGoods"
        }

        // The search key is the scanned barcode in scanner mode, otherwise the text in the search
        // box.
        var key = if (isScanner) barcode else et_selectgoods_search.text.toString()
        map["key"] = key

        vm.getCarGoods(map,url).observe(this, LoadingObserver(this,!srl.isRefreshing,{
            srl.isRefreshing = false
            var 查询结果=it.result

            // An empty first page shows the no-goods view and ends load-more.
            if (page == 1 && 查询结果!=null&&查询结果.size==0) {
                mAdapter.emptyView = NoContentView.view(context, R.drawable.empty_good_search, R.string.nogoods)
                mAdapter.setNewData(null)
                mAdapter.loadMoreEnd()

            } else if (page == 1) {
                it.result?.forEach {
                    it.setItemType(if (type) {
                        0
                    } else {
                        1
                    })
                }


                mAdapter.setNewData(it.result)


                // A first page shorter than limit means there is nothing more to load.
                if (it.result!!.size < limit) {
                    mAdapter.disableLoadMoreIfNotFullPage(rv_selectgoods)
                    mAdapter.loadMoreComplete()
                }

            } else {
                it.result?.forEach {
                    it.setItemType(if (type) {
                        0
                    } else {
                        1
                    })
                }
                // An empty later page ends paging; otherwise rows are appended.
                if (it.result?.size==0){
                    mAdapter.loadMoreEnd()
                }else{
                    mAdapter.addData(it.result!!)
                    mAdapter.loadMoreComplete()
                }
            }

            // mark loaded goods that are already chosen and carry over their units
            var d = mAdapter.data
            // Loaded rows carry no local selection state, so each row is overwritten from the
            // first chooselist entry with the same goods_id. This keeps picks and quantities
            // across searches and pages.
            d.forEach {
                var checkResult = chooselist.filter { a -> a.goods_id ==  it?.goods_id}
                it?.isChoose = checkResult.isNotEmpty()
                if (checkResult.isNotEmpty()){
                    it?.unitList = checkResult[0].unitList
                }
            }

            count()
        }));


    }

    /**
     * Copies the detail screen's result onto the matching loaded row, removes the goods from
     * chooselist if it came back unchosen, then re-syncs and recounts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == ACTIVITY_REQUEST_GOODS_DETAIL && resultCode == 1111) {
            var result = data?.getParcelableExtra<CarGoodsResult>("carGoodsResult")
            result!!
            mAdapter.data.forEach {
                if (it?.goods_id == result.goods_id) {
                    it?.isChoose = result.isChoose
                    it?.unitList = result.unitList
                    it?.cost_price = result.cost_price
                    it?.arrgift = result.arrgift
                }
            }
            if (!result.isChoose) {
                chooselist.forEach { c ->
                    if (c.goods_id == result.goods_id) {
                        chooselist.remove(c)
                    }
                }
            }
            insertChooseList()
            count()
        } else {
            // A RESULT_OK for the barcode request stores the scanned barcode and reloads the list
            // with it.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    when (requestCode) {
                        BARCODE -> {
                            barcode = data?.getStringExtra("result")!!
                            initData()
                        }
                    }
                }

            }
        }


    }
}
