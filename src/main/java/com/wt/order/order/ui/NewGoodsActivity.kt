/*
 * Builds the add or edit form for a goods item and sends it to the server as one JSON body. One
 * shared NewGoodsParams object gathers the form's state from several paths: brand and category
 * picker results, scanned barcodes, unit choices delivered through onNewIntent, the existing goods
 * record in edit mode, and finally the save handler. initData must load the tag list first,
 * because initGoodsInfo turns the saved tag names into positions in that list. Image picks are
 * uploaded first, and only the uploaded URLs go into the request.
 */
package com.wt.order.order.ui

import com.luck.picture.lib.config.PictureConfig
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import com.luck.picture.lib.PictureSelector
import com.google.gson.Gson
import com.wt.base_library.base.BasActivity
import com.wt.base_library.base.ScanZxingActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.bean.Common
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.UploadUtils
import com.wt.order.R
import com.wt.order.order.OrderViewModel
import com.wt.order.order.bean.GoodsUpdateBean
import com.wt.order.order.bean.NewGoodsParams
import com.wt.order.order.bean.SelectedTag
import com.wt.order.order.bean.TagBean
import com.wt.order.order.bean.TagId
import com.wt.order.order.bean.TagResult
import com.wt.order.order.bean.TypeBeanResult
import com.wt.order.order.bean.UnitParams
import com.wt.order.utils.OrderActivtyUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_new_goods.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class NewGoodsActivity : BasActivity() {

    /**
     * Request codes matched in onActivityResult. The picture selector result is matched there
     * separately under PictureConfig.CHOOSE_REQUEST.
     */
    val BRAND: Int = 10010
    val TYPES: Int = 10011
    val BARCODE: Int = 10012
    /**
     * Built directly with its constructor, so its lifetime is this activity instance's.
     */
    var vm: OrderViewModel = OrderViewModel()
    /**
     * The one request object sent on save. Each picker, unit result and edit-mode load writes into
     * it, so values chosen earlier stay in it until they are overwritten.
     */
    var newGoodsParams = NewGoodsParams()
    /**
     * Assigned only inside the tag-list callback in initData. The save handler reads it only
     * through indices in selectedList, so an empty selection never touches it.
     */
    lateinit var tags: MutableList<TagResult>
    /**
     * Zero means add mode. initGoodsInfo sets it from the intent, and on save it chooses "edit" or
     * "add".
     */
    var goods_id: Int = 0


    override fun initLayout(): Int = R.layout.activity_new_goods

    override fun initView() {
        cv_goodsbrand.setOnClickListener {
            startActivityForResult(Intent(this, BrandActivity::class.java), BRAND)
        }
        cv_goodstype.setOnClickListener {
            startActivityForResult(Intent(this, TypsActivity::class.java), TYPES)
        }
        iv_scanner.setOnClickListener {
            //跳转到扫码页面
            startActivityForResult(Intent(this, ScanZxingActivity::class.java), BARCODE)
        }

        // No result is requested here. The unit choice is read in onNewIntent from a UnitParams
        // extra named data, and the current params are passed along as goodsparams.
        cv_unit.setOnClickListener {
            startActivity(
                Intent(this, UnitActivity::class.java)
                    .putExtra("goodsparams", newGoodsParams)
            )
        }

        //save
        tv_newgoods_save.setOnClickListener {
            if (TextUtils.isEmpty(cv_goodsname.getValue())) {
                toast("请输入商品名称")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(newGoodsParams.good?.brand_name)) {
                toast("请选择商品品牌")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(newGoodsParams.good?.category_links)) {
                toast("请选择商品类目")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(cv_barcode.getValue())) {
                toast("请输入商品条形码")
                return@setOnClickListener
            }
            // Only lengths below 13 are rejected, so a longer value passes this check.
            if (cv_barcode.getValue().length < 13) {
                toast("请输入13位条形码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(cv_unit.getValue())) {
                toast("请选择商品单位")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(cv_format.getValue())) {
                toast("请输入净含量/规格")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(cv_leaveprice.getValue())) {
                toast("请输入出厂价")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(cv_suggestsaleprice.getValue())) {
                toast("请输入建议零售价")
                return@setOnClickListener
            }
            if (isv_addgoods.urls.size == 0) {
                toast("请选择商品图片")
                return@setOnClickListener
            }

            //合成参数
            newGoodsParams.good?.goods_name = cv_goodsname.getValue()
            newGoodsParams.good?.goods_barcode = cv_barcode.getValue()
            newGoodsParams.good?.net_weight = cv_format.getValue()
            // The optional cost and supply price fields are sent as null when empty rather than as
            // an empty string, unlike the required fields above.
            newGoodsParams.good?.prime_cost =
                if (TextUtils.isEmpty(cv_costprice.getValue())) null else cv_costprice.getValue()
            newGoodsParams.good?.ex_factory = cv_leaveprice.getValue()
            newGoodsParams.good?.cost_price = if (TextUtils.isEmpty(cv_suggestsupplyprice.getValue())) null else cv_suggestsupplyprice.getValue()
            newGoodsParams.good?.market_price = cv_suggestsaleprice.getValue()
            // Weight is not validated, so it may be empty.
            newGoodsParams.good?.weight = cv_weight.getValue() //净重
            //商品状态
            if (rb_put.isChecked) {
                newGoodsParams.good?.status = 1
            } else {
                newGoodsParams.good?.status = 2
            }
            newGoodsParams.good?.goods_desc = "" //商品描述
            //商品标签
            newGoodsParams.good?.goods_tags =
                fl_addgoods.selectedList.map { tags[it].tag_name!! }
            // The same selected positions build three parallel lists: names, TagId objects and
            // SelectedTag pairs. For example, selection {0,2} over tags [A,B,C] gives names [A,C].
            newGoodsParams.tagIds = fl_addgoods.selectedList.map {
                TagId(1, tags[it].tag_id!!)
            }
            newGoodsParams.selected_tags =
                fl_addgoods.selectedList.map { SelectedTag(tags[it].tag_id, tags[it].tag_name) }

            newGoodsParams.goods_desc = ""
            // goods_id is only nonzero after initGoodsInfo has read a goods_id extra. Saving
            // before the tag list has loaded therefore still sends "add".
            newGoodsParams.type = if (goods_id != 0) "edit" else "add"
            newGoodsParams.pic_url = isv_addgoods.urls

            // Gson serializes the whole params object, including the nested good and unit data set
            // by the picker, unit and edit-mode paths.
            val json = Gson().toJson(newGoodsParams)
            val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            // Success shows a toast and closes the screen. The observer handles the response, so
            // this handler does not check the result.
            val data = vm.manageGoods(body)
            data.observe(this,
                LoadingObserver<Any>(this, true) {
                    toast("添加成功")
                    this.finish()
                })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds this instance to the shared list kept in OrderActivtyUtils.
        OrderActivtyUtils.activtylist.add(this)
    }

    override fun initData() {

        // The tag adapter must exist and tags must be assigned before initGoodsInfo runs. That
        // method maps saved tag names to indices in tags and calls setSelectedList on this
        // adapter.
        vm.getTagList().observe(this, LoadingObserver<TagBean>(this,false) {
            tags = it.result as MutableList<TagResult>
            //商品标签
            fl_addgoods.adapter = object : TagAdapter<TagResult>(it.result) {

                // Each tag is inflated from tag_check_item as a TextView showing its name, and
                // FlowLayout handles the checked state.
                override fun getView(parent: FlowLayout?, position: Int, t: TagResult?): View {
                    val textView = View.inflate(
                        context,
                        R.layout.tag_check_item,
                        null
                    ) as TextView
                    textView.text = t?.tag_name
                    return textView
                }

            }

            //判断是否是初始化商品数据
            initGoodsInfo()
        })
    }

    /**
     * 初始化商品数据
     */
    fun initGoodsInfo() {
        // A missing extra yields 0, which keeps the screen in add mode.
        goods_id = intent.getIntExtra("goods_id", 0)
        if (goods_id != 0) {
            initToolBar("修改商品")
            val map = HashMap<String, Any>();
            map["goods_id"] = goods_id;
            vm.getUpdateGoods(map).observe(this, LoadingObserver<GoodsUpdateBean>(this,true) {
                it.goodsInfo?.apply {
                    cv_goodsname.setValue(goods_name)
                    cv_goodsbrand.setValue(brand_name)
                    cv_goodstype.setValue(category_name)
                    cv_barcode.setValue(goods_barcode);


                    // Non-empty unit names are joined in min, one, two order. For example, min
                    // "bottle" and one "case" with an empty two give "bottle,case".
                    val units = mutableListOf<String>()
                    if (!unit_name_min.isNullOrEmpty()) {
                        units.add(unit_name_min!!)
                    }
                    if (!unit_name_one.isNullOrEmpty()) {
                        units.add(unit_name_one!!)
                    }
                    if (!unit_name_two.isNullOrEmpty()) {
                        units.add(unit_name_two!!)
                    }
                    val unitName = units.reduce { acc, s -> "$acc,$s" }

                    cv_unit.setValue(unitName)
                    cv_format.setValue(net_weight)
                    // The let calls keep null as null and turn numbers into text for the fields.
                    cv_weight.setValue(weight?.let { it.toString() })
                    et_weightunit.setText(unit_name_min)
                    cv_costprice.setValue(prime_cost?.let { it.toString() })
                    cv_leaveprice.setValue(ex_factory?.let { it.toString() })
                    cv_suggestsupplyprice.setValue(cost_price?.let { it.toString() })
                    cv_suggestsaleprice.setValue(market_price?.let { it.toString() })

                    if (status != null && status == 1) {
                        rb_put.isChecked = true;
                    } else {
                        rb_off.isChecked = true
                    }

                    // Each saved tag name becomes its position in tags. For example, goods_tags
                    // "A,C" with tags [B,C,A] gives the set {2,1}.
                    val selectSet = HashSet<Int>()
                    goods_tags?.split(",")?.map { item ->
                        selectSet.add(
                            this@NewGoodsActivity.tags.map { tag -> tag.tag_name }.indexOf(item)
                        )
                    }

                    fl_addgoods.adapter.setSelectedList(selectSet)
                    isv_addgoods.urls.clear()
                    // Spaces are removed before splitting, so "a.jpg, b.jpg" becomes
                    // ["a.jpg","b.jpg"]. These saved URLs replace any images already shown.
                    isv_addgoods.urls.addAll(
                        pic_url?.replace(" ", "")
                            ?.split(",")!!.toMutableList()
                    )
                    Log.e("aaaa", "initGoodsInfo(NewGoodsActivity.kt:196)-->>" + isv_addgoods.urls.toString())
                    isv_addgoods.mAdapter.notifyDataSetChanged()

                    // Brand and category are copied into the params because the save checks read
                    // brand_name and category_links from there, not from the fields.
                    newGoodsParams.good?.brand_id = brand_id
                    newGoodsParams.good?.brand_name = brand_name
                    newGoodsParams.good?.category_id = category_id
                    newGoodsParams.good?.category_links = category_name


                    //是分装商品
                    if (!unit_name_one.isNullOrEmpty() && !unit_name_two.isNullOrEmpty()) {
                        val orders = mutableListOf<String>()
                        // Ids that are null or 0 are left out of the order string. For example,
                        // min 3, one 0 and two 7 give "3,7".
                        if (unit_id_min != null && unit_id_min != 0) {
                            orders.add(unit_id_min.toString())
                        }

                        if (unit_id_one != null && unit_id_one != 0) {
                            orders.add(unit_id_one.toString())
                        }

                        if (unit_id_two != null && unit_id_two != 0) {
                            orders.add(unit_id_two.toString())
                        }

                        newGoodsParams.moreUnit?.orderUnit =
                            orders.reduce { acc, s -> "$acc,$s" }



                        newGoodsParams.isUnits = true
                        newGoodsParams.moreUnit?.unit_id_min = unit_id_min.toString()
                        newGoodsParams.moreUnit?.unit_id_one = unit_id_one.toString()
                        newGoodsParams.moreUnit?.unit_id_two = unit_id_two.toString()

                        newGoodsParams.moreUnit?.unit_name_min = unit_name_min
                        newGoodsParams.moreUnit?.unit_name_one = unit_name_one
                        newGoodsParams.moreUnit?.unit_name_two = unit_name_two
                        newGoodsParams.moreUnit?.unit_num_one = unit_num_one.toString()
                        newGoodsParams.moreUnit?.unit_num_two = unit_num_two.toString()

                        // These mirror the top-level unit fields that onNewIntent sets in its
                        // multi-unit branch, so an edited item saves in the same shape as a
                        // freshly chosen one.
                        newGoodsParams.unit_ids = newGoodsParams.moreUnit?.orderUnit
                        newGoodsParams.unit_name = unitName
                        newGoodsParams.unit_weight = weight.toString()
                        newGoodsParams.weight_unit = unit_name_min

                        // The tag lists are rebuilt from the selection restored just above. The
                        // save handler rebuilds them again from the current selection.
                        newGoodsParams.good?.goods_tags =
                            fl_addgoods.selectedList.map { tags[it].tag_name!! }
                        newGoodsParams.tagIds = fl_addgoods.selectedList.map {
                            TagId(1, tags[it].tag_id)
                        }
                        newGoodsParams.selected_tags =
                            fl_addgoods.selectedList.map { SelectedTag(tags[it].tag_id, tags[it].tag_name) }
                        newGoodsParams.good?.goods_group = goods_group.toString()
                        newGoodsParams.good?.unit_id = unit_id.toString()
                        newGoodsParams.type = "edit"

                    } else {
                        newGoodsParams.isUnits = false
                        newGoodsParams.unit?.unit_id_min = unit_id_min.toString()
                        newGoodsParams.unit?.unit_name_min = unit_name_min
                    }
                }
            })
        } else {
            initToolBar("新增商品")
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled pickers leave both the fields and the params unchanged.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == BRAND) {
                val item: BaseSelectBean? = data?.getParcelableExtra("data")
                cv_goodsbrand.setValue(item?.title)

                // Both the shown title and the params are updated, because the save check reads
                // brand_name from the params.
                newGoodsParams.good?.brand_id = item?.id?.toInt()
                newGoodsParams.good?.brand_name = item?.title
            } else if (requestCode == TYPES) {
                val item: TypeBeanResult? = data?.getParcelableExtra("data")
                cv_goodstype.setValue(item?.category_links)
                newGoodsParams.good?.category_id = item?.category_id
                newGoodsParams.good?.category_links = item?.category_links
            } else if (requestCode == BARCODE) {
                // The scanned text replaces the barcode field. It still goes through the same
                // length check on save.
                val result = data?.getStringExtra("result")
                cv_barcode.setValue(result)
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)
                // Each selected media item is turned into a path with MyUtils.getPath before
                // upload.
                val images = selectList.map { item -> MyUtils.getPath(item) }
                uploadImages(images)
            }
        }
    }

    /**
     * 上传图片
     */
    private fun uploadImages(images: List<String>) {
        // A successful upload replaces the whole URL list, so a new pick replaces earlier images
        // rather than adding to them.
        UploadUtils.uploadImg(context, images, OnConfirmListener<MutableList<String>> { list ->
            if(list.isNullOrEmpty()){
                // An empty or failed (null) result is treated as a failure, and the user is told to pick the images again.
                Log.e("aaaa", "uploadImages(NewGoodsActivity.kt:269)-->>+上传失败")
                toast("图片上传失败，请重试")
            }else{
                Log.e("aaaa", "uploadImages(NewGoodsActivity.kt:269)-->>" + list.toString())
                isv_addgoods.urls.clear()
                isv_addgoods.urls.addAll(list)
                isv_addgoods.mAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // This is how the unit choice made in UnitActivity reaches this screen, as a UnitParams
        // extra named data.
        val data = intent?.getParcelableExtra<UnitParams>("data")
        if (data?.isUnits!!){
            val  unitName = data.unit_name
            // The spec text is built from the unit weight and the pack count. For example, 500,
            // "g", 12 and "bottle" give "500g*12bottle". unit_id_one is checked first and
            // unit_id_two is the fallback. If both are null, the text stays empty.
            var unitWeight = ""
            if(data.moreUnit?.unit_id_one!=null){
                unitWeight = data.unit_weight.toString() + data.weight_unit + "*" + data.moreUnit?.unit_num_one + data.moreUnit?.unit_name_min;
            }else if(data.moreUnit?.unit_id_two!=null){
                unitWeight = data.unit_weight.toString() + data.weight_unit + "*" + data.moreUnit?.unit_num_two + data.moreUnit?.unit_name_min;
            }

            cv_unit.setValue(unitName)
            cv_format.setValue(unitWeight)
            et_weightunit.setText(data.moreUnit?.unit_name_min)

            newGoodsParams.isUnits = true;
            // Only the moreUnit fields and the top-level unit fields are copied. The single unit
            // object keeps whatever it held before.
            newGoodsParams.moreUnit?.orderUnit = data.moreUnit?.orderUnit
            newGoodsParams.moreUnit?.unit_id_min = data.moreUnit?.unit_id_min
            newGoodsParams.moreUnit?.unit_id_one = data.moreUnit?.unit_id_one
            newGoodsParams.moreUnit?.unit_id_two = data.moreUnit?.unit_id_two

            newGoodsParams.moreUnit?.unit_name_min = data.moreUnit?.unit_name_min
            newGoodsParams.moreUnit?.unit_name_one = data.moreUnit?.unit_name_one
            newGoodsParams.moreUnit?.unit_name_two = data.moreUnit?.unit_name_two
            newGoodsParams.moreUnit?.unit_num_one = data.moreUnit?.unit_num_one
            newGoodsParams.moreUnit?.unit_num_two = data.moreUnit?.unit_num_two

            newGoodsParams.unit_ids = data.unit_ids
            newGoodsParams.unit_name = data.unit_name
            newGoodsParams.unit_weight = data.unit_weight
            newGoodsParams.weight_unit = data.weight_unit

        }else{
            cv_unit.setValue(data.unit?.unit_name_min)
            et_weightunit.setText(data.unit?.unit_name_min)
            // Choosing a single unit clears the spec field, so the user must fill it in again
            // before the save check accepts it.
            cv_format.setValue("")
            newGoodsParams.isUnits = false;
            // In single-unit mode only the minimum unit id and name are stored, mirroring the else
            // branch of initGoodsInfo.
            newGoodsParams.unit?.unit_id_min = data.unit?.unit_id_min
            newGoodsParams.unit?.unit_name_min = data.unit?.unit_name_min
        }

    }

}
