/*
 * Builds a distribution report for one client, either new or, when a record_sn argument is given,
 * an existing one loaded for editing. The host ShopGoodsActivity is shared state: the fragment
 * reads and writes its user_sn, alllist and indexlist, calls its vm for network work, and asks it
 * to switch to the goods-picking fragments. onViewCreated reads the arguments, sets the title,
 * wires the image grid and the click handlers, and only in edit mode calls initData. When the
 * fragment is shown again, onHiddenChanged takes a "goodslist" argument if present, and
 * setGoodsView redraws the goods and their total. submit sends to the create or the update
 * endpoint depending on record_sn.
 */
package com.wt.order.inventory.ui

import com.luck.picture.lib.config.PictureConfig
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.wt.base_library.adapter.ImageAdapter
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.bean.ClientManagerBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.BaseUrlConst
import com.wt.base_library.utils.BaseUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.UploadUtils
import com.wt.base_library.view.CellView
import com.wt.order.R
import com.wt.order.inventory.adapter.InventoryGoodsAdapter
import com.wt.order.inventory.bean.InventoryGoodsBean

class ShopGoodsFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() =
                ShopGoodsFragment()
    }

    /**
     * Assigned by casting the host activity in onViewCreated, so the fragment only works inside
     * ShopGoodsActivity, and any use before onViewCreated throws.
     */
    lateinit var inactivity: ShopGoodsActivity
    lateinit var adapter: ImageAdapter
    /**
     * Image URLs shown by ImageAdapter. The adapter holds this same list, so every change here is
     * followed by notifyDataSetChanged.
     */
    var datas = mutableListOf<String>()
    /**
     * Empty means no client is chosen yet; both submit and chooseGoods refuse to go on in that
     * case.
     */
    var userSn = ""
    /**
     * Empty means a new report. Otherwise it picks the edit title, triggers initData and routes
     * submit to updateShopRecord.
     */
    var record_sn = ""
    var mAdapter=InventoryGoodsAdapter()
    /**
     * When non-empty, the client cell ignores taps, so the client cannot be changed.
     */
    var signin_id: String? = null
    /**
     * The report's goods. It is replaced wholesale by initData and onHiddenChanged, and its size
     * decides both the submit check and which fragment chooseGoods opens.
     */
    var goodsList= mutableListOf<InventoryGoodsBean.ListBean>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shopgoods, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.apply {
            if (arguments!!.getParcelable<ClientBean.ResultBean>("client") != null) {
                val userSn = arguments!!.getParcelable<ClientBean.ResultBean>("client")?.user_sn
                this@ShopGoodsFragment.userSn = userSn!!
                requireView().findViewById<CellView>(R.id.cv_inreport_selectclient).setValue(arguments?.getParcelable<ClientBean.ResultBean?>("client")?.user_name)
            }
            if (arguments?.getString("signin_id") != null) {
                signin_id = arguments?.getString("signin_id")

            }
            if (arguments?.getString("record_sn") != null) {
                record_sn = arguments?.getString("record_sn")!!
            }
        }

        inactivity = activity as ShopGoodsActivity
        // Only overwrite the activity's user_sn when a client came in the arguments, so an
        // existing value is not cleared with an empty string.
        if (!TextUtils.isEmpty(userSn)) inactivity.user_sn = userSn
        if (TextUtils.isEmpty(record_sn)) {
            requireView().findViewById<TextView>(R.id.tv_title).text = "铺货上报"
        } else {
            requireView().findViewById<TextView>(R.id.tv_title).text = "修改铺货上报"
        }
        // initRv must run before initData, because initData's callback calls notifyDataSetChanged
        // on the lateinit adapter.
        initRv()
        initClick()

        if (!TextUtils.isEmpty(record_sn)) {
            initData()
        }

    }

    private fun initData() {
        val map = HashMap<String, Any>()
        map["record_sn"] = record_sn

        inactivity.vm.shopReportDetailForUpdate(map).observe(requireActivity(), LoadingObserver(requireContext(), true, {
            // The detail call returns a list, and only its first element is used; an empty list
            // leaves the form untouched.
            val info = it.firstOrNull() ?: return@LoadingObserver
            requireView().findViewById<CellView>(R.id.cv_inreport_selectclient).setValue(info.user_name)
            requireView().findViewById<LinearLayout>(R.id.ll_goods).visibility = View.VISIBLE
            // alllist is cleared before the mapped goods are added, so it mirrors goodsList
            // instead of accumulating entries.
            inactivity.alllist.clear()
            goodsList=info.goodsDetails?.map {
                val bean = InventoryGoodsBean.ListBean().apply {
                    goods_name = it.goods_name
                    goods_barcode = it.goods_barcode
                    ex_factory = it.ex_factory!!
                    goods_id = it.good_id!!
                    pic_url = it.pic_url!!
                    setUnitList(it.unitDetails?.map {
                        InventoryGoodsBean.ListBean.UnitListBean().apply {
                            good_num = it.good_num.toString()
                            // A unit's count in base units is its price divided by the goods' base
                            // price, truncated to Int; for example 24 and 2 give 12. setGoodsView
                            // multiplies by this value.
                            unit_num = (it.ex_factory!!.div(ex_factory)).toInt()
                            unit_default = it.unit_default.toString()
                            unit_name=it.good_unit
                        }
                    })
                }
                bean
            }!!.toMutableList()
            inactivity.alllist.addAll(goodsList)

            setGoodsView()

            if (!TextUtils.isEmpty(info.pic_url)) {
                // The record stores its images as one comma-separated string, which is split and
                // appended to the grid's list.
                var split = info.pic_url?.split(",")?.toMutableList()!!
                datas.addAll(split)
                adapter.notifyDataSetChanged()
            }

            requireView().findViewById<EditText>(R.id.et_inventoryreprot).setText(info.remarks)
            userSn= info.user_sn!!
            inactivity.user_sn = userSn

        }))
    }


    private fun initRv() {
        adapter = ImageAdapter(this, datas)
        adapter.placeHolderImgRes = R.drawable.img_add
        // Images are laid out five per row.
        requireView().findViewById<RecyclerView>(R.id.rv_img).layoutManager = GridLayoutManager(activity, 5)
        requireView().findViewById<RecyclerView>(R.id.rv_img).adapter = adapter
    }

    private fun initClick() {
        requireView().findViewById<CellView>(R.id.cv_inreport_selectclient).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (!TextUtils.isEmpty(signin_id)) return
                // Request code 10001 is matched in onActivityResult, which applies the chosen
                // client.
                val clientManagerBean = ClientManagerBean("选择客户", 7, BaseUrlConst.CLIENTNEAR)
                ARouter.getInstance().build("/client/ClientListActivity")
                        .withInt("flag", 1)
                        .withParcelable("clientManagerBean", clientManagerBean)
                        .navigation(requireActivity(), 10001)

            }

        })

        requireView().findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                inactivity.finish()
            }

        })

        requireView().findViewById<TextView>(R.id.tv_inven_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (userSn == "") {
                    ToastUtils.showShort("请选择客户")
                    return
                }
                // goodsList, not alllist, decides whether there are goods to submit.
                if (goodsList.size==0) {
                    ToastUtils.showShort("请选择商品")
                    return
                }
                submit()

            }

        })

        requireView().findViewById<TextView>(R.id.tv_inventory_scanner).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The scanner screen gets the activity's current user_sn, so a client should be
                // chosen first.
                inactivity.startActivity(Intent(inactivity, InvenReportScanZxingActivity::class.java)
                        .putExtra("user_sn",inactivity.user_sn))
            }

        })

        requireView().findViewById<TextView>(R.id.tv_inventory_choosegoods).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                chooseGoods()


            }

        })

        requireView().findViewById<TextView>(R.id.tv_inventory_allgoods).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                chooseGoods()


            }

        })

        requireView().findViewById<ImageView>(R.id.iv_voice).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                MyUtils.vioceInput(activity, object : OnConfirmListener<String> {
                    override fun onConfirm(t: String) {
                        // Recognized speech is appended to the remarks already typed instead of
                        // replacing them.
                        requireView().findViewById<EditText>(R.id.et_inventoryreprot).setText(requireView().findViewById<EditText>(R.id.et_inventoryreprot).text.toString() + t)
                    }
                })
            }

        })
    }

    /**
     * With no goods yet, it opens fragment index 1 with an empty alllist; otherwise it opens index
     * 3 with the current list. Each index opened is appended to the activity's indexlist.
     */
    private fun chooseGoods() {
        if (TextUtils.isEmpty(userSn)) {
            ToastUtils.showShort("请选择客户")
            return
        }
        if (goodsList.size==0) {
            inactivity.switchFragment(1, Bundle())
            inactivity.alllist.clear()
            inactivity.indexlist.add(1)

        } else {
            inactivity.switchFragment(3, Bundle())
            inactivity.indexlist.add(3)
        }

    }


    private fun submit() {
        val map = HashMap<String, Any?>()
        val remarks = requireView().findViewById<EditText>(R.id.et_inventoryreprot).text.toString()




        map["user_sn"] = userSn
        map["stockGoodsList"] = goodsList
        map["signin_id"] = signin_id
        map["record_sn"] = record_sn
        //图片
        if (datas.size > 0) {
            val path = datas.reduce { acc, s -> acc + "," + s }
                    .replace("http://img.example/", "")
            map["pic_url"] = path
        }
        // toString never yields null, so remarks is always sent, possibly as an empty string.
        remarks?.apply {
            map["remarks"] = remarks
        }

        // An empty record_sn creates a new report, otherwise the existing one is updated. Both
        // finish the activity on success.
        if (TextUtils.isEmpty(record_sn)) {
            inactivity.vm.submitShopGoods(map).observe(this, LoadingObserver(requireContext(), true, {
                ToastUtils.showShort("铺货上报成功")
                inactivity.finish()

            }))
        } else {
            inactivity.vm.updateShopRecord(map).observe(this, LoadingObserver(requireContext(), true, {
                ToastUtils.showShort("修改铺货上报成功")
                inactivity.finish()

            }))
        }

    }


    //选图和选择客户结果回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("aaaa", "-onActivityResult(InvenReportFragment.kt:156)>>" + "1233")

        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    var files = PictureSelector.obtainMultipleResult(data)
                    val paths = files.map { MyUtils.getPath(it) }
                    // Picked images are uploaded first, and only the strings the upload returns
                    // are added to the grid.
                    UploadUtils.uploadImg(context, paths, object : OnConfirmListener<List<String>> {
                        override fun onConfirm(t: List<String>) {
                            datas.addAll(t)
                            adapter.notifyDataSetChanged()
                        }
                    })

                }
                10001 -> {
                    // The returned "info" parcelable is converted through Gson into a
                    // ClientBean.ResultBean before it is applied.
                    val bean = BaseUtils.gsonTrans(data?.getParcelableExtra<Parcelable>("info")!!, ClientBean.ResultBean::class.java)
                    Log.e("aaaa", "-onActivityResult(InvenReportFragment.kt:168)>>" + bean)
                    setClientInfo(bean)
                }

            }

        }
    }

    /**
     * The fragment's userSn and the activity's user_sn are updated together, because the scanner
     * and the goods screens read the activity's copy.
     */
    fun setClientInfo(result: ClientBean.ResultBean) {
        requireView().findViewById<CellView>(R.id.cv_inreport_selectclient).setValue(result.user_name)
        Log.e("aaaa", "-onActivityResult(InventoryReprotActivity.kt:66)>>" + result.user_name)
        userSn = result.user_sn
        inactivity.user_sn=result.user_sn
    }


    /**
     * This runs on both hide and show. Whenever the arguments hold "goodslist", that list replaces
     * goodsList and the activity's alllist, so a list left in the arguments is applied again on
     * each change.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (arguments?.getParcelableArrayList<InventoryGoodsBean.ListBean>("goodslist") != null) {
            //不为空
            goodsList = (arguments?.getParcelableArrayList("goodslist"))!!

            Log.e("aaaa", "-onHiddenChanged(InvenReportFragment.kt:186)>>" + goodsList.size)

            inactivity.alllist.clear()
            inactivity.alllist.addAll(goodsList!!)
            setGoodsView()

        }
    }

    /**
     * The total is the sum over goods of ex_factory × Σ(unit_num × good_num), with a blank
     * good_num counted as 0. For example, ex_factory 2.0 with units (1, "3") and (12, "2") gives
     * 2.0 × (3 + 24) = 54.0, shown as "¥ 54.0".
     */
    private fun setGoodsView() {
        if (inactivity.alllist.size > 0) {
            // The adapter is attached again on every call, then fed the activity's shared alllist,
            // not goodsList.
            requireView().findViewById<RecyclerView>(R.id.rv_invnetory_goods).adapter = mAdapter
            mAdapter.setNewData(inactivity.alllist)
            val moneylist = inactivity.alllist.map {
                val ex_factory = it.ex_factory
                val unitList = it.unitList
                val map = unitList.map {
                    val num = it.unit_num * if (TextUtils.isEmpty(it.good_num)) 0 else it.good_num.toInt()
                    num.toDouble()
                }

                val singleMoney = map.reduce { acc, d -> d + acc }
                val allMoney = ex_factory * singleMoney
                allMoney
            }

            val reduce = moneylist.reduce { acc, d -> acc + d }
            requireView().findViewById<TextView>(R.id.tv_inventory_money).text = "¥ " + reduce


            requireView().findViewById<LinearLayout>(R.id.ll_goods).visibility = View.VISIBLE

        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_goods).visibility = View.VISIBLE
        }

    }
}
