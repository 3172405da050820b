/*
 * Manages the goods category tree, shown as one flat list in which an expanded category's children
 * sit directly after it. initData loads the root categories. Adding a category reads the shared
 * parentId and goodsType fields, so they must be set before insertGoodsType is called. parentId 0
 * means a root category, and any other value means a child of goodsType. After the server confirms
 * an insert, the new item is added either to the root rows or to the parent's children, and the
 * parent is then re-expanded. The back button returns the current flat list as the activity
 * result.
 */
package com.wt.base_library.ui

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.lifecycle.LiveData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.R
import com.wt.base_library.StatisticViewModel
import com.wt.base_library.adapter.GoodsTypeAdapter
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.Common
import com.wt.base_library.bean.GoodsTypeBean
import com.wt.base_library.bean.GoodsTypeResult
import com.wt.base_library.bean.NewGoodsTypeBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.retrofit.Resource
import com.wt.base_library.view.InputPop
import com.wt.base_library.view.NoContentView
import androidx.lifecycle.LifecycleOwner
import kotlinx.android.synthetic.main.activity_new_goods_type.*

/**
 * 新增商品类目
 */
class NewGoodsTypeActivity : BasActivity() {
    var vm: StatisticViewModel = StatisticViewModel()
    lateinit var inputPop: InputPop
    lateinit var allAdapter: GoodsTypeAdapter
    // Zero means a new category is added at root level, and any other value is the parent id sent
    // with the insert.
    var parentId: Int = 0
    // The parent row that receives a new child; it is only read when parentId is not 0.
    var goodsType: GoodsTypeResult? = null
    override fun initLayout(): Int {
        return R.layout.activity_new_goods_type
    }

    override fun initView() {
        initToolBar("新增商品类目")
        initRv()
        initClick()
    }

    private fun initClick() {
        iv_goodstype_addone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Resetting parentId here stops a parentId left over from an earlier child insert
                // from being used for a new root category.
                parentId = 0
                insertGoodsType()

            }

        })


        iv_head_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var intent: Intent = Intent()
                // The list includes the children of any expanded category, not just the root
                // categories.
                intent.putParcelableArrayListExtra("data", allAdapter.data as ArrayList<GoodsTypeResult>)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        })

    }

    private fun insertGoodsType() {

        inputPop = InputPop(this, "新增商品类目", "请输入商品类目", object : OnConfirmListener<String> {
            override fun onConfirm(data: String) {
                // A name longer than 20 characters is rejected before any request is sent, and the
                // popup stays open.
                if (data.length > 20) {
                    toast("类目名称字数不能超过20")
                    return
                }
                var mutableMapOf = HashMap<String, Any>()
                mutableMapOf.put("parentId", parentId)
                mutableMapOf.put("categoryName", data)
                var insertCategory: LiveData<Resource<Common<NewGoodsTypeBean>>> =
                    vm.insertCategory(mutableMapOf)
                insertCategory.observe(
                    this@NewGoodsTypeActivity, LoadingObserver(
                        this@NewGoodsTypeActivity, true, {

                            Log.e("aaaa", "insertGoodsType(NewGoodsTypeActivity.kt:41)-->>" + "123")

                            inputPop.dismiss()

                            if (parentId == 0) {

                                // A new root category is appended at the end of the list, after
                                // the rows of any expanded children.
                                allAdapter.data.add(it?.result!!)
                                allAdapter.notifyDataSetChanged()
                            } else {
                                goodsType?.children?.add(it?.result!!)
                                // goodsType.show was set to false when the add button was tapped,
                                // so setData flips it to true and redraws the parent's children
                                // with the new one included.
                                setData(allAdapter.data.indexOf(goodsType))
                            }


                        })
                )

            }

        })
        inputPop.showPopupWindow()

    }

    private fun initRv() {
        allAdapter = GoodsTypeAdapter()
        allAdapter.isAdd = true
        allAdapter.setOnItemChildClickListener(object :
            BaseQuickAdapter.OnItemChildClickListener {

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int
            ) {
                // Tapping either the expand checkbox or the name toggles that row's expansion.
                when (view!!.id) {
                    R.id.cb_goodstype_left -> {
                        setData(position)
                    }
                    R.id.tv_goodstype_name -> {
                        setData(position)
                    }
                    R.id.cb_goodstype_select -> {
                        var getItem = allAdapter.getItem(position)
                        // Only one item is held as selected, and tapping another item replaces it.
                        allAdapter.select = getItem!!
                        allAdapter.notifyDataSetChanged()
                    }
                    R.id.iv_goodstype_add -> {
                        var getItem = allAdapter.getItem(position)
                        goodsType = getItem!!
                        // Marking the parent collapsed makes the later setData call expand it
                        // instead of collapsing it.
                        goodsType?.show = false
                        parentId = goodsType!!.id!!
                        insertGoodsType()
                    }
                }
            }


        })
        rv_goodstype_new.adapter = allAdapter
        allAdapter.setEmptyView(
            NoContentView.view(
                this,
                R.drawable.no_type,
                R.string.no_type
            )
        )
    }

    override fun initData() {
        var categoryall: LiveData<Resource<Common<GoodsTypeBean>>> =
            vm.categoryall(HashMap<String, Any>())
        categoryall.observe(context as LifecycleOwner, LoadingObserver(context, true, {
            allAdapter.setNewData(it?.result)
        }))


    }

    // Toggles the item at position; expanding inserts its children right after it, collapsing removes them recursively
    private fun setData(position: Int) {
        allAdapter.data[position].show = !allAdapter.data[position].show
        if (allAdapter.data[position].show) {
            // show is set to false for a moment so that removeAllData strips the rows already
            // visible under this item before its children are added again. For example, a parent
            // at index 2 with two children already shown at 3 and 4 gets those rows removed and
            // then three children inserted at indexes 3 to 5, with no duplicates.
            allAdapter.data[position].show = false
            removeAllData(allAdapter.data[position])
            allAdapter.data[position].show = true
            // children must not be null for any item that is expanded.
            allAdapter.data.addAll(position + 1, allAdapter.data[position].children!!)
        } else {
            removeAllData(allAdapter.data[position])
        }
        allAdapter.notifyDataSetChanged()
    }

    private fun removeAllData(goodsTypeResult: GoodsTypeResult) {
        // Only a collapsed node has its rows removed. Each child is marked collapsed and handled
        // in turn, so grandchildren disappear too. For example, collapsing A while its child B is
        // expanded and showing C removes both the B row and the C row.
        if (!goodsTypeResult.show) {
            allAdapter.data.removeAll(goodsTypeResult.children!!)
            goodsTypeResult.children!!.forEach {
                it.show = false
                removeAllData(it)
            }
        }
    }
}
