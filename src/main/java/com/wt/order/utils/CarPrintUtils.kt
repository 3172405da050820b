/*
 * Lays out and prints a lend or return goods slip on a CPCL printer through PrinterHelper, picking
 * every label by whether type is 1. print estimates each page's height, opens a print area of that
 * height, draws the header, one row per item and the signature footer, then sends the page. The
 * drawing helpers share the currentHeight cursor: each moves it down by the measured height of
 * what it draws, so calls must run top to bottom and the cursor must be zero when a page starts.
 * scale, set from the paper size at the start of print, shrinks every dot value passed through
 * doubleToInt.
 */
package com.wt.order.utils

import android.util.Log
import com.wt.order.carorder.bean.LendDetailResult
import cpcl.PrinterHelper

class CarPrintUtils {
    /**
     * Returns the dots a string needs when wrapped at the given width and font size; the default
     * width is worked out on each call, so it follows whatever scale holds at that moment.
     */
    fun getHeight(size: Int, str: String, x: String = "0",y: String="0", width: Int = doubleToInt(560)): Int {
        return PrinterHelper.getAutLineHeight(x, y, width,size , false, false, str)
    }
    /**
     * Y cursor in dots on the current page; printText, printAutLine and printLine move it down,
     * and print sets it back to 0 after each page is sent.
     */
    var currentHeight = 0
    private val pageSize = 16//超过该商品数时分页打印，每页最多打印的商品数
    /**
     * Ratio of the requested paper size to 80, e.g. a size of 58 gives 0.725.
     */
    var scale = 1.0
    /**
     * Lists longer than pageSize print as several pages, with the header only on the first and the
     * signature only on the last; shorter lists print as one page inside a try whose failures are
     * only logged.
     */
    fun print(goodsBean: LendDetailResult, size: Int = 80) {
        scale = size / 80.0
        // A null list counts as 0 items here and takes the single-page branch.
        if ((goodsBean.lendGoodsList?.size ?: 0) > pageSize) {
            val groups = Tools.splitList(goodsBean.lendGoodsList, pageSize)
            groups.withIndex().forEach {
                //按本页内容的高度设置打印区域
                if (it.index == 0) {
                    // Page height estimate: one header-line height times 11 on the first group, 10
                    // on the last and 5 on middle ones, plus for each item its name wrapped at 280
                    // scaled dots plus 2.2 single lines, truncated per item. The first-group check
                    // runs before the last-group check, so a group that is both gets the
                    // first-page factor.
                    PrinterHelper.printAreaSize(
                        "0",
                        "100", "100", ((getHeight(
                            8,
                            "借货清单"
                        ) * 11) + (it.value.map { (getHeight(
                            8,
                            it.goods_name!!,
                            width = doubleToInt(280)
                        ) + getHeight(8, "测试") * 2.2).toInt() }.reduce { acc: Int, d: Int -> acc + d })).toString(), "1"
                    )
                } else if (it.index == groups.size - 1) {
                    PrinterHelper.printAreaSize(
                        "0",
                        "100", "100", ((getHeight(
                            8,
                            "借货清单"
                        ) * 10) + (it.value.map { (getHeight(
                            8,
                            it.goods_name!!,
                            width = doubleToInt(280)
                        ) + getHeight(8, "测试") * 2.2).toInt() }.reduce { acc: Int, d: Int -> acc + d })).toString(), "1"
                    )
                } else {
                    PrinterHelper.printAreaSize(
                        "0",
                        "100", "100", ((getHeight(
                            8,
                            "借货清单"
                        ) * 5) + (it.value.map { (getHeight(
                            8,
                            it.goods_name!!,
                            width = doubleToInt(280)
                        ) + getHeight(8, "测试") * 2.2).toInt() }.reduce { acc: Int, d: Int -> acc + d }) ).toString(), "1"
                    )
                }
                // Only the first group draws the title, the order fields, the item count line and
                // the column heading before its rows; the title is centred at font 4, then
                // alignment goes back to left.
                if (it.index == 0) {
                    PrinterHelper.PageWidth(doubleToInt(560).toString())
                    PrinterHelper.Align(PrinterHelper.CENTER)
                    printText(4, "0", 0, if (goodsBean.type==1)"借货清单" else "还货清单")
                    PrinterHelper.Align(PrinterHelper.LEFT)
                    printText(8, "0", 30, "${if (goodsBean.type==1)"借货单号" else "还货单号"}：${goodsBean.sn}")
                    printText(8, "0", 5, "${if (goodsBean.type==1)"借货仓库" else "还货仓库"}：${goodsBean.warehouse_name}")
                    printText(8, "0", 5, "${if (goodsBean.type==1)"借货车辆" else "还货车辆"}：${goodsBean.car_sn}")
                    printText(8, "0", 5, "${if (goodsBean.type==1)"借货日期" else "还货日期"}：${goodsBean.lend_date}")
                    printText(
                        8,
                        "0",
                        5,
                        "${if (goodsBean.type==1)"借货人" else "还货人"}：${goodsBean.customer_name}"
                    )
                    printLine(5)
                    printText(8, "0", 0, "${if (goodsBean.type==1)"借货清单" else "还货清单"}：(共：${goodsBean.lendGoodsList?.size}种, ${goodsBean.goods_sum}件)")
                    val head = ArrayList<String>()
                    head.add("名称/条形码")
                    head.add("数量(单位)")
                    printAutLine(
                        8, arrayOf(doubleToInt(80), doubleToInt(360)),
                        arrayOf(doubleToInt(280), doubleToInt(280)),
                        5, head
                    )

                    // Each item is a goods row of name and quantity, followed by its barcode one
                    // line and 10 dots lower.
                    it.value.forEach { result ->
                        val data = ArrayList<String>()
                        data.add(result.goods_name!!)
                        data.add(result.goods_num_str.toString())
                        printAutLine(
                            8,
                            arrayOf(0, doubleToInt(360)),
                            arrayOf(doubleToInt(340), doubleToInt(200)),
                            10,
                            data, true
                        )
                        printText(8, "0", 10, result.goods_barcode!!)
                    }
                } else {

                    it.value.forEach { result ->
                        val data = ArrayList<String>()
                        data.add(result.goods_name!!)
                        data.add(result.goods_num_str.toString())
                        printAutLine(
                            8,
                            arrayOf(0, doubleToInt(360)),
                            arrayOf(doubleToInt(340), doubleToInt(200)),
                            10,
                            data, true
                        )
                        printText(8, "0", 10, result.goods_barcode!!)
                    }
                }

                // The closing rule and the signature label go only on the last group.
                if (it.index == groups.size - 1) {
                    printLine(5)
                    printText(8, "0", 0, "签字")

                }
                // Sends the finished page and zeroes the cursor so the next group starts drawing
                // at the top of its own print area.
                PrinterHelper.papertype_CPCL(0);
                PrinterHelper.Print()
                currentHeight = 0
            }
        } else {
            try {
                // Single-page height: 21 header-line heights plus the same per-item estimate as
                // the paged branch, with an empty list adding 0. A null list makes this expression
                // null, so the !! throws and the catch logs it without printing anything.
                val height = ((getHeight(
                    8,
                    "借货清单"
                ) * 21) + (if (goodsBean.lendGoodsList?.size == 0) 0 else goodsBean.lendGoodsList?.map { (getHeight(
                    8,
                    it.goods_name!!,
                    width = doubleToInt(280)
                ) + getHeight(8, "测试") * 2.2).toInt() }?.reduce { acc: Int, d: Int -> acc + d })!!)
                Log.e("aaaa", "print(PrintUtils.kt:34)-->>" + height.toString())
                val result =
                    PrinterHelper.printAreaSize(
                        "0",
                        "100",
                        "100",
                        height.toString(),
                        "1"
                    )
                PrinterHelper.PageWidth(doubleToInt(560).toString())
                Log.e("aaaa", "print(MainActivity.kt:34)-->>" + result)
                PrinterHelper.Align(PrinterHelper.CENTER)
                printText(4, "0", 0, if (goodsBean.type==1)"借货清单" else "还货清单")
                PrinterHelper.Align(PrinterHelper.LEFT)
                printText(8, "0", 30, "${if (goodsBean.type==1)"借货单号" else "还货单号"}：${goodsBean.sn}")
                printText(8, "0", 5, "${if (goodsBean.type==1)"借货仓库" else "还货仓库"}：${goodsBean.warehouse_name}")
                printText(8, "0", 5, "${if (goodsBean.type==1)"借货车辆" else "还货车辆"}：${goodsBean.car_sn}")
                printText(8, "0", 5, "${if (goodsBean.type==1)"借货日期" else "还货日期"}：${goodsBean.lend_date}")
                printText(8, "0", 5, "${if (goodsBean.type==1)"借货人" else "还货人"}：${goodsBean.customer_name}")
                printLine(5)
                printText(8, "0", 0, "${if (goodsBean.type==1)"借货清单" else "还货清单"}：(共：${goodsBean.lendGoodsList?.size}种, ${goodsBean.goods_sum}件)")
                val head = ArrayList<String>()
                head.add("名称/条形码")
                head.add("数量(单位)")
                printAutLine(
                    8, arrayOf(doubleToInt(80), doubleToInt(360)),
                    arrayOf(doubleToInt(280), doubleToInt(280)),
                    5, head
                )
                goodsBean.lendGoodsList!!.forEach {
                    val data = ArrayList<String>()
                    data.add(it.goods_name!!)
                    data.add(it.goods_num_str.toString())
                    printAutLine(
                        8,
                         arrayOf(0, doubleToInt(360)),
                        arrayOf(doubleToInt(340), doubleToInt(200)),
                        10,
                        data, true
                    )
                    printText(8, "0", 10, it.goods_barcode!!)
                }
                printLine(5)
                printText(8, "0", 0, "签字")
                PrinterHelper.papertype_CPCL(0);
                PrinterHelper.Print()
                currentHeight = 0

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Moves the cursor down by the text's full-width height plus margintop before drawing, so each
     * text lands below the previous one; with nextline false it draws at the current cursor and
     * leaves it unchanged.
     */
    fun printText(size: Int, x: String, margintop: Int, str: String, nextline: Boolean = true) {
        if(nextline){
            currentHeight += getHeight(size, str) + margintop
        }
        Log.e("aaaa","printText(PrintUtils.kt:130)-->>" +currentHeight+str)
        PrinterHelper.Text(
            PrinterHelper.TEXT, size.toString(), "0", x, currentHeight.toString(), str
        )
    }

    /**
     * Draws one row of columns, column i at xs[i] wrapped at width[i]. Goods rows start with a
     * 0.5-thick rule and place later columns against the wrapped height of the first; plain rows
     * put every column one line below the cursor. Columns are found with strs.indexOf, so two
     * equal strings both get the first match's x and width.
     */
    fun printAutLine(size: Int, xs: Array<Int>, width: Array<Int>, margintop: Int, strs: List<String>,isgoods:Boolean = false) {
        if (isgoods) {
            printLine(10, "0.5")
        }
        strs.forEach {
            Log.e("aaaa", "printAutLine(PrintUtils.kt:155)-->>" + currentHeight + it)
            if(isgoods){
                //不是单独的只有第一个参数是点，其余的还是需要以基准点计算
                val current = if (strs.indexOf(it) == 0){
                    val top = currentHeight+margintop
                    Log.e("aaaa", "printAutLine(PrintUtils.kt:159)--000>>$top")
                    top
                }else{
                    // When the first column wraps, later columns drop by half its wrapped height:
                    // with 24-dot lines and a name taking 72 dots, the quantity sits at cursor +
                    // 36 + margintop. This half is measured at font 8 whatever size is passed.
                    if (getHeight(size, strs.first(),width = width.first()) > getHeight(size, "测试")){
                        currentHeight+ (getHeight(8, strs.first(),width = width.first())/2)+margintop
                    }else{
                        currentHeight+margintop
                    }
                }
                Log.e("aaaa", "printAutLine(PrintUtils.kt:180)-->>" + current+"==="+it+"===" + getHeight(size,it,width = width[strs.indexOf(it)]))
                PrinterHelper.AutLine(
                    xs[strs.indexOf(it)].toString(), current.toString(),width[strs.indexOf(it)], size, false, false, it
                )
            }else{
                PrinterHelper.AutLine(
                    xs[strs.indexOf(it)].toString(), (currentHeight + getHeight(size, "测试") + margintop).toString(),width[strs.indexOf(it)], size, false, false, it
                )
            }
        }
        if (isgoods) {
            //因为判断只取了一个值的，所以在第一个参数有折叠的情况下，需要重新校正下Y坐标
            if (getHeight(8, strs.first(),width = width.first()) > getHeight(8, "测试")){
                // Only the extra lines of the wrapped first column plus margintop are added,
                // because the barcode text that follows adds one more line itself; in the example
                // above the cursor moves by 72 - 24 + 10 = 58.
                currentHeight+= (getHeight(size, strs.first(),width = width.first())- getHeight(8, "测试")+margintop)
            }else{
                currentHeight+=margintop
            }
        } else {
            // Plain rows advance by the last column's wrapped height only, so a taller wrap in an
            // earlier column is not counted.
            currentHeight += getHeight(size, strs.last(),width = width.last()) + margintop
        }

    }

    /**
     * Moves the cursor down by one line plus margintop and draws a horizontal rule there from x 0
     * to a fixed 560, which does not go through scale.
     */
    fun printLine(margintop: Int, linesize: String = "1") {
        currentHeight += getHeight(8, "测试") + margintop
        PrinterHelper.Line("0", currentHeight.toString(), "560", currentHeight.toString(), linesize)
    }

    /**
     * Scales a dot value for the current paper and rounds down, e.g. 280 at scale 0.725 gives 203.
     */
    fun doubleToInt(i: Int):Int{
        return Math.floor((i * scale)).toInt()
    }
}
