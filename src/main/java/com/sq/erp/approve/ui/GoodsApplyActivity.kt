/*
 * Screen for creating or editing a sample-goods request: it fills one shared GoodsApplyBean from
 * the form, the pickers and the shared MyUtils goods lists, then posts its request body to
 * BaseApproveViewModel. A Parcelable "updateBean" extra switches it to edit mode, where initInfo
 * preloads the bean and the views from an ApproveDetailBean. Goods, approvers, client and images
 * are chosen on other screens and come back through onResume (shared goods list) or
 * onActivityResult (request codes). The view model's goodsApplyResult closes the screen and clears
 * the shared goods lists, which onDestroy also clears.
 */
package com.sq.erp.approve.ui

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.sq.erp.R
import com.sq.erp.activitys.BasicActivity
import com.sq.erp.approve.PersonSelectedAdapter
import com.sq.erp.approve.fragment.BaseApproveViewModel
import com.sq.erp.approve.model.ApproveDetailBean
import com.sq.erp.approve.model.ApproveTypeBean
import com.wt.base_library.bean.GoodsApplyBean
import com.sq.erp.beans.PersonBean
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.MyUtils
import com.sq.erp.utils.StringUtils
import com.wt.base_library.adapter.ImageAdapter
import com.wt.base_library.bean.CitysBean
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LiveDataObserver
import com.wt.base_library.utils.ClientSelectUtils
import com.wt.base_library.utils.UploadUtils
import com.wt.base_library.view.CellView
import com.wt.base_library.view.LoadingDialog
import com.wt.base_library.view.SelectCityDialog

import okhttp3.RequestBody

import java.math.BigDecimal

class GoodsApplyActivity : BasicActivity() {
    private var viewModel: BaseApproveViewModel? = null
    /**
     * Shared with PersonSelectedAdapter once initPersonRv runs, so it must be changed in place
     * (clear, addAll, set); assigning a new list afterwards would leave the adapter showing the
     * old one.
     */
    private var personBeanList = ArrayList<PersonBean.ResultBean>()
    private var personAdapter: PersonSelectedAdapter ?= null
    private val SELECT_PERSON = 10085
    lateinit var selectCityDialog: SelectCityDialog
    private var imgUrlList = ArrayList<String>()
    /**
     * Filled only by the typeList observer in onCreateView.
     */
    internal var typeBeans = ArrayList<ApproveTypeBean>()
    /**
     * Mirror of typeBeans holding the second component of each ApproveTypeBean, rebuilt as a whole
     * on every typeList emission.
     */
    internal var types: Array<String> = arrayOf()
    private var adapter: ImageAdapter? = null
    /**
     * action为0表示新增，为1表示修改
     */
    internal var goodsApplyBean = GoodsApplyBean()
    override fun onCreateView(savedInstanceState: Bundle?) { //初始化布局控件 设置监听事件
        // Later steps (initViewModel, submit) reach the view model through this field, so it has
        // to be set first.
        viewModel = ViewModelProviders.of(this).get(BaseApproveViewModel::class.java)
        /** 获取类型 **/
        viewModel!!.typeList.observe(this,
            LiveDataObserver<List<ApproveTypeBean>>(this@GoodsApplyActivity) { approveTypeBeans ->
                typeBeans.clear()
                typeBeans.addAll(approveTypeBeans)
                val typeList = ArrayList<String>()
                // Destructuring takes component2 of each ApproveTypeBean and ignores component1.
                for ((_, type) in typeBeans) {
                    typeList.add(type)
                }
                types = typeList.toTypedArray()
            })
        val cv_goodsapply_time = findViewById<CellView>(R.id.cv_goodsapply_time)
        // Today's time fills both date fields; in edit mode initInfo later overwrites them with
        // the stored apply_time.
        cv_goodsapply_time.value = DateUtils.getToday("yyyy-MM-dd HH:mm:ss")
        goodsApplyBean.applydate = cv_goodsapply_time.value
        goodsApplyBean.date = cv_goodsapply_time.value
        // Order matters: initPersonRv creates the adapters that initInfo notifies, and initPop
        // creates the lateinit selectCityDialog that the province click handler in initClick uses.
        initPersonRv()
        initPop()
        initClick()
        initViewModel()
        // A present "updateBean" extra means edit mode; a failed cast is only logged, so the
        // screen then stays in add mode.
        if (intent.getParcelableExtra<Parcelable>("updateBean") != null) {
            try {
                val updateBean: ApproveDetailBean =
                    intent.getParcelableExtra<Parcelable>("updateBean") as ApproveDetailBean
                initInfo(updateBean)
            } catch (e: Exception) {
                Log.e("ssss", "-onCreateView(GoodsApplyActivity.kt:102)>>" + e.toString())
            }
        } else {
            initToolBar("新增样品领用")
        }
        //客户信息
        val clientBean =
            intent.getParcelableExtra<Parcelable>("info") as ClientBean.ResultBean?
        if (clientBean != null) {
            val cv_goodsapply_selectclient =
                findViewById<CellView>(R.id.cv_goodsapply_selectclient)
            cv_goodsapply_selectclient.setValue(clientBean.user_name)
            goodsApplyBean.xuanzekehu = clientBean.id.toString()
            val ll_detail = findViewById<LinearLayout>(R.id.ll_detail)
            ll_detail.visibility = View.VISIBLE
        }
    }

    /**
     * 设置修改时的初始信息，action为1
     */
    private fun initInfo(info: ApproveDetailBean) {
        // Copies the detail into the bean first and then into the views, so submit can send
        // unchanged fields without the user touching them.
        initToolBar("修改样品领用")
        Log.e("ssss", "-initInfo(GoodsApplyActivity.kt:108)>>" + info.toString())
        //设置收货人信息
        goodsApplyBean.address.user_name = info.result.detailsMap.shipping_user
        goodsApplyBean.address.xiangxidizhi = info.result.detailsMap.address
        goodsApplyBean.address.districttext = info.result.detailsMap.district
        goodsApplyBean.address.citytext = info.result.detailsMap.city
        goodsApplyBean.address.cust_telephone = info.result.detailsMap.shipping_phone
        goodsApplyBean.address.provincetext = info.result.detailsMap.province
        goodsApplyBean.address.mobile_phone = info.result.detailsMap.mobile_phone

        findViewById<CellView>(R.id.cv_goodsapply_receivername).value = goodsApplyBean.address.user_name
        findViewById<CellView>(R.id.cv_goodsapply_receiverphone).value = goodsApplyBean.address.mobile_phone
        findViewById<CellView>(R.id.cv_goodsapply_receivertell).value = goodsApplyBean.address.cust_telephone
        findViewById<CellView>(R.id.cv_goodsapply_province).value = goodsApplyBean.address.provincetext
        findViewById<CellView>(R.id.cv_goodsapply_addressdetail).value = goodsApplyBean.address.xiangxidizhi
        //省市相同时只显示省和区县
        val provincetext = goodsApplyBean.address.provincetext
        val citytext = goodsApplyBean.address.citytext
        val districttext = goodsApplyBean.address.districttext
        // Example: province "A", city "A", district "B" shows "A B"; province "A", city "C",
        // district "B" shows "A C B".
        if (TextUtils.equals(provincetext, citytext)) {
            findViewById<CellView>(R.id.cv_goodsapply_province).value =
                provincetext + " " + StringUtils.ifNull(districttext)
        } else {
            findViewById<CellView>(R.id.cv_goodsapply_province).value =
                provincetext + " " + citytext + " " + StringUtils.ifNull(districttext)
        }

        //设置客户名称
        goodsApplyBean.cust_name = info.result.detailsMap.buyer
        findViewById<CellView>(R.id.cv_goodsapply_selectclient).value = info.result.detailsMap.buyer
        //设置日期
        goodsApplyBean.date = info.result.detailsMap.apply_time
        goodsApplyBean.applydate = info.result.detailsMap.apply_time
        findViewById<CellView>(R.id.cv_goodsapply_time).value = info.result.detailsMap.apply_time
        Log.e("aaaa", "-initInfo(GoodsApplyActivity.kt:122)>>1")
        //设置actionType为1
        goodsApplyBean.action = 1
        goodsApplyBean.apply_kind = 1
        goodsApplyBean.id = info.result.detailsMap.id.toString()
        //设置图片
        if (info.result.detailsMap.bill == null) {
            goodsApplyBean.file = ""
        } else {
            goodsApplyBean.file = "" + info.result.detailsMap.bill
        }
        Log.e("aaaa", "-initInfo(GoodsApplyActivity.kt:131)>>2")
        //设置审批人
        goodsApplyBean.shenpiren = info.result.shenpirenlist.map { "${it.customer_id}" }.toTypedArray()
        goodsApplyBean.xuanzekehu = info.result.detailsMap.customer_id.toString()
        Log.e("aaaa", "-initInfo(GoodsApplyActivity.kt:137)>>3")
        // Rebuilds the goods lines from the detail with empty remark, unit and selection fields,
        // so submit can resend them when no goods are picked again.
        goodsApplyBean.goodsbox = info.result.goodslist.map {
            Log.e("aaaa", "-initInfo(GoodsApplyActivity.kt:137)>>" + it.goods_id)
            GoodsApplyBean.Goodsbox(
                goods_id = it.goods_id,
                goods_name = it.goods_name,
                goods_sn = it.goods_sn,
                remark = "",
                num = it.order_sum.toString(),
                goods_pic_url = it.goods_pic_url,
                price = "${it.money}",
                order_unit = it.order_unit,
                unitnum = it.unitnum.toString(),
                weight_sum = it.weight_sum.toString(),
                selectList = ArrayList(),
                firstUnit = "",
                secondUnit = "",
                manyspe = false
            )
        }.toMutableList()
        goodsApplyBean.goods_num = info.result.detailsMap.goods_num
        goodsApplyBean.goods_money = info.result.detailsMap.goods_money

        findViewById<CellView>(R.id.cv_goodsapply_selectgoods).value =
            goodsApplyBean.goods_num.toString() + "个商品" + "，成本总金额" + goodsApplyBean.goods_money + "元"
        //设置图片
        imgUrlList?.clear()
        Log.e("ssss", "-initInfo(GoodsApplyActivity.kt:147)>>" + goodsApplyBean.file)
        if (!TextUtils.isEmpty(goodsApplyBean.file)) {
            goodsApplyBean.file?.split(",")?.forEach {
                imgUrlList.add("http://img.photohost.example/$it")
            }
        }
        // adapter already holds imgUrlList from initPersonRv, so notifying it is enough to show
        // the loaded images.
        adapter?.notifyDataSetChanged()
        //设置审批人（String -> PersonBean）
        personBeanList.clear()
        // Refills the adapter's list in place with company_id, cust_name and customer_id from each
        // approver.
        personBeanList.addAll(info.result.shenpirenlist.map {
            PersonBean.ResultBean(
                it.company_id,
                it.cust_name,
                it.customer_id
            )
        })
        Log.e("ssss", "-initInfo(GoodsApplyActivity.kt:163)>>" + personBeanList.toString())
        personAdapter?.notifyDataSetChanged()
        //设置备注
        goodsApplyBean.one_content = info.result.detailsMap.remarks
        findViewById<CellView>(R.id.cv_remark).value = goodsApplyBean.one_content

    }

    private fun initViewModel() {
        // Runs when a submit succeeds: it dismisses the dialog shown by submit, toasts by action,
        // and clears both shared goods lists so the next request starts empty.
        viewModel?.goodsApplyResult?.observe(this, LiveDataObserver<String?>(this) {
            if (loadingDialog.isShowing) loadingDialog.dismiss()
            if (goodsApplyBean.action == 0) toast("新增样品领用成功") else toast("修改样品领用成功")
            MyUtils.selectgoodsList.clear()
            MyUtils.goodsList.clear()
            finish()
        })
    }



    private fun initClick() {
        //选择商品
        findViewById<CellView>(R.id.cv_goodsapply_selectgoods).setOnClickListener {
            val cv_goodsapply_selectgoods = findViewById<CellView>(R.id.cv_goodsapply_selectgoods)
            // A filled goods cell in add mode opens the review screen; in edit mode, or with
            // nothing picked, the chooser always opens.
            if (!TextUtils.isEmpty(cv_goodsapply_selectgoods.value) && goodsApplyBean.action != 1) {
                startActivity(SelectedGoodsActivity::class.java)
            } else {
                startActivity(ChooseGoodsActivity::class.java)
            }
        }
        //选择客户
        findViewById<CellView>(R.id.cv_goodsapply_selectclient).setOnClickListener {
            // The picked client comes back in onActivityResult under SELECT_CLIENT.
            ClientSelectUtils.toClientSelect(this, 7, "crmCustom/app/appAllList", SELECT_CLIENT)
        }
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            submit()
        }
        findViewById<CellView>(R.id.cv_goodsapply_province).setOnClickListener {
            // Passes the displayed region text to the dialog before showing it.
            selectCityDialog.setCurr(findViewById<CellView>(R.id.cv_goodsapply_province).value)
            selectCityDialog.show()
        }
    }

    private fun submit() {
        //判断是否选择商品
        val cv_goodsapply_selectgoods = findViewById<CellView>(R.id.cv_goodsapply_selectgoods)
        // The cell text is set by onResume or initInfo, so an empty cell means no goods are
        // selected.
        if (TextUtils.isEmpty(cv_goodsapply_selectgoods.value)) {
            toast("请选择商品")
            return
        } else {
            // In add mode the goods come from the shared MyUtils.goodsList filled by the goods
            // pickers. In edit mode goodsbox keeps the list rebuilt from the detail in initInfo
            // unless goods were picked again, in which case the picked list is sent as in add mode.
            if (goodsApplyBean.action != 1 || MyUtils.goodsList.isNotEmpty()) {
                goodsApplyBean.goodsbox = MyUtils.goodsList
                if (goodsApplyBean.action == 1) {
                    // getRequestBody totals only new requests, so the goods picked again are
                    // totalled here.
                    goodsApplyBean.countGoods()
                }
            }
        }
        //收货人信息
        val cv_goodsapply_selectclient = findViewById<CellView>(R.id.cv_goodsapply_selectclient)
        // Receiver fields are checked and copied only once a client is chosen; with no client the
        // address checks are all skipped.
        if (!TextUtils.isEmpty(cv_goodsapply_selectclient.value)) {
            goodsApplyBean.cust_name = cv_goodsapply_selectclient.value
            //收货人姓名
            val cv_goodsapply_receivername = findViewById<CellView>(R.id.cv_goodsapply_receivername)
            if (TextUtils.isEmpty(cv_goodsapply_receivername.value)) {
                toast("请输入收货人姓名")
                return
            } else {
                goodsApplyBean.address.user_name = cv_goodsapply_receivername.value
            }
            //收货人电话
            val cv_goodsapply_receiverphone = findViewById<CellView>(R.id.cv_goodsapply_receiverphone)
            if (TextUtils.isEmpty(cv_goodsapply_receiverphone.value)) {
                toast("请输入手机号")
                return
            } else {
                // A non-empty mobile number must also pass MyUtils.isPhone; the second telephone
                // below is optional.
                if (!MyUtils.isPhone(cv_goodsapply_receiverphone.value)) {
                    toast("请输入正确手机号")
                    return
                } else {
                    goodsApplyBean.address.mobile_phone = cv_goodsapply_receiverphone.value
                }
            }
            //收货人电话
            val cv_goodsapply_receivertell = findViewById<CellView>(R.id.cv_goodsapply_receivertell)
            if (!TextUtils.isEmpty(cv_goodsapply_receivertell.value)) {
                goodsApplyBean.address.cust_telephone = cv_goodsapply_receivertell.value
            }
            //所在城市
            if (TextUtils.isEmpty(goodsApplyBean.address.provincetext) &&
                TextUtils.isEmpty(goodsApplyBean.address.citytext) &&
                TextUtils.isEmpty(goodsApplyBean.address.districttext)) {
                toast("请选择所在省市")
                return
            }
            val cv_goodsapply_addressdetail = findViewById<CellView>(R.id.cv_goodsapply_addressdetail)
            if (TextUtils.isEmpty(cv_goodsapply_addressdetail.value)) {
                toast("请输入详细地址")
                return
            } else {
                goodsApplyBean.address.xiangxidizhi = cv_goodsapply_addressdetail.value
            }
        }
        //判断是否选择审批人
        if (personBeanList.size == 0) {
            toast("请选择审批人")
            return
        }
        // Built from the adapter list so approvers added or replaced through SELECT_PERSON are
        // sent.
        goodsApplyBean.shenpiren = personBeanList.map {"${it.customer_id}" }.toTypedArray()
        //备注
        val cv_remark = findViewById<CellView>(R.id.cv_remark)
        goodsApplyBean.one_content = cv_remark.value
        //图片
        if (imgUrlList.size != 0) {
            // Example: two display URLs give "[<prefix>a.jpg, <prefix>b.jpg]", and removing
            // spaces, the prefix and the brackets leaves "a.jpg,b.jpg".
            goodsApplyBean.file = imgUrlList.toString().trim().replace(" ", "")
                .replace("http://img.photohost.example/", "").replace("[", "").replace("]", "")
        } else {
            goodsApplyBean.file = ""
        }
        // getRequestBody is called twice: a null result stops the submit before the loading dialog
        // shows, and the second result is posted to goodsApplyParams for the view model.
        if (goodsApplyBean.getRequestBody() == null) return
        loadingDialog.show()
        viewModel?.goodsApplyParams?.value = goodsApplyBean.getRequestBody()
    }

    private fun initPop() {
        selectCityDialog = SelectCityDialog(
            this@GoodsApplyActivity,
            object : SelectCityDialog.OnSelectCityListener {
                override fun onSelect(
                    province: CitysBean.ProvinceBean?,
                    city: CitysBean.ProvinceBean.CityBean?,
                    district: CitysBean.ProvinceBean.CityBean.DistrictBean?
                ) {
                    // A null level in the string template becomes the text "null" rather than an
                    // empty string.
                    val sheng = "${province?.text}"
                    val shi = "${city?.text}"
                    val xian = "${district?.text}"
                    goodsApplyBean.address.provincetext = sheng
                    goodsApplyBean.address.citytext = shi
                    goodsApplyBean.address.districttext = xian
                    // The detail address is cleared only when the displayed region text really
                    // changes, so picking the same region again keeps what was typed.
                    if (TextUtils.equals(sheng, shi)) {
                        if (!TextUtils.equals(findViewById<CellView?>(R.id.cv_goodsapply_province)?.value,sheng + " " + StringUtils.ifNull(xian))) {
                            findViewById<CellView>(R.id.cv_goodsapply_addressdetail).value = ""
                            findViewById<CellView>(R.id.cv_goodsapply_province).value = sheng + " " + StringUtils.ifNull(xian)
                        }
                    } else {
                        if (!TextUtils.equals(findViewById<CellView>(R.id.cv_goodsapply_province).value, sheng + " " + shi + " " + StringUtils.ifNull(xian))) {
                            findViewById<CellView>(R.id.cv_goodsapply_addressdetail).value = ""
                            findViewById<CellView>(R.id.cv_goodsapply_province).value = sheng + " " + shi + " " + StringUtils.ifNull(xian)
                        }
                    }
                }
            })
    }

    /**
     * Local paths of the most recently picked images; it is refilled on each CHOOSE_REQUEST before
     * upload.
     */
    private var datas: ArrayList<String>? = null
    private fun initPersonRv() {
        // Set to a fresh list before the adapter is built, so the adapter and this field share one
        // instance.
        personBeanList = ArrayList()
        val rv_person = findViewById<RecyclerView>(R.id.rv_person)
        rv_person.layoutManager = GridLayoutManager(this, 3)
        personAdapter = PersonSelectedAdapter(personBeanList!!)
        rv_person.adapter = personAdapter

        val rvImg = findViewById<RecyclerView>(R.id.rv_img)
        rvImg.layoutManager = GridLayoutManager(this, 5)
        datas = ArrayList()
        adapter = ImageAdapter(this, imgUrlList)
        adapter!!.setPlaceHolderImgRes(R.drawable.img_add)
        rvImg.adapter = adapter

        // Opens the approver screen without a result, so nothing comes back from this entry point.
        rv_person.setOnClickListener {
            startActivity(ApprovePersonActivity::class.java)
        }
        personAdapter!!.setOnConfirmListener(object : OnConfirmListener<Any> {
            override fun onConfirm(o: Any?) {
                // The adapter passes the tapped slot index; onActivityResult replaces that slot or
                // appends when it is past the end.
                updatePersonIndex = o as Int
                val intent = Intent(this@GoodsApplyActivity, ApprovePersonActivity::class.java)
                // Sends the current approvers to the picker, whose choice returns under
                // SELECT_PERSON.
                intent.putParcelableArrayListExtra("persons", personBeanList as ArrayList<out Parcelable?>?)
                startActivityForResult(Intent(intent), SELECT_PERSON)
            }
        })
    }

    /**
     * Read only in the SELECT_PERSON branch; it keeps the last tapped slot until the next tap.
     */
    private var updatePersonIndex = 0
    /**
     * 选择客户
     */
    private val SELECT_CLIENT = 10086
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PERSON) {
                val info = data!!.getParcelableExtra<Parcelable>("info")!! as PersonBean.ResultBean
                // Example: with 2 approvers, index 2 appends a third and index 0 replaces the
                // first.
                if (updatePersonIndex >= personBeanList!!.size) {
                    personBeanList!!.add(info)
                } else {
                    personBeanList!![updatePersonIndex] = info
                }
                // At 3 approvers the add icon is hidden; it is not shown again in this code when
                // the list shrinks.
                if (personBeanList!!.size >= 3) {
                    findViewById<ImageView>(R.id.iv_add_person).visibility = View.GONE
                }
                personAdapter!!.notifyDataSetChanged()
            }
            else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                if (datas != null) datas!!.clear()
                val mSelectList = PictureSelector.obtainMultipleResult(data)
                // Each picked media item becomes a local path via MyUtils.getPath for the upload.
                for (media in mSelectList) {
                    val url = com.wt.base_library.utils.MyUtils.getPath(media)
                    datas!!.add(url)
                }
                if (loadingDialog == null) loadingDialog = LoadingDialog(this@GoodsApplyActivity)
                loadingDialog.show("上传图片中...")
                Log.e("ssss", "-onViewClicked(ApproveAddActivity:325)>>$datas")
                UploadUtils.uploadImg(datas!!, object : OnConfirmListener<MutableList<String>> {
                    override fun onConfirm(urls: MutableList<String>?) {
                        if (loadingDialog != null) loadingDialog!!.dismiss()
                        if (urls != null) {
                            // Uploaded names get the display prefix and are appended, so earlier
                            // images stay alongside new ones.
                            imgUrlList.addAll(urls.map { "http://img.photohost.example/$it"}.toMutableList())
                            adapter!!.notifyDataSetChanged()
                            Log.e("ssss", "-onActivityResult(GoodsApplyActivity.kt:362)>>${imgUrlList.toString()}")
                        }
                    }
                })
            }
            else if (requestCode == SELECT_CLIENT) {
                //选中客户
                Log.e("ssss", "-onActivityResult(GoodsApplyActivity.kt:266)>>样品领用")
                // Same effect as the "info" extra read in onCreateView.
                val info = data!!.getParcelableExtra<Parcelable>("info") as ClientBean.ResultBean?
                if (info != null) {
                    val cv_goodsapply_selectclient = findViewById<CellView>(R.id.cv_goodsapply_selectclient)
                    cv_goodsapply_selectclient.value = info.user_name
                    goodsApplyBean.xuanzekehu = info.id.toString()
                    val ll_detail = findViewById<LinearLayout>(R.id.ll_detail)
                    ll_detail.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The goods lists are shared statics, so they are cleared on exit to keep picks from
        // leaking into the next request.
        MyUtils.goodsList.clear()
        MyUtils.selectgoodsList.clear()
    }

    override fun onResume() {
        super.onResume()
        Log.e("ssss", "-onResume(GoodsApplyActivity.kt:272)>>页面返回刷新数据")
        // Runs on every return from the goods screens, which fill this shared list.
        val goodsList = MyUtils.goodsList
        Log.e("ssss", "-onResume(GoodsApplyActivity.kt:274)>>" + goodsList.toString())
        var pro = 0.0
        if (goodsList.size > 0) {
            Log.e("ssss", "-onResume(GoodsApplyActivity.kt:394)>>+调用")
            for (goods in goodsList) {
                // num is parsed as an Int before multiplying. Example: "2" at price "3.5" plus "1"
                // at "4" gives a total of 11.0.
                val num = goods.num.toInt().toDouble()
                val price = goods.price.toDouble()
                pro += num * price
                Log.e("ssss", "-onResume(GoodsApplyActivity.kt:404)>>" + goods.num + "===" + goods.price)
                Log.e("ssss", "-onResume(GoodsApplyActivity.kt:404)>>$pro")
                val position = goods.num.toInt()
            }
            // Rounds half up to 2 places, so the total of 11.0 becomes "11.00" before
            // MyUtils.decimalToInt formats it.
            val decimal = BigDecimal(pro).setScale(2, BigDecimal.ROUND_HALF_UP)
            val money = MyUtils.decimalToInt(decimal.toString())
            val content =
                goodsList.size.toString() + "种商品" + "，成本总金额" + money + "元"
            findViewById<CellView>(R.id.cv_goodsapply_selectgoods).value = content
        } else if (goodsApplyBean.action != 1) {
            findViewById<CellView>(R.id.cv_goodsapply_selectgoods).value = ""
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_goods_apply
    }
}
