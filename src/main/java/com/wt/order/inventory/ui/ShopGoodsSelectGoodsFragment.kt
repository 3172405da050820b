/*
 * Lets the user pick goods for a store inventory check from a list that can be narrowed by
 * category, keyword and scanned barcode. initData rebuilds the request params and hands them to
 * InventoryViewModel, whose goodsList observer marks goods already in the host's alllist as chosen
 * and fills the adapter. On confirm, newly chosen goods are appended to alllist and the host
 * switches to page 3. The host must be a ShopGoodsActivity, and its indexlist serves as the page
 * back stack that trans() pops.
 */
package com.wt.order.inventory.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.wt.base_library.bean.CategoryListBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.SelectUtils
import com.wt.base_library.view.GoodsCategoryPopWin
import com.wt.base_library.view.NoContentView
import com.wt.order.R
import com.wt.order.inventory.InventoryViewModel
import com.wt.order.inventory.adapter.InventorySelectAdapterAdapter
import com.wt.order.inventory.bean.InventoryGoodsBean

import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_inven_select_goods.*

import razerdp.basepopup.BasePopupWindow

/**
 * 门店盘点商品选择
 */
class ShopGoodsSelectGoodsFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance() =
            ShopGoodsSelectGoodsFragment()
    }

    lateinit var vm: InventoryViewModel
    var params = HashMap<String, Any>()
    lateinit var mAdapter: InventorySelectAdapterAdapter
    var menus = arrayOf("商品分类")
    lateinit var goodsCategoryPopWin: GoodsCategoryPopWin
    var category_name = ""
    /**
     * A value of -1 means no category is chosen, and initData also treats 0 as no category.
     */
    var category_id = -1
    var keywords = ""
    var instance = this
    lateinit var inactivity: ShopGoodsActivity
    /**
     * Sent as goods_barcode only while non-empty, and cleared after each goods list response, so a
     * barcode filters a single load.
     */
    var code="" //扫码后的商品编码
    var user_sn = ""
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_inven_select_goods, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the fragment is hosted by any other activity, and user_sn is read
        // from the host only once, here.
        inactivity = activity as ShopGoodsActivity
        user_sn = inactivity.user_sn
        tv_title.text = "选择商品"
        iv_right_img.setImageResource(R.drawable.scanner)
        iv_right_img.visibility = View.VISIBLE
        // The order matters: initSelect's click handler uses the popup built by initPop, and
        // initClick and initData both need mAdapter from initRv.
        initPop()
        initSelect()
        initRv()
        initClick()
        initData()
    }

    private fun initClick() {
        // Copies the master checkbox state onto every loaded row, then redraws all rows.
        cb_goodscar_selectall.setOnClickListener {
            for (bean in mAdapter.data) {
                bean.isChoose = cb_goodscar_selectall.isChecked
            }
            mAdapter.notifyDataSetChanged()
        }
        //搜索
        et_inven_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                // Only the search IME action reloads, and it returns true to consume the action;
                // other actions return false so default handling continues.
                if (p1 == EditorInfo.IME_ACTION_SEARCH) {
                    keywords = et_inven_search.text.toString()
                    initData()
                    return true
                }
                return false
            }
        })
        //确定
        tv_goodscar_confirm.setOnClickListener {
            val filter = mAdapter.data.filter {
                it.isChoose == true
            }
            if(filter.size<=0){
                ToastUtils.showShort("请选择商品")
                return@setOnClickListener
            }
            // Deduplicates by goods_id against the host list. For example, if alllist holds ids 1
            // and 2 and ids 2 and 3 are ticked, only 3 is appended.
            for (bean in filter) {
                val filter = inactivity.alllist.filter {
                    bean.goods_id == it.goods_id
                }
                if (filter.size == 0) {
                    inactivity.alllist.add(bean)
                }
            }
            // After switching, page 3 is moved to the end of indexlist so that it becomes the top
            // of the back stack.
            inactivity.switchFragment(3, Bundle())
            inactivity.indexlist = inactivity.indexlist.filter {
                it != 3
            } as MutableList<Int>
            inactivity.indexlist.add(3)
        }
        //扫码
        iv_right_img.setOnClickListener {
            inactivity.startActivity(
                Intent(inactivity,InvenReportScanZxingActivity::class.java)
                    .putExtra("user_sn",inactivity.user_sn)
            )
        }
        rl_close.setOnClickListener {
          trans()
        }
    }

    private fun trans() {
        // Pops the current page and shows the new top entry. This needs at least two entries, or
        // last() throws on an empty list.
        inactivity.indexlist.remove(inactivity.indexlist.last())//返回
        inactivity.switchFragment(inactivity.indexlist.last(),Bundle(),1)
    }

    override fun onResume() {
        super.onResume()
        // The root view is made focusable and focused so that its key listener receives hardware
        // keys.
        val v: View? = view
        if (v != null) {
            v.apply {
                v.isFocusable = true
                v.isFocusableInTouchMode = true
                v.requestFocus()
                this.setOnKeyListener(View.OnKeyListener { v: View?, keyCode: Int, event: KeyEvent? ->
                    Log.e("aaaa", "-onKey(InvenSelectGoodsFragment.kt:137)>>+" + "点击")
                    // Only the ACTION_DOWN of BACK is consumed, so one press pops a single page.
                    if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                        when (keyCode) {
                            KeyEvent.KEYCODE_BACK -> {
                                trans()
                                return@OnKeyListener true
                            }
                        }
                    }
                    return@OnKeyListener false
                })
            }
        }
    }

    private fun initPop() {
        goodsCategoryPopWin = GoodsCategoryPopWin(activity)
        goodsCategoryPopWin.setOnConfirmListener(object : OnConfirmListener<Any> {
            // Confirming a category stores its id and name, with an empty name when blank, and
            // reloads the list; the !! throws if the id is null.
            override fun onConfirm(t: Any?) {
                val resultBean = t as CategoryListBean.ResultBean

                Log.e("aaaa", "-initPop(InvenSelectGoodsFragment.kt:144)>>" + resultBean.category_id)
                category_id = resultBean.category_id!!
                category_name =
                    if (TextUtils.isEmpty(resultBean.category_name)) "" else resultBean.category_name
                initData()
            }
        })
        goodsCategoryPopWin.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                // On dismiss, the category name becomes the title of menu 0, or stays empty if no
                // category is chosen.
                selectUtils.setSelectTitle(0, category_name)
            }
        })
    }

    var selectUtils = SelectUtils()
    private fun initSelect() {
        // One menu item is built from menus, and clicking it toggles the category popup, which is
        // anchored on tv1.
        selectUtils.initSelet(context!!, menus, object : SelectUtils.SelectClick {
            override fun click(s: String) {
                Log.e(
                    "aaaa", "-click(InvertorySelectGoodsActivity.kt:92)>>" + goodsCategoryPopWin.isShowing
                )
                if (goodsCategoryPopWin.isShowing) {
                    goodsCategoryPopWin.dismiss()
                } else {
                    goodsCategoryPopWin.showPopupWindow(tv1)
                }
            }
        }, ll_inven_select)
    }

    private fun initRv() {
        var mLayoutManager = LinearLayoutManager(activity)
        mAdapter = InventorySelectAdapterAdapter(context!!)
        rv_inven_goods.layoutManager = mLayoutManager
        rv_inven_goods.adapter = mAdapter
        // The row's checkbox state is copied into its bean, and the master checkbox is then
        // resynced.
        mAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            var bean = mAdapter.data[position] as InventoryGoodsBean.ListBean
            bean.isChoose = (view as CheckBox).isChecked
            isCheckAll()
            mAdapter.notifyDataSetChanged()
        })
    }

    /**
     * The master box is checked only when no row is unchecked, so an empty data list also leaves
     * it checked.
     */
    private fun isCheckAll() {
        var filter = mAdapter.data.filter {
            !it.isChoose
        }
        if (filter.size == 0) {
            cb_goodscar_selectall.isChecked = true
        } else {
            cb_goodscar_selectall.isChecked=false
        }
    }

    private fun initData() {
        // Params are rebuilt from scratch so that a cleared category or barcode does not linger;
        // keywords and user_sn are always sent, even when empty.
        params.clear()
        cb_goodscar_selectall.isChecked = false
        Log.e("aaaa", "-initData(InvenSelectGoodsFragment.kt:196)>>" + category_id)
        Log.e("aaaa", "-initData(InvertorySelectGoodsActivity.kt:18)>>" + user_sn)
        params["user_sn"] = user_sn
        if (category_id != 0 && category_id != -1) {
            params["category_id"] = category_id
        }
        params["keywords"] = keywords
        if(code!=""){
            params["goods_barcode"]=code
        }
        // The ViewModel and its observer are set up only on the first call; later calls just
        // assign new params to invenParams.
        if (!::vm.isInitialized) {
        vm = ViewModelProviders.of(this).get(InventoryViewModel::class.java)
        vm.goodsList.observe(
            this,
            LoadingObserver<InventoryGoodsBean>(
                context!!,
                true
            ) {
                if (it.list != null) {
                    // Choices are restored from alllist before the data is shown, so rows added
                    // earlier stay ticked after a reload.
                    initChoose(it.list)
                }
                if (it.list != null && it.list.size > 0) {
                    mAdapter.setNewData(it.list)
                } else {
                    // A null or empty result shows the no-goods empty view and clears the rows.
                    mAdapter.setEmptyView(NoContentView.view(context,R.drawable.empty_good_search,R.string.nogoods) as View)
                    mAdapter.setNewData(null)
                    mAdapter.notifyDataSetChanged()
                }
               code=""
            }
        )
        }
        vm.invenParams.value = params
    }

    /****
     * 选择列表初始化
     */
    private fun initChoose(list: List<InventoryGoodsBean.ListBean>) {
        // Sets each bean's isChoose to whether its goods_id is in alllist, which also unticks
        // beans not in it. For example, with alllist ids [5, 8], a row with id 5 is ticked and a
        // row with id 6 is not.
        for (bean in list) {
            var any = inactivity.alllist.map { it.goods_id }.contains(bean.goods_id)
            bean.isChoose = any
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This loop only logs each row's choice state whenever the fragment is shown or hidden.
        for (bean in mAdapter.data) {
            Log.e("aaaa", "-onHiddenChanged(InvenSelectGoodsFragment.kt:227)>>" + bean.isChoose)
        }
    }
}
