/*
 * Lets the user pick goods for an inventory report inside InventoryReprotActivity, which holds the
 * shared `alllist` of chosen goods and the `indexlist` used as a fragment back stack. The category
 * popup, the search box and `code` each set a filter, and `initData` gathers the filters into
 * `params` and posts them to InventoryViewModel. The `goodsList` observer marks rows already in
 * `alllist`, then fills the adapter. Checkbox clicks update `isChoose` and keep the select-all box
 * in step, and confirm merges the picks into `alllist` before moving to fragment 3. `initPop` and
 * `initRv` run before `initData`, because the search click uses the popup and the observer fills
 * `mAdapter`.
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
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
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

import razerdp.basepopup.BasePopupWindow

class InvenSelectGoodsFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance() = InvenSelectGoodsFragment()
    }

    /**
     * Set in `onViewCreated` by casting `activity`; every read of `alllist`, `indexlist` and
     * `user_sn` goes through it.
     */
    lateinit var inactivity: InventoryReprotActivity
    lateinit var mAdapter: InventorySelectAdapterAdapter
    /**
     * Cleared and rebuilt on each `initData` call, so no filter from an earlier query stays in it.
     */
    var params = hashMapOf<String, Any>()
    /**
     * Menu titles passed to SelectUtils; entry 0 is the title that the popup's dismiss listener
     * overwrites with the chosen category name.
     */
    var menus = arrayOf("商品分类")
    var category_name = ""

    //商品分类
    var category_id = -1

    //搜索条件
    var keywords = ""

    var instance: InvenSelectGoodsFragment = this
    lateinit var vm: InventoryViewModel
    /**
     * Barcode filter, sent as `goods_barcode` only when it is non-empty; the observer clears it
     * after each result, so it applies to a single query.
     */
    var code = ""
    var user_sn = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_inven_select_goods, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be InventoryReprotActivity, or this cast throws before any setup runs.
        inactivity = activity as InventoryReprotActivity
        user_sn = inactivity.user_sn
        requireView().findViewById<TextView>(R.id.tv_title).text = "选择商品"
        requireView().findViewById<ImageView>(R.id.iv_right_img).setImageResource(R.drawable.scanner)
        requireView().findViewById<ImageView>(R.id.iv_right_img).visibility = View.VISIBLE
        initPop()
        initSearch()
        initRv()
        initClick()
        // `initData` comes last, because it needs `mAdapter` from `initRv` and resets the
        // select-all box created in the layout.
        initData()

    }

    private fun initClick() {
        requireView().findViewById<CheckBox>(R.id.cb_goodscar_selectall).setOnClickListener(object :
            View.OnClickListener {
            override
            fun onClick(v: View?) {
                // Copies the select-all state onto every loaded row, then redraws the whole list.
                mAdapter.data.map {
                    it.isChoose = requireView().findViewById<CheckBox>(R.id.cb_goodscar_selectall).isChecked
                }
                mAdapter.notifyDataSetChanged()

            }
        })
        requireView().findViewById<EditText>(R.id.et_inven_search).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override
            fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // A search runs only on the IME search action; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keywords = requireView().findViewById<EditText>(R.id.et_inven_search).text.toString()
                    initData()
                    return true
                } else {
                    return false
                }
            }
        })
        requireView().findViewById<TextView>(R.id.tv_goodscar_confirm).setOnClickListener(object :
            View.OnClickListener {
            override
            fun onClick(v: View?) {
                // An empty selection only shows a toast, so nothing changes and no fragment switch
                // happens.
                var chooselist=mAdapter.data.filter { it.isChoose }
                if (chooselist.size <= 0) {
                    ToastUtils.showShort("请选择商品")
                }else{
                    chooselist.map {
                    var alllist = inactivity.alllist
                    // Adds a pick only when no entry in `alllist` has the same `goods_id`, so
                    // confirming twice does not duplicate goods.
                    if (alllist.filter { x -> x.goods_id==it.goods_id  }.isEmpty()){
                        alllist.add(it)
                    }
                    }
                    inactivity.switchFragment(3, Bundle())
                    // Moves 3 to the end of `indexlist` so it appears once, e.g. [1,3,2] becomes
                    // [1,2,3].
                    inactivity.indexlist=inactivity.indexlist.filter { !it.equals(3) } as MutableList<Int>
                    inactivity.indexlist.add(3)
                }
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_right_img).setOnClickListener(object :
            View.OnClickListener {
            override
            fun onClick(v: View?) {
                // Opens the scanner screen and passes the current `user_sn` along.
                inactivity.startActivity(
                    Intent(
                        inactivity,
                        InvenReportScanZxingActivity::class.java
                    ).putExtra("user_sn", inactivity.user_sn)
                )
            }
        })
        requireView().findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener(object :
            View.OnClickListener {
            override
            fun onClick(v: View?) {
                trans()
            }
        })

    }

    /**
     * Pops the current entry from `indexlist` and shows the new last one, e.g. [1,2,3] becomes
     * [1,2] and fragment 2 is shown with the extra argument 1.
     */
    private fun trans() {
        inactivity.indexlist.remove(inactivity.indexlist.last())
        inactivity.switchFragment(inactivity.indexlist.last(), Bundle(), 1)
    }

    override
    fun onResume() {
        super.onResume()
        // The root view is made focusable and takes focus so that it receives key events while
        // this fragment is resumed.
        view?.apply {
            this.isFocusable = true
            this.isFocusableInTouchMode = true
            this.requestFocus()
            this.setOnKeyListener(object : View.OnKeyListener {
                override
                fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    Log.e("aaaa", "-onKey(InvenSelectGoodsFragment.kt:137)>>点击")
                    // Only the back key's ACTION_DOWN is handled, so the key-up does not pop a
                    // second entry; handling it consumes the event.
                    if (event != null && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        trans()
                        return true
                    } else {
                        return false
                    }
                }
            })
        }
    }

    lateinit var goodsCategoryPopWin: GoodsCategoryPopWin
    private fun initPop() {
        goodsCategoryPopWin = GoodsCategoryPopWin(activity)
        goodsCategoryPopWin.setOnConfirmListener(object : OnConfirmListener<Any> {
            override fun onConfirm(b: Any?) {
                // The popup delivers `Any`, so the result is cast to ResultBean. A null or empty
                // category name is stored as "".
                val data: CategoryListBean.ResultBean = b as CategoryListBean.ResultBean
                Log.e("aaaa", "-initPop(InvenSelectGoodsFragment.kt:144)>>${data.category_id}")
                category_id = data.category_id
                category_name = if (TextUtils.isEmpty(data.category_name)) "" else data.category_name
                // Choosing a category reloads the list at once, with the current keywords still
                // applied.
                initData()
            }
        })
        goodsCategoryPopWin.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                // Puts the last confirmed category name into menu slot 0 whenever the popup
                // closes, whether or not a category was confirmed.
                selectUtils.setSelectTitle(0, category_name)
            }
        })
    }

    var selectUtils: SelectUtils = SelectUtils()
    private fun initSearch() {
        selectUtils.initSelet(requireContext(),
            menus,
            object : SelectUtils.SelectClick {
                override fun click(title: String) {
                    Log.e(
                        "aaaa",
                        "-click(InvertorySelectGoodsActivity.kt:92)>>${goodsCategoryPopWin.isShowing}"
                    )
                    // The menu click toggles the popup, which is anchored at `tv1`.
                    if (goodsCategoryPopWin.isShowing) {
                        goodsCategoryPopWin.dismiss()
                    } else {
                        goodsCategoryPopWin.showPopupWindow(requireView().findViewById<TextView>(R.id.tv1))
                    }

                }
            },
            requireView().findViewById<LinearLayout>(R.id.ll_inven_select)
        )
    }

    private fun initRv() {
        val linearLayoutManager =
            LinearLayoutManager(activity)
        mAdapter = InventorySelectAdapterAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_inven_goods).layoutManager =
            linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_inven_goods).adapter =
            mAdapter
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // The clicked child is cast to CheckBox, and its checked state is copied onto the
                // row.
                val bean: InventoryGoodsBean.ListBean = mAdapter.data.get(position)
                bean.isChoose = (view as CheckBox).isChecked
                isCheckAll()
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun isCheckAll() {
        // Ticks select-all only when no loaded row is unchosen; with no rows at all the count is
        // 0, so it ends up ticked.
        if (mAdapter.data.filter { !it.isChoose }.size == 0) {
            requireView().findViewById<CheckBox>(R.id.cb_goodscar_selectall).isChecked = true
        } else {
            requireView().findViewById<CheckBox>(R.id.cb_goodscar_selectall)
                .isChecked = false
        }
    }

    private fun initData() {
        params.clear()
        // A new query starts with select-all cleared, since the rows it returns are marked again
        // by `initChoose`.
        requireView().findViewById<CheckBox>(R.id.cb_goodscar_selectall).isChecked = false
        params.put("user_sn", user_sn)
        // Category ids 0 and -1 both mean no category filter, so the key is left out of `params`.
        if (category_id != 0 && category_id != -1) {
            params.put("category_id", category_id)
        }
        // `keywords` is always sent, even when empty.
        params.put("keywords", keywords)
        if (code != "") {
            params.put("goods_barcode", code)
        }
        // The view model and its observer are created only on the first call; later calls just
        // post new params, so results are never handled twice.
        if (!::vm.isInitialized) {
        vm = ViewModelProviders.of(this).get(InventoryViewModel::class.java)
        vm.goodsList.observe(this,
            LoadingObserver(
                requireContext(),
                true,
                {
                    // Rows are marked before `setNewData` so goods confirmed earlier show as
                    // checked.
                    it.list?.let { list -> initChoose(list) }
                    if (it.list != null && it.list.size > 0) {
                        mAdapter.setNewData(it.list)
                    } else {
                        mAdapter.setEmptyView(
                            NoContentView.view(
                                context,
                                R.drawable.empty_good_search,
                                R.string.nogoods
                            )
                        )
                        // Null data together with the empty view shows the no-goods placeholder in
                        // place of old rows.
                        mAdapter.setNewData(null)
                        mAdapter.notifyDataSetChanged()
                    }
                    code = ""
                })
        )
        }
        vm.invenParams.setValue(params)
    }
    /**
     * Sets each row's `isChoose` from whether its `goods_id` is in `alllist`; this overwrites
     * earlier state, so checks that were never confirmed are lost on reload.
     */
    private fun initChoose(list: List<InventoryGoodsBean.ListBean>) {
        list.map {
            var alllist = inactivity.alllist
            it.isChoose = alllist.map { x -> x.goods_id }.contains(it.goods_id)
        }
    }
    override
    fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing or hiding only logs each row's `isChoose`; no data is reloaded here.
        mAdapter.data.map {Log.e("aaaa", "-onHiddenChanged(InvenSelectGoodsFragment.kt:227)>>${it.isChoose}") }
    }
}
