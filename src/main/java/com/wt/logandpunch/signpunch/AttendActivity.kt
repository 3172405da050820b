/*
 * Runs the attendance punch screen: it shows the user's header details and a list of attendance
 * rules with their punch records, decides from a server status whether the user may punch by
 * location or WiFi, and submits the punch. onResume gathers WiFi data, starts the location
 * permission flow and assigns vm.param, while the stateResult observer stores a status code in
 * state and switches the address and WiFi rows. A click on the punch area reads state, enforces a
 * 15-second gap, and then either opens the camera or calls punch directly; the photo path
 * continues in onActivityResult. The shared flag punchStatue stops onResume from reloading while a
 * punch is in progress, and the success popup's dismiss listener ends that cycle.
 */
package com.wt.logandpunch.signpunch

import com.luck.picture.lib.config.PictureConfig
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.luck.picture.lib.PictureSelector
import com.tbruyelle.rxpermissions2.RxPermissions
import com.wt.base_library.base.BasActivity
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.retrofit.Status
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.utils.start
import com.wt.base_library.utils.LocationUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.PictureUtils
import com.wt.base_library.utils.UploadUtils
import com.wt.base_library.utils.WifiUtils
import com.wt.logandpunch.adapter.AttendAdapter
import com.wt.logandpunch.bean.AttendBean
import com.wt.logandpunch.model_log.R
import com.wt.logandpunch.view.PunchDialog
import com.wt.logandpunch.view.PunchSuccessPop

import java.util.Timer

import kotlinx.android.synthetic.main.activity_attend.*

import razerdp.basepopup.BasePopupWindow
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig
import razerdp.widget.QuickPopup

/**
 * Fields carry state across the permission, location, camera, upload and timer callbacks, and each
 * of those helper objects receives this activity as its constructor argument.
 */
class AttendActivity : BasActivity() {
    /**
     * Context reference to this activity, used when loading the head image.
     */
    var instace: Context = this

    /*定时器*/
    var tim: Timer = Timer()

    /**
     * Built directly in initVM, before any observer is attached to its LiveData.
     */
    lateinit var vm: AttendViewModel
    lateinit var attendAdapter: AttendAdapter
    /*
        0 该用户未被授权任何wifi地址和考勤地址
        1 用户被授权考勤地址 为其在指定的考勤地址范围内
        2 用户被授权考勤地址 不在其考勤地址范围内
        3 用户被授权wifi地址 为其在指定的wifi考勤地址
        4 用户被授权wifi地址 不在指定的wifi考勤地址
    */
    var state: Int = -1
    /*状态下的一些参数*/
    var stateParams: HashMap<String, Any> = HashMap()
    /*拍照打卡：0 拍照 1 不拍照*/
    var isPhoto: Int = 1
    /*打卡的参数*/
    var attendParams: HashMap<String, Any> = HashMap()
    /**
     * Starts false, so the first onResume loads WiFi, location and state.
     */
    var punchStatue: Boolean = false

    /**
     * Read when status 1 arrives to build the in-range address text; as lateinit properties they
     * must be assigned before then, or the read throws UninitializedPropertyAccessException.
     */
    lateinit var street: String
    lateinit var city: String
    lateinit var district: String

    lateinit var punchSuccessPop: PunchSuccessPop
    lateinit var punchDetailDialog: PunchDialog
    /**
     * All three are built once in initPop; noPunch is built only on API 21 and above.
     */
    lateinit var noPunch: QuickPopup

    /**
     * Time of the last successful punch in milliseconds; starting at 0 means the first click
     * always passes the 15-second gap check.
     */
    var lastPunchTime: Long = 0

    /**
     * Both are replaced on every popTimeShow call; the success popup's dismiss listener removes
     * the current runnable from the current handler.
     */
    lateinit var runnable: Runnable
    lateinit var handler: Handler

    override fun initLayout(): Int {
        return R.layout.activity_attend
    }

    /**
     * Fills the static header, starts the one-second timer, then wires the view model, popups,
     * list and clicks; later reloads come from onResume.
     */
    override fun initView() {
        initToolBar("考勤打卡", "打卡记录", View.OnClickListener {
            startActivity(AttendRecordActivity::class.java)
        })

        val userInfo = MyUtils.getUserInfo()

        //头像
        GlideUtils.loadCircleImageViewHead(instace, "http://img.attendance.example/" + userInfo.head_appear, iv_attend_head)
        //名字
        tv_attend_name.text = userInfo.cust_name
        //部门
        tv_attent_department.text = userInfo.department
        //时间
        tv_attend_time.text = DateUtils.getToday("yyyy年MM月dd日")

        // Delay 0 and period 1000 ms, so the first run is immediate and then it runs every second
        // until tim.cancel().
        tim.schedule(AttendTimerTask(this), 0, 1000)

        initVM()
        initPop()
        initRv()
        initClick()

    }

    /**
     * Shows the success popup and closes it after a countdown driven by reposting the same
     * runnable.
     */
    fun popTimeShow() {
        punchSuccessPop.showPopupWindow()
        //使用Handler的postDelayed实现延时执行
        handler = Handler()
        //时间到了自动执行里面的业务逻辑
        var count: Int = 5
        // Worked count: the runs at about 1 to 5 seconds lower count from 5 to 0 and each reposts
        // itself; the run at about 6 seconds sees 0 and dismisses, so the popup stays about six
        // seconds unless it is closed earlier.
        runnable = Runnable {

            //这里处理需要延时的逻辑代码

            if (count > 0) {
                count--
                handler.postDelayed(runnable, 1000)
            } else {
                punchSuccessPop.dismiss()
            }


        }
        handler.postDelayed(runnable, 1000)
    }

    /**
     * stateParams is cleared first, so a lost WiFi connection leaves no old name for the status-3
     * view.
     */
    private fun initWifi() {
        //携带wifi状态
        stateParams.clear()
        if (NetworkUtils.isWifiConnected()) {
            // checkWifi runs before netName and netMac are read; the lines below take whatever
            // values it leaves in those properties.
            WifiUtils.checkWifi(this)
            // Surrounding double quotes are stripped, so a name reported as "Office" in quotes is
            // shown and sent as Office.
            stateParams["wifiname"] = WifiUtils.netName.replace("\"", "")
            stateParams["wifimac"] = WifiUtils.netMac

            attendParams["punchWifiName"] = WifiUtils.netName.replace("\"", "")
            attendParams["punchWifiMac"] = WifiUtils.netMac
        }
    }

    /**
     * Location work begins with the GPS and permission check in requestPermission.
     */
    private fun initLocation() {
        requestPermission()
    }


    private fun initClick() {
        tv_attend_readdress.setOnClickListener {
            startActivity(Intent(this, AttendDetailActivity::class.java).putExtra("isPhoto", isPhoto))
        }

        tv_attend_towifi.setOnClickListener {
            WifiUtils.goToWifi(this)
        }

        ll_attend.setOnClickListener {
            Log.e("aaaa", "initClick(AttendActivity.kt:133)-->>" + state)
            // state stays -1 until the first stateResult arrives, so clicks before that do
            // nothing.
            if (state == -1) {
                return@setOnClickListener
            }

            // Only 1 (inside the attendance address) and 3 (on an authorised WiFi) allow a punch;
            // 0, 2 and 4 open the detail screen instead.
            if (state == 1 || state == 3) {
                //两次打卡间隔小于15秒时不允许打卡
                if ((System.currentTimeMillis() - lastPunchTime) / 1000 < 15) {
                    // The gap is compared in whole seconds by integer division: 14900 ms gives 14
                    // and is blocked, while 15000 ms gives 15 and is allowed.
                    noPunch.showPopupWindow()
                } else {
                    // While this flag is true, onResume skips reloading WiFi, location and state.
                    // Returning from the camera therefore does not reset the screen. The success
                    // popup's dismiss listener, a cancelled photo or a failed punch sets it back
                    // to false.
                    punchStatue = true
                    // isPhoto 0 means a photo is required, and the chosen image is handled in
                    // onActivityResult; otherwise the punch is sent right away.
                    if (isPhoto == 0) {
                        PictureUtils.takePhoto(this, true)
                    } else {
                        punch()
                    }
                }
            } else {
                startActivity(Intent(this, AttendDetailActivity::class.java).putExtra("isPhoto", isPhoto))
            }
        }
    }

    /**
     * Each call adds a new observer to what getPunchRes returns: LOADING shows the loader; SUCCESS
     * with status 1 records the time and shows the success popup; any other status or an ERROR
     * clears punchStatue so the next onResume reloads the screen.
     */
    internal fun punch() {
        vm.getPunchRes(attendParams).observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    hideLoad()
                    if (it.data?.status == 1) {
                        Log.e("aaaa", "punch(AttendActivity.kt:168)-->>+ SUCCESS(")
                        lastPunchTime = System.currentTimeMillis()
                        //时间
                        val entries = ("" + it.data?.data).split("=").toTypedArray()
                        // Worked example: text "{k=X 08:30:15}" splits on = to give "X 08:30:15}",
                        // loses its braces, splits on space to give "08:30:15" and is cut before
                        // the last colon to "08:30"; any missing piece yields null for setTime.
                        val timeStr = entries.getOrNull(1)?.replace("{", "")?.replace("}", "")?.split(" ")?.getOrNull(1)?.substringBeforeLast(":")
                        punchSuccessPop.setTime(timeStr)
                        //弹出
                        popTimeShow()
                    } else {
                        punchStatue = false
                        // Status 4001 logs the user out; other codes show the server message.
                        if (it.data?.status == 4001) {
                            MyUtils.exitlogin(this,false)
                        }else{
                            toast(it.data?.msg!!)
                        }
                    }
                }
                Status.ERROR -> {
                    hideLoad()
                    punchStatue = false
                    Log.e("aaaa", "punch(AttendActivity.kt:168)-->>+ error(")
                    showFailePop()
                }
                Status.LOADING -> {
                    showLoad("")
                }
            }
        })
    }

    private fun initVM() {
        vm = AttendViewModel()

        vm.attentList.observe(this, LoadingObserver(this, false, {
            // The photo requirement takes effect only after this result arrives; until then the
            // default 1 means no photo.
            isPhoto = it.result?.isPhoto!!

            // Flattens each rule and then its records into one list, e.g. rules with 2 and 0
            // records give [rule1, record, record, rule2].
            val data: MutableList<MultiItemEntity> = mutableListOf()
            if (it!!.result!!.crmAttendList.size != 0) {
                Log.e("aaaa", "initVM(AttendActivity.kt:212)-->>" + 1)
                it!!.result!!.crmAttendList.forEach { bean ->
                    data.add(bean)
                    if (bean.record != null)
                        if (bean.record.size > 0)
                            bean.record.forEach { bean1 ->
                                data.add(bean1)
                            }
                }
                attendAdapter.setNewData(data)
                if (attendAdapter.data.size > 0) {
                    Log.e("aaaa", "initVM(AttendActivity.kt:234)-->>" + "滑动到底部")
                    // Scrolls to the last row, which is the last record of the last rule, or that
                    // rule itself when it has none.
                    rv_attend.scrollToPosition(attendAdapter.data.size - 1)
                }
                attendAdapter.notifyDataSetChanged()

            } else {
                Log.e("aaaa", "initVM(AttendActivity.kt:212)-->>" + 2)
                // The shared toast maker is set to centre gravity and the toastbg background
                // before the short toast is shown.
                ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
                ToastUtils.getDefaultMaker().setBgResource(R.drawable.toastbg)
                ToastUtils.showShort("")
            }
        }))

        // The same assignment is repeated in onResume and when the success popup closes.
        vm.param.value = ""

        /*
         0 该用户未被授权任何wifi地址和考勤地址
         1 用户被授权考勤地址 为其在指定的考勤地址范围内
         2 用户被授权考勤地址 不在其考勤地址范围内
         3 用户被授权wifi地址 为其在指定的wifi考勤地址
         4 用户被授权wifi地址 不在指定的wifi考勤地址
        **/
        vm.stateResult.observe(this, LoadingObserver(this, false, {
            Log.e("aaaa", "-initVM(AttendActivity.kt:242)>>" + it["status"].asString)
            // Stored for the click handler; a code outside 0 to 4 is stored but changes no view.
            state = it["status"].asInt
            when (it["status"].asInt) {
                0 -> {
                    //无定位 无 wifi
                    ll_attend_address.visibility = View.INVISIBLE
                    ll_attend_wifi.visibility = View.INVISIBLE
                }
                1 -> {
                    //在考勤地址范围内
                    ll_attend_address.visibility = View.VISIBLE
                    tv_attend_readdress.visibility = View.INVISIBLE
                    ll_attend_wifi.visibility = View.INVISIBLE
                    // Joins district and street with no separator.
                    setLocationOkView("$district$street")

                }
                2 -> {
                    //不在考勤地址范围内
                    ll_attend_address.visibility = View.VISIBLE
                    ll_attend_wifi.visibility = View.INVISIBLE
                    setLocationErrorView()
                }
                3 -> {
                    //在wifi考勤范围内
                    ll_attend_address.visibility = View.INVISIBLE
                    ll_attend_wifi.visibility = View.VISIBLE
                    // The String cast needs the wifiname entry put by initWifi.
                    setWifiOKView(stateParams["wifiname"] as String)
                }
                4 -> {
                    //不在wifi考勤范围内
                    ll_attend_address.visibility = View.INVISIBLE
                    ll_attend_wifi.visibility = View.VISIBLE
                    setWifiErrorView()
                }
            }
        }))

    }

    private fun initPop() {
        punchSuccessPop = PunchSuccessPop(this)
        punchDetailDialog = PunchDialog(this)

        // Closing the success popup, by its countdown or otherwise, ends the punch cycle: it
        // clears the flag, stops the countdown and assigns vm.param again.
        punchSuccessPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                punchStatue = false
                handler.removeCallbacks(runnable)
                vm.param.value = ""
            }
        })


        // Context.getDrawable(int) needs API 21, so noPunch is built only from that level up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            noPunch = QuickPopupBuilder.with(this).contentView(R.layout.punch_again).config(QuickPopupConfig().gravity(Gravity.CENTER).background(context.getDrawable(R.drawable.shape_popbg)).dismissOnOutSideTouch(true))
                    .build()
        }
    }

    private fun initRv() {
        val layoutManager = LinearLayoutManager(this)
        val data: MutableList<MultiItemEntity> = mutableListOf()
        attendAdapter = AttendAdapter(data)

        rv_attend.layoutManager = layoutManager
        rv_attend.adapter = attendAdapter

        // The cast requires the clicked position to hold a RecordBean row.
        attendAdapter.setOnItemChildClickListener { adapter, view, position ->
            punchDetailDialog.showDetail(attendAdapter.data[position] as AttendBean.ResultBean.CrmAttendListBean.RecordBean)
        }
    }

    override fun initData() {

    }

    /**
     * With RESULT_OK on CHOOSE_REQUEST, the first selected item's path is uploaded and
     * AttendUploadConfirm receives the outcome.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("aaaa", "onActivityResult(AttendActivity.kt:329)-->>" + data?.extras)

        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    //所选图片
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val selectFileResult = MyUtils.getPath(selectList[0])
                    UploadUtils.uploadImg(context, selectFileResult, AttendUploadConfirm(this))
                }

            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // onActivityResult runs before onResume, so clearing the flag here on a cancelled
            // photo lets the following onResume reload the screen.
            punchStatue = false
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer thread so AttendTimerTask no longer runs after the screen is gone.
        tim.cancel()
    }

    override fun onResume() {
        super.onResume()
        Log.e("aaaa", "-onResume(AttendActivity.kt:373)>>" + punchStatue)
        if (!punchStatue) {
            // initWifi fills stateParams synchronously before vm.param is assigned below.
            initWifi()
            initLocation()

            vm.param.value = ""
        }

    }

    //定位设为异常定位
    private fun setLocationErrorView() {
        // The error state also reveals tv_attend_readdress, whose click opens the detail screen.
        iv_attend_address.setImageResource(R.drawable.iocn_work_error)
        tv_attend_address.text = "您当前不在考勤范围"
        tv_attend_readdress.visibility = View.VISIBLE
    }

    //定位设为正常定位
    private fun setLocationOkView(location: String) {
        iv_attend_address.setImageResource(R.drawable.iocn_work_right)
        tv_attend_address.text = "您已进入考勤范围: $location"
    }

    //wifi设为异常wifi
    private fun setWifiErrorView() {
        iv_attend_wifi.setImageResource(R.drawable.iocn_work_error)
        tv_attend_wifi.text = "您当前不在WIFI考勤范围"
        // tv_attend_towifi opens the WiFi settings through WifiUtils.goToWifi.
        tv_attend_towifi.visibility = View.VISIBLE
    }

    //wifi设为正常wifi
    private fun setWifiOKView(wifiName: String) {
        iv_attend_wifi.setImageResource(R.drawable.iocn_work_right)
        tv_attend_wifi.text = "您已进入WIFI考勤范围: $wifiName"
        tv_attend_towifi.visibility = View.INVISIBLE
    }

    /**
     * A new popup is built on each ERROR, and its tv_punchagain view is bound to
     * PunchAgainClickListener.
     */
    private fun showFailePop() {
        QuickPopupBuilder.with(this)
                .contentView(R.layout.punch_faile)
                .config(
                        QuickPopupConfig().gravity(Gravity.CENTER)
                                .background(context.getDrawable(R.drawable.shape_popbg))
                                .withClick(R.id.tv_punchagain, PunchAgainClickListener, true)
                ).show()
    }

    /**
     * If location services are off, only the GPS settings prompt is shown and no permission is
     * requested; the next onResume runs this check again.
     */
    private fun requestPermission() {
        if (!LocationUtils.isLocationEnable(this)) {
            LocationUtils.toOpenGps(this)
            return
        }
        val rxPermissions = RxPermissions(this)
        rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(RequestPermissionConsumer(this))
    }

    /**
     * Calls the imported start helper with StartLocationCallback only when both fine and coarse
     * location permissions are granted; otherwise it does nothing.
     */
    internal fun start() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            start(this, StartLocationCallback(this))

        }
    }
}
