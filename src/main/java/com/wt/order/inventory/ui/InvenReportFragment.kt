/*
 * Lets the user create or edit a stock report by picking a client, choosing or scanning goods,
 * attaching photos and a remark, then submitting. It works inside InventoryReprotActivity and
 * shares that activity's alllist goods list, user_sn, view model and loading dialog. It also asks
 * the activity to switch to other fragments for goods selection. A non-empty record_sn puts the
 * screen in edit mode: it loads the existing report and later sends an update instead of a new
 * submission. Client choice and photos come back through onActivityResult, and chosen goods arrive
 * through the arguments read in onHiddenChanged.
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
import com.wt.order.inventory.InventoryViewModel
import com.wt.order.inventory.adapter.InventoryGoodsAdapter
import com.wt.order.inventory.bean.InventoryGoodsBean

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class InvenReportFragment :
    Fragment() {
    /**
     * Host activity, set in onViewCreated; the cast requires the fragment to sit in
     * InventoryReprotActivity.
     */
    lateinit var inactivity: InventoryReprotActivity;
    lateinit var adapter: ImageAdapter;
    /**
     * Set once a record_sn is found; it makes submit call updateStockRecord instead of
     * submitInven.
     */
    var isUpdate = false;
    lateinit var mAdapter: InventoryGoodsAdapter;
    /**
     * When present, the caller has fixed the client, and the client picker does nothing.
     */
    var signin_id: String? = null;
    /**
     * Uploaded image URLs; the same list instance backs the image grid, so adding to it and then
     * notifying refreshes the photos.
     */
    var datas: MutableList<String> = arrayListOf<String>();
    /**
     * Selected client; it is kept in step with inactivity.user_sn, which is what the scanner
     * screen receives.
     */
    var userSn = "";
    /**
     * Goods held by this fragment; submit checks only its size, while the list actually sent is
     * inactivity.alllist.
     */
    var goodsList = mutableListOf<InventoryGoodsBean.ListBean>();
    var vm = InventoryViewModel();
    var record_sn: String? = "";


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_inventoryreport, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inactivity = activity as InventoryReprotActivity

        // A passed-in client fills the client cell and both copies of user_sn right away.
        if (arguments != null) {
            if (getArguments()?.getParcelable<ClientBean.ResultBean>("client") != null) {
                val client: ClientBean.ResultBean = arguments!!.getParcelable("client")!!;
                userSn = client.user_sn;
                inactivity.user_sn = client.user_sn;
                requireView().findViewById<CellView>(R.id.cv_inreport_selectclient)
                    .setValue(arguments?.getParcelable<ClientBean.ResultBean>("client")?.user_name);
            }
            if (getArguments()?.getString("signin_id") != null)
                signin_id = arguments?.getString("signin_id");
        }
        initRv();
        initClick();

        // A record_sn already set on the field wins over the one in arguments.
        if (TextUtils.isEmpty(record_sn)) {

            record_sn = arguments?.getString("record_sn");
        }


        // Views and adapters are set up before this point because initData writes into them.
        if (!TextUtils.isEmpty(record_sn)) {
            isUpdate = true;
            requireView().findViewById<TextView>(R.id.tv_title).text ="修改库存上报"
            initData();
        }else
            requireView().findViewById<TextView>(R.id.tv_title).text = "库存上报";

    }

    private fun initData() {
        if (!TextUtils.isEmpty(record_sn)) {
            val hashMap = HashMap<String, Any?>();
            hashMap["record_sn"] = record_sn;
            vm.stockReportDetail(hashMap)
                .observe(
                    requireActivity(),
                    LoadingObserver(requireContext(), true, {
                        // Only the first record is used, and an empty result is ignored.
                        val inventoryUpdateBean = it.firstOrNull() ?: return@LoadingObserver;
                        requireView().findViewById<CellView>(R.id.cv_inreport_selectclient)
                            .setValue(inventoryUpdateBean.user_name);
                        requireView().findViewById<LinearLayout>(R.id.ll_goods).visibility = View.VISIBLE
                        // The shared list is cleared and refilled with the converted goods, so the
                        // total and the submitted list reflect the loaded record.
                        inactivity.alllist.clear()
                        goodsList = inventoryUpdateBean.goodsDetails?.map {
                            InventoryGoodsBean.ListBean().apply {
                                    goods_name = it.goods_name
                                    goods_barcode = it.goods_barcode
                                    ex_factory = it.ex_factory!!
                                    goods_id = it.good_id!!
                                    pic_url = it.pic_url!!
                                unitList = it.unitDetails?.map {
                                        InventoryGoodsBean.ListBean.UnitListBean().apply {
                                            good_num = it.good_num.toString()
                                            // Each unit's factor is its price divided by the
                                            // goods' base price, truncated: a 24.0 unit on a 2.0
                                            // goods gives 12.
                                            unit_num = (it.ex_factory!!.toDouble() / ex_factory.toDouble()).toInt()
                                            unit_default = it.unit_default.toString()
                                            unit_name = it.good_unit
                                        }
                                    }
                                }
                        } as MutableList<InventoryGoodsBean.ListBean>
                        inactivity.alllist.addAll(goodsList)
                        setGoodsView()
                        if (!TextUtils.isEmpty(inventoryUpdateBean.pic_url))
                            // Existing photo URLs are appended after any already in datas.
                            datas.addAll(inventoryUpdateBean.pic_url!!.split(","))
                        adapter.notifyDataSetChanged()
                        requireView().findViewById<EditText>(R.id.et_inventoryreprot).setText(inventoryUpdateBean.remarks)
                        userSn = inventoryUpdateBean.user_sn!!
                        inactivity.user_sn = userSn
                    })
                )
        }
    }

    private fun initRv() {


        // The image grid shows five columns, with img_add as the placeholder tile.
        adapter = ImageAdapter(this, datas)
        adapter.setPlaceHolderImgRes(R.drawable.img_add)
        requireView().findViewById<RecyclerView>(R.id.rv_img).layoutManager =
            GridLayoutManager(requireActivity(), 5)
        requireView().findViewById<RecyclerView>(R.id.rv_img)
            .adapter = adapter


        mAdapter = InventoryGoodsAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_invnetory_goods)
            .adapter = mAdapter;

    }


    private fun initClick() {
        //选择客户
        requireView().findViewById<CellView>(R.id.cv_inreport_selectclient)
            .setOnClickListener {
                if (!TextUtils.isEmpty(signin_id))
                    return@setOnClickListener;
                // Opens the client list for a result with request code 10001, which
                // onActivityResult handles.
                val clientBean = ClientManagerBean("选择客户", 7, BaseUrlConst.CLIENTNEAR);
                ARouter.getInstance().build("/client/ClientListActivity")
                    .withInt("flag", 1)
                    .withBoolean("location", true)
                    .withParcelable("clientManagerBean", clientBean)
                    .navigation(requireActivity(), 10001)
            }
        //返回
        requireView().findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener {
            // Closing finishes the host activity, not just this fragment.
            inactivity.finish();
        }
        //提交
        requireView().findViewById<TextView>(R.id.tv_inven_submit).setOnClickListener {
            // Submission needs a client and at least one goods item; otherwise a toast names what
            // is missing.
            if (userSn == "") {
                ToastUtils.showShort("请选择客户");
                return@setOnClickListener;
            }
            if (goodsList.size == 0) {
                ToastUtils.showShort("请选择商品");
                return@setOnClickListener;
            }
            submit();
        }
        //扫一扫
        requireView().findViewById<TextView>(R.id.tv_inventory_scanner).setOnClickListener {

            if (userSn == "") {
                ToastUtils.showShort("请选择客户");
                return@setOnClickListener;
            }
            // Passes the activity's user_sn, which is set alongside userSn.
            inactivity.startActivity(
                Intent(
                    inactivity, InvenReportScanZxingActivity::class.java
                ).putExtra("user_sn", inactivity.user_sn)
            )
        }
        //选择商品
        requireView().findViewById<TextView>(R.id.tv_inventory_choosegoods).setOnClickListener {
            chooseGoods();
        }
        requireView().findViewById<TextView>(R.id.tv_inventory_allgoods)
            .setOnClickListener {
                chooseGoods();
            }
        //语音
        requireView().findViewById<ImageView>(R.id.iv_voice).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // Recognised speech is appended to the existing remark text rather than replacing
                // it.
                MyUtils.vioceInput(requireActivity(),object :OnConfirmListener<String>{
                    override fun onConfirm(data: String) {
                        requireView().findViewById<EditText>(R.id.et_inventoryreprot)
                            .setText(requireView().findViewById<EditText>(R.id.et_inventoryreprot)
                                .text.toString() + data)
                    }
                })
            }
        })
    }

    private fun chooseGoods() {
        if (TextUtils.isEmpty(userSn)) {
            ToastUtils.showShort("请选择客户");
            return;
        }
        // With no goods yet, the activity switches to fragment 1 and the shared list is reset;
        // otherwise it switches to fragment 3 to show the current goods. The chosen index is added
        // to indexlist either way.
        if (goodsList.size == 0) {
            inactivity.switchFragment(1, Bundle())
            inactivity.alllist.clear();
            inactivity.indexlist.add(1);
        } else {
            inactivity.switchFragment(3, Bundle())
            inactivity.indexlist.add(3);
        }

    }

    private fun submit() {
        inactivity.loadingDialog.show();
        val hashMap = HashMap<String, Any?>();
        val remarks = requireView().findViewById<EditText>(R.id.et_inventoryreprot).text.toString();
        hashMap["user_sn"] = userSn;
        hashMap["stockGoodsList"] = inactivity.alllist;
        hashMap["signin_id"] = signin_id;
        hashMap["record_sn"] = record_sn;
        if (datas.size > 0) {
            // Joins photo URLs with commas and skips empty entries after the first: ["a", "", "b"]
            // gives "a,b".
            hashMap["pic_url"] = datas.reduce { acc, s ->
                acc + (if (TextUtils.isEmpty(s)) "" else ("," + s))
            }
        }
        if (remarks != null)
            hashMap["remarks"] = remarks;
        // Edit mode posts the update and new reports use submitInven; both close the activity on
        // success.
        if (isUpdate) {
            inactivity.vm.updateStockRecord(hashMap).observe(
                this, LoadingObserver(
                    requireActivity(), true,
                    {
                        ToastUtils.showShort("修改库存上报成功");
                        inactivity.finish();
                    })
            )
        } else

            inactivity.vm.submitInven(hashMap).observe(
                this, LoadingObserver(
                    requireContext(),
                    true,
                    {
                        inactivity.loadingDialog?.dismiss()
                        ToastUtils.showShort("库存上报成功");
                        inactivity.finish();
                    })
            )
    }

    companion object {
        @JvmStatic
        fun newInstance(): InvenReportFragment {
            val fragment =
                InvenReportFragment()

            return fragment
        }


    }

    /**
     * Two request codes are handled, and only when the result is RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        Log.e("aaaa", "-onActivityResult(InvenReportFragment.kt:156)>>1233")
        if (resultCode == Activity.RESULT_OK) {
            //图片选择结果
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                val obtainMultipleResult =
                    PictureSelector.obtainMultipleResult(data);
                // Picked images are turned into local paths and uploaded, and the returned URLs
                // are appended to the grid.
                val paths = obtainMultipleResult.map { MyUtils.getPath(it) };
                UploadUtils.uploadImg(context,paths,object :OnConfirmListener<List<String>>{
                    override fun onConfirm(data: List<String>) {
                        datas.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                })
            }
            if (requestCode == 10001) {
                // The returned parcelable is converted through Gson into a ClientBean.ResultBean
                // before it is applied.
                val client = BaseUtils.gsonTrans(
                    data?.getParcelableExtra<Parcelable>("info")!!,
                    ClientBean.ResultBean::class.java
                )
                Log.e("aaaa", "-onActivityResult(InvenReportFragment.kt:168)>>" + client)
                setClientInfo(client);
            }
        }


    }

    /**
     * Shows the client name and updates both the fragment's and the activity's user_sn.
     */
    fun setClientInfo(result: ClientBean.ResultBean) {
        requireView().findViewById<CellView>(R.id.cv_inreport_selectclient)
            .setValue(result.user_name);
        Log.e("aaaa", "-onActivityResult(InventoryReprotActivity.kt:66)>>" + result.user_name)
        userSn = result.user_sn;
        inactivity.user_sn = result.user_sn;
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When a goodslist argument is present, it replaces both goodsList and the shared list;
        // this check runs whenever the fragment is shown or hidden.
        if (arguments?.getParcelableArrayList<InventoryGoodsBean.ListBean>("goodslist") != null) {
            goodsList =
                arguments?.getParcelableArrayList<InventoryGoodsBean.ListBean>("goodslist")!!
            Log.e("aaaa", "-onHiddenChanged(InvenReportFragment.kt:186)>>" + goodsList.size)

            inactivity.alllist.clear();
            inactivity.alllist.addAll(goodsList)
            setGoodsView();
        }
    }

    /**
     * Fills the goods list and the total from the shared list; the goods section stays visible in
     * both branches.
     */
    private fun setGoodsView() {
        if (inactivity.alllist.size > 0) {
            mAdapter.setNewData(inactivity.alllist);
            //合计：出厂价 × 各单位数量之和
            val sum =
                inactivity.alllist.map { it.ex_factory.toDouble() * it.unitList.map { it.unit_num * (if(TextUtils.isEmpty(it.good_num))0 else it.good_num.toInt()) }.reduce{acc,i->acc+i} }
                    .reduce { acc, fl -> acc + fl }
            requireView().findViewById<TextView>(R.id.tv_inventory_money).text = "¥ " + sum
            requireView().findViewById<LinearLayout>(R.id.ll_goods).visibility = View.VISIBLE
        } else {
            mAdapter.setNewData(null);
            requireView().findViewById<LinearLayout>(R.id.ll_goods).visibility = View.VISIBLE
        }
    }
}
