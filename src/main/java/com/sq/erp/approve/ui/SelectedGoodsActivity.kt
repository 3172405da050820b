/*
 * Shows the goods picked on a selection screen, merged into a shared cart list from MyUtils, and
 * lets the user change each line's quantity and unit, delete chosen lines in edit mode, and see a
 * running total. onCreateView sets up the picker dialog and adapter, merges
 * MyUtils.selectgoodsList into goodsList, then posts goodsList to viewModel.goodlist, whose
 * observer rebuilds the footer total. Edits change Goodsbox objects in place and post the same
 * list again. Confirm copies MyUtils.centergoodsList into MyUtils.goodsList, and close resets
 * centergoodsList from MyUtils.goodsList.
 */
package com.sq.erp.approve.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sq.erp.R
import com.sq.erp.activitys.BasicActivity
import com.sq.erp.approve.SelectedGoodsAdapter
import com.wt.base_library.bean.GoodsApplyBean
import com.sq.erp.approve.viewmodel.ChooseGoodsViewModel
import com.sq.erp.utils.MyActivityManager
import com.wt.base_library.utils.MyUtils
import com.sq.erp.views.dialogs.MsgCenterDialog
import com.sq.erp.views.dialogs.PickerDialog
import com.wt.base_library.listener.OnConfirmListener
import kotlinx.android.synthetic.main.activity_selected_goods.*
import java.math.BigDecimal
import java.util.regex.Pattern

class SelectedGoodsActivity : BasicActivity() {

    lateinit var viewModel: ChooseGoodsViewModel

    /**
     * Lets the delete dialog's anonymous listener pass this activity to MyActivityManager.remove.
     */
    var instance:SelectedGoodsActivity = this
    /**
     * Both lists are read from MyUtils when the activity is constructed; initData appends to
     * goodsList, and the delete handler clears and refills it.
     */
    var fromChoooseList = MyUtils.selectgoodsList
    lateinit var selectedGoodsAdapter: SelectedGoodsAdapter
    var goodsList = MyUtils.centergoodsList
    lateinit var pickerDialog: PickerDialog
    /**
     * False shows the total and confirm bar; true shows the select-all and delete bar. setEdit
     * flips it only as its last step.
     */
    var isEdit = false

    override fun getContentView(): Int {
        return R.layout.activity_selected_goods
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(ChooseGoodsViewModel::class.java)
        MyActivityManager.addActivity(this)
        
        initToolBar("已选商品","编辑", object : View.OnClickListener {
            override fun onClick(v: View?) {
                setEdit()
            }
        })
        // initRv must run before initData, because initData hands goodsList to the lateinit
        // selectedGoodsAdapter.
        initPick()
        initRv()
        initData()
        initClick()

        // LiveData setValue notifies observers even when the same list object is posted again, so
        // each re-post after an in-place edit recomputes the footer.
        viewModel.goodlist.observe(this,object :Observer<List<GoodsApplyBean.Goodsbox>>{
            override fun onChanged(list: List<GoodsApplyBean.Goodsbox>) {
                if (list.size >0){
                    //需付(总计)
                    Log.e("ssss","-onResume(GoodsApplyActivity.kt:394)>>+调用");
                    // Sums num × price over every line. For example, ("3", "2.5") and ("2", "4")
                    // give 7.5 + 8 = 15.5. A num that is not an integer string throws
                    // NumberFormatException.
                    var totalPrice = 0.0
                    for (good in list) {
                        totalPrice += (Integer.parseInt(good.num).toDouble()) *(good.price.toDouble())
                        Log.e("ssss","-onResume(GoodsApplyActivity.kt:404)>>"+good.num+"==="+good.price);
                        Log.e("ssss","-onResume(GoodsApplyActivity.kt:404)>>"+totalPrice);
                        var num = Integer.parseInt(good.num)
                    }
                    // Rounds half-up to three decimals, so 15.5 becomes "15.500" before
                    // MyUtils.decimalToInt formats it for display.
                    val decimal = BigDecimal(totalPrice).setScale(3, BigDecimal.ROUND_HALF_UP).toString()
                    var s = "合计：¥" + MyUtils.decimalToInt(decimal) +"(共${list.size.toString()}种商品)"
                    val letter = SpannableStringBuilder()
                    letter.append(s)
                    val blueSpan = ForegroundColorSpan(resources.getColor(R.color.color_4898fa))
                    // The four-character prefix puts the currency sign at index 3, so the span
                    // runs from index 3 to 4 + amount length. If the formatted amount is "15.5",
                    // indices 3 to 8 (sign plus amount) are enlarged and coloured.
                    letter.setSpan(AbsoluteSizeSpan(45),3,2+MyUtils.decimalToInt(decimal).length+2,Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    letter.setSpan(blueSpan,3,2+MyUtils.decimalToInt(decimal).length+2,Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    tv_selectedgoods_count.text = letter
                    // In edit mode the delete bar takes the footer's place, so the total stays
                    // hidden.
                    tv_selectedgoods_count.visibility = if (isEdit) View.GONE else View.VISIBLE
                }else{
                    // An empty list hides the total line entirely.
                    tv_selectedgoods_count.visibility = View.GONE
                }
            }

        })

        // The first post fires the observer with the merged list, so the total shows on open.
        viewModel.goodlist.value = goodsList

    }


    private fun initClick() {
        // Closing drops this session's changes: it clears the pending picks and restores
        // centergoodsList from the last confirmed MyUtils.goodsList.
        rlClose.setOnClickListener {
            MyUtils.selectgoodsList.clear()
            MyUtils.centergoodsList.clear()
            MyUtils.centergoodsList.addAll(MyUtils.goodsList)
            MyActivityManager.remove(this@SelectedGoodsActivity)
        }
        // Applies the checkbox's new state to every line, then checkAll syncs the label and
        // redraws the rows.
        cb_selectedgoods.setOnClickListener {
            for (goods in goodsList) {
                goods.isChoose = cb_selectedgoods.isChecked
            }
            checkAll()
        }
        tv_selectedgoods_delete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With nothing chosen, the tap does nothing and no dialog appears.
                var list = goodsList.filter { it.isChoose }
                if (list.size > 0) {
                    MsgCenterDialog.show(
                            this@SelectedGoodsActivity, "贴心提醒", "确认删除已选商品吗？", "取消", "确认"
                            , object : MsgCenterDialog.MsgClickListener {
                        override fun confirm() {
                            // Keeps only the unchosen lines, refilling goodsList in place rather
                            // than assigning a new list.
                            var list = goodsList.filter { !it.isChoose }
                            goodsList.clear()
                            goodsList.addAll(list)
                            checkAll()
                            // Deleting every line closes this screen.
                            if (list.size == 0) {
                                MyActivityManager.remove(instance)
                            }
                            viewModel.goodlist.value = goodsList
                        }

                        override fun cancel() {
                        }
                    })
                }
            }
        })
        //继续添加
        tv_selectedgoods_add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(ChooseGoodsActivity::class.java)
            }
        })
        //确认
        tv_selectedgoods_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ll.requestFocus()
                // Closes the activities tracked by MyActivityManager and commits the current cart
                // as MyUtils.goodsList, then empties the pending selection.
                MyActivityManager.finishAll()
                MyUtils.goodsList.clear()
                MyUtils.goodsList.addAll(MyUtils.centergoodsList)
                MyUtils.selectgoodsList.clear()
            }
        })
    }

    private fun initPick() {
        pickerDialog = PickerDialog(this)
    }

    /**
     * 添加数据
     */
    private fun initData() {
        Log.e("aaaa", "-initData(SelectedGoodsActivity.kt:36)>>" + fromChoooseList.size)
        Log.e("aaaa", "-initData(SelectedGoodsActivity.kt:36)>>" + goodsList.size)
        // Each picked item whose goods_id is not already in the cart becomes a new line. Existing
        // lines are skipped, so their quantity and unit stay unchanged.
        for (i in fromChoooseList) {
            //1.判断goodslist中是否存在
            if (goodsList.filter { it.goods_id == i.goods_id }.size == 0) {

                //2.构造数据
                //构造单位列表
                var u = ArrayList<String>()
                //大 中 小
                var one: String?
                var two: String?
                var min: String
                // The smallest unit comes first in the list. Each larger unit is labelled with how
                // many smallest units it holds, e.g. "box" with unit_num_one "12" over "bottle"
                // becomes "box(12bottle)". The unit-picker handler later reads that number back as
                // the factor.
                min = i.unit_name_min
                u.add(min)
                // A null or "0" count means this unit level is absent, so it is left out of the
                // list.
                if (i.unit_num_one != null && i.unit_num_one != "0") {
                    one = i.unit_name_one + "(" + i.unit_num_one + i.unit_name_min + ")"
                    u.add(one)
                }
                if (i.unit_num_two != null && i.unit_num_two != "0") {
                    two = i.unit_name_two + "(" + i.unit_num_two + i.unit_name_min + ")"
                    u.add(two)
                }


                // The constructor arguments are positional, so their order must match Goodsbox's
                // declaration. New lines start unchosen.
                goodsList.add(
                        GoodsApplyBean.Goodsbox(
                                i.goods_id
                                , i.goods_name
                                , i.goods_sn
                                , ""
                                , "1"
                                , i.pic_url
                                , i.prime_cost.toString()
                                , i.unit_name_min
                                , "1"
                                , i.weight.toString()
                                , u
                                , i.goods_barcode
                                , "${i.weight}"
                                , false
                        ))
            }


        }
        selectedGoodsAdapter.setNewData(goodsList)
    }

    /**
     * 编辑状态
     */
    private fun setEdit() {
        // The adapter gets the new mode while isEdit still holds the old one. That is why the true
        // branch below is the one that leaves edit mode.
        selectedGoodsAdapter.isEdit = !isEdit
        if (isEdit) {
            tv_right_text.text = "编辑"
            tv_selectedgoods_delete.visibility = View.GONE
            tv_selectedgoods_confirm.visibility = View.VISIBLE
            tv_selectedgoods_checked.visibility = View.GONE
            cb_selectedgoods.visibility = View.GONE
            tv_selectedgoods_add.visibility = View.VISIBLE
            tv_selectedgoods_count.visibility = View.VISIBLE
            tv_selectedgoods_count.visibility = View.VISIBLE
        } else {
            tv_right_text.text = "完成"
            tv_selectedgoods_delete.visibility = View.VISIBLE
            tv_selectedgoods_confirm.visibility = View.GONE
            tv_selectedgoods_checked.visibility = View.VISIBLE
            cb_selectedgoods.visibility = View.VISIBLE
            tv_selectedgoods_add.visibility = View.INVISIBLE
            tv_selectedgoods_count.visibility = View.GONE
            tv_selectedgoods_count.visibility = View.GONE
        }
        // Every mode switch clears all choices, so a deletion always starts from nothing chosen.
        for (goods in goodsList) {
            goods.isChoose = false
        }
        checkAll()
        isEdit = !isEdit
    }

    private fun initRv() {
        selectedGoodsAdapter = SelectedGoodsAdapter()
        rv_selectedgoods.layoutManager = LinearLayoutManager(this)
        rv_selectedgoods.adapter = selectedGoodsAdapter
        selectedGoodsAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                    view: View?,
                    position: Int
            ) {
                // Outside edit mode, tapping a row has no effect.
                if (isEdit) {
                    (selectedGoodsAdapter.data.get(position) as GoodsApplyBean.Goodsbox?)?.isChoose =
                            !(selectedGoodsAdapter.data.get(position) as GoodsApplyBean.Goodsbox).isChoose
                    checkAll()
                }
            }
        })
        selectedGoodsAdapter.setOnItemChildClickListener(object :
                BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                    view: View?,
                    position: Int
            ) {
                // Uses the row index straight into goodsList, relying on the adapter showing
                // goodsList in the same order.
                var goods = goodsList.get(position)
                when (view?.id) {
                    R.id.tv_selectedgoods_reduce -> {
                        // num counts smallest units and unitnum is the current unit's factor. With
                        // num 24 and unitnum 12, 24/12 = 2, so num drops to 12. At 12, 12/12 = 1,
                        // so the toast shows instead. Integer division means 18/12 also blocks.
                        if (Integer.parseInt(goods.num) / Integer.parseInt(goods.unitnum) != 1) {
                            goods.num =
                                    ((Integer.parseInt(goods.num)) - (Integer.parseInt(goods.unitnum))).toString()
                        } else {
                            toast("最小为1")
                        }
                        selectedGoodsAdapter.notifyDataSetChanged()
                    }
                    R.id.tv_selectedgoods_plus -> {
                        Log.e("ssss", "-initRv(SelectedGoodsActivity.kt:101)>>点击 加")
                        // Adds one current unit, e.g. with unitnum 12, num goes from 12 to 24.
                        goods.num =
                                ((Integer.parseInt(goods.num)) + (Integer.parseInt(goods.unitnum))).toString()
                        selectedGoodsAdapter.notifyDataSetChanged()
                    }
                    R.id.ch_selectedgoods_item -> {
                        (selectedGoodsAdapter.data.get(position) as GoodsApplyBean.Goodsbox?)?.isChoose =
                                !(selectedGoodsAdapter.data.get(position) as GoodsApplyBean.Goodsbox).isChoose
                        checkAll()
                    }
                    R.id.tv_selectedgoods_unit -> {
                        Log.e("aaaa", "-initRv(SelectedGoodsActivity.kt:110)>>+单位点击")
                        pickerDialog.setData(goodsList.get(position).list)
                        pickerDialog.setOnPickListener(object : PickerDialog.OnPickListener {
                            // First converts num into a count of the old unit, then takes the
                            // first digit run in the chosen label as the new factor (1 when there
                            // are no digits) and multiplies. For example, num 24 with unitnum 12
                            // is 2 boxes; picking the smallest unit gives unitnum 1 and num 2, so
                            // the count of units is kept.
                            override fun onPick(position: Int, strings: String) {
                                //先存 按照原 计量单位 算出 num
                                goods.num =
                                        ((Integer.parseInt(goods.num)) / (Integer.parseInt(goods.unitnum))).toString()
                                goods.unit = strings
                                //解析单位中的数字
                                // 创建 Pattern 对象
                                val pattern = Pattern.compile("\\d+")
                                // 现在创建 matcher 对象
                                val m = pattern.matcher(strings)

                                if(m.find()) {
                                    goods.unitnum = m.group()
                                } else {
                                    goods.unitnum = "1"
                                }
                                //按照新单位 算出 num
                                goods.num =
                                        ((Integer.parseInt(goods.num)) * (Integer.parseInt(goods.unitnum))).toString()
                                Log.e("ssss","-initRv(SelectedGoodsActivity.kt:120)>>"+goods.unit+"==="+goods.unitnum);
                                selectedGoodsAdapter.notifyDataSetChanged()
                            }
                        })
                        pickerDialog.show()
                    }
                }
                // Every child click posts the list again, so the observer recomputes the footer
                // total.
                viewModel.goodlist.value = goodsList

            }
        })
        // Whenever the adapter reports a confirm, the list is posted again so the total is
        // recomputed.
        selectedGoodsAdapter.onConfirmListener = (object : OnConfirmListener<String> {
            override fun onConfirm(`object`: String) {
                viewModel.goodlist.value = goodsList
            }
        })
    }

    /**
     * 判断全选按钮是否被选中
     */
    fun checkAll() {
        // The box is checked only when no line is unchosen, so an empty list counts as all chosen.
        if ((goodsList.filter { !it.isChoose }.size) > 0) {
            cb_selectedgoods.isChecked = false
        } else {
            cb_selectedgoods.isChecked = true
        }

        // The label shows how many lines are chosen and is blank when none are.
        var list = goodsList.filter { it.isChoose }
        if (list.size != 0) {
            tv_selectedgoods_checked.text = "(已选${list.size}家)"
        } else {
            tv_selectedgoods_checked.text = ""
        }
        selectedGoodsAdapter.notifyDataSetChanged()
    }
}
