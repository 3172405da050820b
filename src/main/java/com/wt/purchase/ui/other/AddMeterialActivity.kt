/*
 * Lets the user create a material goods record, or edit one passed in the "meterial" extra, by
 * filling name, barcode, brand, price, unit and supplier fields and uploading images. initView
 * picks add or edit mode and wires the scanner, unit and supplier pickers. Those pickers answer
 * through onActivityResult under the three request codes, and image picks answer under
 * PictureConfig.CHOOSE_REQUEST and are uploaded before their URLs join datas. Field values and
 * selected ids collect in the shared params map. The add button set up in initData checks them in
 * order and sends the map to the view model's add or update call, finishing with RESULT_OK on
 * success.
 */
package com.wt.purchase.ui.other

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.wt.base_library.adapter.ImageAdapter
import com.wt.base_library.base.BasActivity
import com.wt.base_library.base.ScanZxingActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.UploadUtils
import com.wt.purchase.R
import com.wt.purchase.bean.MeterialBean
import com.wt.purchase.veiwmodel.MeterialViewModel
import kotlinx.android.synthetic.main.activity_add_meterial.*

class AddMeterialActivity:BasActivity() {

    // Request codes that tell onActivityResult which started activity is answering; they must
    // differ from each other and from PictureConfig.CHOOSE_REQUEST.
    val SCANNER = 10080
    val UNIT=10081
    val SUPPLY=10082
    lateinit var vm:MeterialViewModel
    // Set only in edit mode; whether it is null decides between the add call and the update call
    // when submitting.
    var meterialBean:MeterialBean?=null
    override fun initLayout(): Int {
        return R.layout.activity_add_meterial
    }

    // Image URLs shown by imageAdapter and sent as picname; the adapter is built over this same
    // list, so changes to it need notifyDataSetChanged to appear.
    var datas: MutableList<String> = ArrayList()
    lateinit var imageAdapter: ImageAdapter
    override fun initView() {
        // In edit mode datas is filled before initRvImg builds the adapter, so existing images
        // show on first display.
        meterialBean=intent.getParcelableExtra("meterial")
        if(meterialBean != null){
            initToolBar("修改商品")
            initMaterial()
            tv_addmeterial_add.text="保存"
        }else{
            initToolBar("新增商品")
        }
        vm= ViewModelProviders.of(this).get(MeterialViewModel::class.java)
        initRvImg()

        iv_addmeterial_scanner.setOnClickListener {
            startActivityForResult(Intent(this@AddMeterialActivity,ScanZxingActivity::class.java),SCANNER)
        }

        cv_addmeterial_unit.setOnClickListener {
            startActivityForResult(Intent(this@AddMeterialActivity,UnitActivity::class.java)
                .putExtra("unit",params["unit"].toString()),UNIT)
        }
        cv_addmeterial_supply.setOnClickListener {
            startActivityForResult(Intent(this@AddMeterialActivity,SupplyActivity::class.java).
                putExtra("supplyId", params["supply"].toString()).
                putExtra("type", 0), SUPPLY)
        }
    }

    /**
     * 初始化商品详情
     */
    private fun initMaterial(){
        cv_addmeterial_name.value=meterialBean?.goods_name
        cv_addmeterial_barcode.value=meterialBean?.barcode
        cv_addmeterial_brand.value=meterialBean?.brand_name
        cv_addmeterial_price.value=meterialBean?.goods_price.toString()
        cv_addmeterial_unit.value=meterialBean?.unit_name
        cv_addmeterial_supply.value=meterialBean?.supplier_name
        // Prefilling these ids lets an unchanged unit and supplier pass the submit checks, and id
        // identifies the record for the update call.
        params["unit_id"]=meterialBean?.unit_id
        params["supplier_id"]=meterialBean?.supplier_id
        params["id"]=meterialBean?.id
        datas.addAll(meterialBean?.picname as MutableList<String>)

    }

    /**
     * 上传图片
     */
    private fun initRvImg() {
        imageAdapter =ImageAdapter(this, datas,true,true)
        imageAdapter.setPlaceHolderImgRes(R.drawable.upload_img)
        rv_addmeterial_pic.adapter=imageAdapter
    }

    // Shared request body, filled by initMaterial, by picker results and by the submit checks
    // below.
    var params=HashMap<String,Any?>()
    override fun initData() {

        tv_addmeterial_add.setOnClickListener {
            // Checks run in order: images, name, price, unit, supplier; the first failure shows a
            // toast and stops, with params already holding the values that passed before it.
            if(datas.size==0){
                ToastUtils.showShort("请上传商品主图")
                return@setOnClickListener
            }
            params["picname"]=datas
            if(cv_addmeterial_name.value==""){
                ToastUtils.showShort("请输入商品名称")
                return@setOnClickListener
            }else{
                params["goods_name"]=cv_addmeterial_name.value
            }
            if(cv_addmeterial_price.value==""){
                ToastUtils.showShort("请输入采购价")
                return@setOnClickListener
            }else{
                params["goods_price"]=cv_addmeterial_price.value
            }

            if(params["unit_id"]==null || params["unit_id"]==""){
                ToastUtils.showShort("请选择计量单位")
                return@setOnClickListener
            }

            if(params["supplier_id"]==null || params["supplier_id"]==""){
                ToastUtils.showShort("请选择供应商")
                return@setOnClickListener
            }

            // Barcode and brand are optional and are put into params only when non-empty.
            if(cv_addmeterial_barcode.value !=""){
                params["barcode"]=cv_addmeterial_barcode.value
            }
            if(cv_addmeterial_brand.value!=""){
                params["brand_name"]=cv_addmeterial_brand.value
            }

            if(meterialBean == null){
                // LoadingObserver runs this lambda on success; RESULT_OK lets the calling screen
                // know a record changed.
                vm.addMeterial(params as HashMap<String, Any>).observe(this, LoadingObserver(context, true) {
                    ToastUtils.showShort("新增原材料商品成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                })
            }else{
                vm.updateSupplierGoods(params as HashMap<String, Any>).observe(this, LoadingObserver(context, true) {
                    ToastUtils.showShort("修改原材料商品成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                })
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == PictureConfig.CHOOSE_REQUEST){
                // Each selected item is turned into a local path, the whole batch is uploaded, and
                // the callback result is cast to a list of strings that is appended to datas.
                val selectList = PictureSelector.obtainMultipleResult(data)
                val images = ArrayList<String>()
                selectList.map {
                    val path: String = MyUtils.getPath(it)
                    images.add(path)
                }
                UploadUtils.uploadImg(images, object :OnConfirmListener<Any>{
                    override fun onConfirm(t: Any?) {
                        t?.let {
                            Log.e("aaaa","-onActivityResult(AddMeterialActivity.kt:156)>>"+t)

                            val newImgs =t as MutableList<String>
                            datas.addAll(newImgs)
                            Log.e("aaaa","-onActivityResult(AddMeterialActivity.kt:158)>>"+datas.toString())
                            imageAdapter.notifyDataSetChanged()
                            Log.e("aaaa","-onActivityResult(AddMeterialActivity.kt:160)>>"+datas.toString())
                        }
                    }
                })
            }else

            if(requestCode == SCANNER){
                // Without result data the barcode field keeps its current value.
                data?.let {
                    val barCode=data.getStringExtra("result")
                    cv_addmeterial_barcode.value=barCode
                }

            }else if (requestCode == UNIT){
                // The unit picker returns a BaseSelectBean; its title is shown in the field, and
                // its id and title are stored under unit_id and unit_name.
                val u=data?.getParcelableExtra<BaseSelectBean>("unit")
                cv_addmeterial_unit.value=u?.title
                params["unit_id"]=u?.id!!
                params["unit_name"]=u.title!!

            }else if(requestCode == SUPPLY){
                // The supplier picker returns a BaseSelectBean; its title is shown and its id is
                // stored in string form under supplier_id, which the submit check reads.
                val s=data?.getParcelableExtra<BaseSelectBean>("supply")
                cv_addmeterial_supply.value=s?.title
                params["supplier_id"]=s?.id.toString()
            }
        }
    }
}
