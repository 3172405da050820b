/*
 * Lays out and prints a car-sale order on a CPCL printer through PrinterHelper, scaling every
 * column position and width from an 80-wide layout to the size passed in. print chooses between
 * two paths. Up to pageSize goods rows go out as a single page sized by calculatePaperHeight. More
 * rows are split into pages, each sized by calculatePaperHeightTop, Center or Bottom. All drawing
 * helpers share the file-level currentHeight cursor: each row is placed at it and then moves it
 * down, and it goes back to 0 after every Print so the next page starts at the top.
 */
package com.wt.order.utils

import android.text.TextUtils
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.MyUtils
import com.wt.order.carorder.bean.CarGoodsResult
import com.wt.order.carorder.bean.CarSaleDetailResult
import cpcl.PrinterHelper
import kotlin.math.floor

/**
 * Counts goods rows only (sales, returns and exchanges). Gifts and per-unit detail rows are not
 * counted. An order with more than 16 goods rows takes the paged path.
 */
private const val pageSize = 16// 页容量
/**
 * Set at the start of each print call to size/80 and read by scaleToInt. Size 80 gives 1.0 and
 * size 58 gives 0.725.
 */
private var scale = 1.0// 缩放值

// 当前高度
private var currentHeight = 0

/**
 * 车销单打印
 */
fun print(carSaleInfo: CarSaleDetailResult, size: Int = 80) {
    // 缩放值
    scale = size/80.0

    // 订单数
    val orderCount = carSaleInfo.saleOrderGoods?.size?:0
    // 退货数
    val returnCount = carSaleInfo.returnGoods?.size?:0
    // 换货数
    val changeCount = carSaleInfo.changeGoods?.size?:0
    // 订单数 + 退货数
    val orderCountAndReturnCount = orderCount + returnCount
    // 订单数 + 退货数 + 换货数
    val orderCountAndReturnCountAndChangeCount = orderCountAndReturnCount + changeCount

    // 超过分页容量
    if (orderCountAndReturnCountAndChangeCount > pageSize){
        // An exception while building or sending the pages is caught, which ends printing of the
        // remaining pages.
        try {
            if (orderCount == 0){
                // With no sales the list may be null, so a fresh list is assigned before it is
                // copied below.
                carSaleInfo.saleOrderGoods = ArrayList()
            }
            // The `!!` holds here because saleOrderGoods was either counted as non-null above or
            // just replaced with an empty list.
            val mergedGoods = ArrayList<CarGoodsResult>(carSaleInfo.saleOrderGoods!!)
            // 退货
            if (returnCount > 0){
                // Returns and then exchanges are appended to a copy of saleOrderGoods, so the
                // caller's list stays as it was.
                // The row ranges tested below depend on this order: sales, then returns, then
                // exchanges.
                mergedGoods.addAll(carSaleInfo.returnGoods!!)
            }
            // 换货
            if (changeCount > 0){
                mergedGoods.addAll(carSaleInfo.changeGoods!!)
            }

            // 情况一：全部是订单
            // 情况二：订单跟退货
            // 情况三：订单跟换货
            // 情况四：订单跟退货跟换货
            val splitList = Tools.splitList(mergedGoods, pageSize)
            // On page index the first row is merged row index*pageSize. For example, the second
            // page (index 1) starts at merged row 16. Each page is sized, filled and sent with
            // Print before the next one starts.
            splitList.forEachIndexed { index, results ->

                // 每一页
                PrinterHelper.papertype_CPCL_TWO(48)
                // The area height is picked by the page's role. The first page includes the header
                // estimate, the last page includes the footer estimate, and other pages count rows
                // only.
                if (index == 0){
                    // Only the fourth argument changes from page to page: the height estimated
                    // before anything is drawn. The other arguments are literals.
                    PrinterHelper.printAreaSize(
                        "0", "100", "100", calculatePaperHeightTop(carSaleInfo, splitList[index], orderCount, index).toString(), "1")
                }else if(index == splitList.size-1){
                    PrinterHelper.printAreaSize(
                        "0", "100", "100", calculatePaperHeightBottom(carSaleInfo, splitList[index], orderCount, index).toString(), "1")
                }else{
                    PrinterHelper.printAreaSize(
                        "0", "100", "100", calculatePaperHeightCenter(carSaleInfo, splitList[index], orderCount, index).toString(), "1")
                }
                // The page width is 560 scaled, for example 406 at size 58.
                PrinterHelper.PageWidth(scaleToInt(560).toString())
                // Only the first page draws the company name, the titled order number, the
                // customer line and the column header. Later pages begin straight with goods rows
                // at cursor 0.
                if (index == 0){
                    // 公司名称
                    PrinterHelper.Align(PrinterHelper.CENTER)
                    // company_name is optional. When it is null, the title becomes the first line
                    // drawn.
                    carSaleInfo.company_name?.let { printText(4, 0, it) }
                    printText(8, 6, "车销单(${carSaleInfo.order_sn})")
                    // 客户 类型
                    PrinterHelper.Align(PrinterHelper.LEFT)
                    printClientAndType(carSaleInfo.user_name, carSaleInfo.term_type)
                    printLine()

                    PrinterHelper.SetBold("1")
                    // The header has five columns at scaled x offsets 0, 190, 260, 360 and 460.
                    // Data rows from printGoodsInfo use their own offsets.
                    printAutLine(8, arrayOf(0, scaleToInt(190), scaleToInt(260), scaleToInt(360), scaleToInt(460)), arrayOf(
                        scaleToInt(190), scaleToInt(70), scaleToInt(70), scaleToInt(70), scaleToInt(70)), 6, arrayListOf(
                        "品名/条码",
                        "单位",
                        "数量",
                        "单价",
                        "金额"
                    ))
                    // Bold is switched off again so the separator and goods rows print in normal
                    // weight.
                    PrinterHelper.SetBold("0")
                    printLine()
                }

                // 打印商品
                results.forEachIndexed { i, result ->
                    printText(8, 6, result.goods_name!!)
                    // Subtracting index*pageSize turns the merged ranges into positions on this
                    // page. With 10 sales and 10 returns, row i=0 on index 1 is merged row 16:
                    // 10-16 <= 0 and 20-16 > 0, so it prints as a return.
                    if (orderCount - (index*pageSize) <= i && orderCountAndReturnCount - (index*pageSize) > i){
                        printGoodsInfo(result, "(退)")
                    }else if(orderCountAndReturnCount - (index*pageSize) <= i && orderCountAndReturnCountAndChangeCount - (index*pageSize) > i){
                        // Exchanges occupy the merged range from orderCount+returnCount up to the
                        // total count.
                        printGoodsInfo(result, "(换)")
                    }else{
                        // Only sale rows list their gifts underneath. Gifts do not count toward
                        // pageSize, so a page can print more than 16 product blocks' worth of
                        // lines.
                        printGoodsInfo(result)
                        // 买赠商品代表商品
                        result.arrgift.forEach { gift ->
                            printText(8, 6, gift.goods_name!!)
                            printGiftGoodsInfo(gift)
                        }
                    }
                    // A separator follows every goods block. The height estimates count it as one
                    // size-6 line.
                    printLine()
                }

                // 最后一页
                if (index == splitList.size-1){
                    // 打印总计
                    val totalListGoupMap : ArrayList<String> = ArrayList()
                    // The first label depends on scale: 销售金额 at full size and 商品总额 otherwise. Each
                    // entry is added only when its amount is nonzero, and the receivable line
                    // appears whenever sale_money is nonzero.
                    if (scale == 1.0){
                        if (carSaleInfo.sale_money != 0.0) totalListGoupMap.add("销售金额：${carSaleInfo.sale_money}")
                        // The return total is shown with a minus sign written before the value.
                        if (carSaleInfo.money_sum != 0.0) totalListGoupMap.add("退货金额：-${carSaleInfo.money_sum}")
                        if (carSaleInfo.sale_money != 0.0) totalListGoupMap.add("应收金额：${carSaleInfo.pay_money}")
                        if (carSaleInfo.district_money != 0.0) totalListGoupMap.add("特批金额：${carSaleInfo.district_money}")
                    }else{
                        if (carSaleInfo.sale_money != 0.0) totalListGoupMap.add("商品总额：${carSaleInfo.sale_money}")
                        if (carSaleInfo.money_sum != 0.0) totalListGoupMap.add("退货金额：-${carSaleInfo.money_sum}")
                        if (carSaleInfo.sale_money != 0.0) totalListGoupMap.add("应收金额：${carSaleInfo.pay_money}")
                        if (carSaleInfo.district_money != 0.0) totalListGoupMap.add("特批金额：${carSaleInfo.district_money}")
                    }
                    // Three or four entries print as two rows of two columns at scaled x 0 and
                    // 280. One or two entries print as one row. For example, sales 100, returns 20
                    // and no special amount give three entries: row one holds sales and returns,
                    // row two holds receivable.
                    if (totalListGoupMap.isNotEmpty() && totalListGoupMap.size > 2){
                        val totalListGoup1 : ArrayList<String> = ArrayList()
                        totalListGoup1.add(totalListGoupMap[0])
                        totalListGoup1.add(totalListGoupMap[1])
                        printAutLine(8, arrayOf(0, scaleToInt(280)), arrayOf(
                            scaleToInt(280), scaleToInt(280)
                        ), 6, totalListGoup1)
                        val totalListGoup2 : ArrayList<String> = ArrayList()
                        // At most four entries can be added above, so only sizes 3 and 4 reach
                        // this point.
                        if (totalListGoupMap.size == 3){
                            totalListGoup2.add(totalListGoupMap[2])
                        }else if(totalListGoupMap.size == 4){
                            totalListGoup2.add(totalListGoupMap[2])
                            totalListGoup2.add(totalListGoupMap[3])
                        }
                        printAutLine(8, arrayOf(0, scaleToInt(280)), arrayOf(
                            scaleToInt(280), scaleToInt(280)
                        ), 6, totalListGoup2)
                        printLine()
                    }else if(totalListGoupMap.isNotEmpty()){
                        // A lone entry gets an empty partner, so the single row still has text for
                        // both columns.
                        if (totalListGoupMap.size == 1) totalListGoupMap.add("")
                        printAutLine(8, arrayOf(0, scaleToInt(280)), arrayOf(
                            scaleToInt(280), scaleToInt(280)
                        ), 6, totalListGoupMap)
                        printLine()
                    }

                    // 业务员 电话
                    printAutLine(8, arrayOf(0, scaleToInt(280)), arrayOf(
                        scaleToInt(280), scaleToInt(280)
                    ), 6, arrayListOf(
                        "业务员：${carSaleInfo.cust_name}",
                        "电话：" + (if(TextUtils.isEmpty(carSaleInfo.comMobilePhone)){
                            // The phone shown is the mobile number if present, then the landline,
                            // otherwise nothing after the label.
                            if(TextUtils.isEmpty(carSaleInfo.comTelPhone)){
                                ""
                            }else{
                                carSaleInfo.comTelPhone!!
                            }
                        }else{
                            carSaleInfo.comMobilePhone!!
                        })
                    ))
                    // create_time must be non-null. It is formatted to the minute and shown beside
                    // the blank customer-signature label.
                    printAutLine(8, arrayOf(0, scaleToInt(280)), arrayOf(
                        scaleToInt(280), scaleToInt(280)
                    ), 6, arrayListOf(
                        "客户签字：",
                        "时间："+ DateUtils.longToStringByFormat(carSaleInfo.create_time!!, "yyyy-MM-dd HH:mm")
                    ))
                    // Print sends the page. Resetting the cursor means the next page, or the next
                    // print call, draws from the top again.
                    PrinterHelper.Print()
                    currentHeight = 0
                }else{
                    // Non-final pages end the same way, but without totals or footer.
                    PrinterHelper.Print()
                    currentHeight = 0
                }
            }

        }catch (e: Exception){
            e.printStackTrace()
        }
    }else{
        // 未超过分页容量
        try {

            // Single-page path: the same layout is drawn in one area whose height
            // calculatePaperHeight estimates from every row in the order.
            PrinterHelper.papertype_CPCL_TWO(48)
            PrinterHelper.printAreaSize(
                "0", "100", "100", calculatePaperHeight(carSaleInfo).toString(), "1")
            PrinterHelper.PageWidth(scaleToInt(560).toString())
            // 公司名称
            PrinterHelper.Align(PrinterHelper.CENTER)
            carSaleInfo.company_name?.let { printText(4, 0, it) }
            printText(8, 6, "车销单(${carSaleInfo.order_sn})")
            // 客户 类型
            PrinterHelper.Align(PrinterHelper.LEFT)
            printClientAndType(carSaleInfo.user_name, carSaleInfo.term_type)

            printLine()

            PrinterHelper.SetBold("1")
            printAutLine(8, arrayOf(0, scaleToInt(190), scaleToInt(260), scaleToInt(360), scaleToInt(460)),
                arrayOf(scaleToInt(190), scaleToInt(70), scaleToInt(70), scaleToInt(70), scaleToInt(70)), 6, arrayListOf(
                    "品名/条码",
                    "单位",
                    "数量",
                    "单价",
                    "金额"
                ))
            PrinterHelper.SetBold("0")

            printLine()

            // 销售
            carSaleInfo.saleOrderGoods?.forEach {
                // Sales print first, each followed by its gifts. This matches the order
                // calculatePaperHeight counts them in.
                printText(8, 6, it.goods_name!!)
                printGoodsInfo(it)
                // 买赠商品代表商品
                it.arrgift.forEach { gift ->
                    printText(8, 6, gift.goods_name!!)
                    printGiftGoodsInfo(gift)
                }
                printLine()
            }

            // 退货
            carSaleInfo.returnGoods?.forEach {
                // Returns print without gifts. printGoodsInfo negates their quantity and amount.
                printText(8, 6, it.goods_name!!)
                printGoodsInfo(it, "(退)")
                printLine()
            }

            // 换货
            carSaleInfo.changeGoods?.forEach {
                printText(8, 6, it.goods_name!!)
                // Exchanges keep positive figures and get "(换)" after the quantity.
                printGoodsInfo(it, "(换)")
                printLine()
            }

            // 打印总计
            val totalListGoupMap : ArrayList<String> = ArrayList()
            // The totals block follows the same label and layout rules as the last page of the
            // paged path.
            if (scale == 1.0){
                if (carSaleInfo.sale_money != 0.0) totalListGoupMap.add("销售金额：${carSaleInfo.sale_money}")
                if (carSaleInfo.money_sum != 0.0) totalListGoupMap.add("退货金额：-${carSaleInfo.money_sum}")
                if (carSaleInfo.sale_money != 0.0) totalListGoupMap.add("应收金额：${carSaleInfo.pay_money}")
                if (carSaleInfo.district_money != 0.0) totalListGoupMap.add("特批金额：${carSaleInfo.district_money}")
            }else{
                if (carSaleInfo.sale_money != 0.0) totalListGoupMap.add("商品总额：${carSaleInfo.sale_money}")
                if (carSaleInfo.money_sum != 0.0) totalListGoupMap.add("退货金额：-${carSaleInfo.money_sum}")
                if (carSaleInfo.sale_money != 0.0) totalListGoupMap.add("应收金额：${carSaleInfo.pay_money}")
                if (carSaleInfo.district_money != 0.0) totalListGoupMap.add("特批金额：${carSaleInfo.district_money}")
            }
            if (totalListGoupMap.isNotEmpty() && totalListGoupMap.size > 2){
                val totalListGoup1 : ArrayList<String> = ArrayList()
                totalListGoup1.add(totalListGoupMap[0])
                totalListGoup1.add(totalListGoupMap[1])
                printAutLine(8, arrayOf(0, scaleToInt(280)), arrayOf(
                    scaleToInt(280), scaleToInt(280)
                ), 6, totalListGoup1)
                val totalListGoup2 : ArrayList<String> = ArrayList()
                if (totalListGoupMap.size == 3){
                    totalListGoup2.add(totalListGoupMap[2])
                }else if(totalListGoupMap.size == 4){
                    totalListGoup2.add(totalListGoupMap[2])
                    totalListGoup2.add(totalListGoupMap[3])
                }
                printAutLine(8, arrayOf(0, scaleToInt(280)), arrayOf(
                    scaleToInt(280), scaleToInt(280)
                ), 6, totalListGoup2)
                printLine()
            }else if(totalListGoupMap.isNotEmpty()){
                if (totalListGoupMap.size == 1) totalListGoupMap.add("")
                printAutLine(8, arrayOf(0, scaleToInt(280)), arrayOf(
                    scaleToInt(280), scaleToInt(280)
                ), 6, totalListGoupMap)
                printLine()
            }

            // 业务员 电话
            printAutLine(8, arrayOf(0, scaleToInt(280)), arrayOf(
                scaleToInt(280), scaleToInt(280)
            ), 6, arrayListOf(
                "业务员：${carSaleInfo.cust_name}",
                "电话：" + (if(TextUtils.isEmpty(carSaleInfo.comMobilePhone)){
                    if(TextUtils.isEmpty(carSaleInfo.comTelPhone)){
                        ""
                    }else{
                        carSaleInfo.comTelPhone!!
                    }
                }else{
                    carSaleInfo.comMobilePhone!!
                })
            ))
            printAutLine(8, arrayOf(0, scaleToInt(280)), arrayOf(
                scaleToInt(280), scaleToInt(280)
            ), 6, arrayListOf(
                "客户签字：",
                "时间："+ DateUtils.longToStringByFormat(carSaleInfo.create_time!!, "yyyy-MM-dd HH:mm")
            ))

            // The cursor is reset after sending, so the next print call starts at the top.
            PrinterHelper.Print()
            currentHeight = 0
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
}

/**
 * The type column reads 账期店 only when type is exactly 1. Null or any other value prints 现金店.
 */
private fun printClientAndType(name: String?, type: Int?) {
    val titleMap : ArrayList<String> = ArrayList()
    titleMap.add("客户: $name")
    if (type == null || type != 1){
        titleMap.add("类型: 现金店")
    }else{
        titleMap.add("类型: 账期店")
    }
    // Two columns at scaled x 0 and 392, with widths 382 and 168.
    printAutLine(8, arrayOf(0, scaleToInt(392)), arrayOf(
        scaleToInt(382), scaleToInt(168)
    ), 6, titleMap)
}

/**
 * 打印商品
 */
private fun printGoodsInfo(goods: CarGoodsResult, ext: String = "") {
    // Prints one row per entry in saleOrderGoodsDetail. A goods item with no details prints no
    // figure rows, only its name line from the caller.
    goods.saleOrderGoodsDetail.forEachIndexed { index, salesOrderGoodsDetailResult ->
        val goodsInfoMap : ArrayList<String> = ArrayList()
        // The barcode fills the first column only on the first detail row. Later rows leave it
        // blank so the barcode appears once per goods item.
        if (index == 0){
            goodsInfoMap.add(if (TextUtils.isEmpty(goods.goods_barcode)) "" else goods.goods_barcode!!)
        }else{
            goodsInfoMap.add("")
        }
        goodsInfoMap.add(salesOrderGoodsDetailResult.unit_name)
        // Unit price is goods_min_price × unit_to_min and amount is that × unit_num. With min
        // price 2.5, unit_to_min 12 and unit_num 3, price is 30.0 and amount 90.0. A return prints
        // "-3(退)" and "-90.0", while "(换)" takes the else branch and shows "3(换)".
        if (ext.contains("退")){
            // 退货数量
            goodsInfoMap.add("-${salesOrderGoodsDetailResult.unit_num}${ext}")
            // 退货单价
            goodsInfoMap.add(MyUtils.multiply(salesOrderGoodsDetailResult.goods_min_price, salesOrderGoodsDetailResult.unit_to_min.toDouble()).toString())
            // 退货金额
            goodsInfoMap.add("-${MyUtils.multiply(salesOrderGoodsDetailResult.goods_min_price, MyUtils.multiply(salesOrderGoodsDetailResult.unit_to_min.toDouble(), salesOrderGoodsDetailResult.unit_num.toDouble()))}")
        }else{
            // 商品数量
            goodsInfoMap.add("${salesOrderGoodsDetailResult.unit_num}${ext}")
            // 商品单价
            goodsInfoMap.add(MyUtils.multiply(salesOrderGoodsDetailResult.goods_min_price, salesOrderGoodsDetailResult.unit_to_min.toDouble()).toString())
            // 商品金额
            goodsInfoMap.add(MyUtils.multiply(salesOrderGoodsDetailResult.goods_min_price, MyUtils.multiply(salesOrderGoodsDetailResult.unit_to_min.toDouble(), salesOrderGoodsDetailResult.unit_num.toDouble())).toString())
        }
        // 打印商品信息组
        printAutLine(8, arrayOf(0, scaleToInt(200), scaleToInt(270), scaleToInt(370), scaleToInt(470)), arrayOf(
            scaleToInt(190), scaleToInt(70), scaleToInt(100), scaleToInt(100),  scaleToInt(100)
        ), 6, goodsInfoMap)
    }
}

/**
 * 打印买赠商品
 */
private fun printGiftGoodsInfo(goods: CarGoodsResult) {
    // Gift rows use the same columns as printGoodsInfo. The price cell is fixed text, while the
    // amount is still min price × unit_to_min × unit_num.
    goods.saleOrderGoodsDetail.forEachIndexed { index, salesOrderGoodsDetailResult ->
        val goodsInfoMap : ArrayList<String> = ArrayList()
        if (index == 0){
            goodsInfoMap.add(if (TextUtils.isEmpty(goods.goods_barcode)) "" else goods.goods_barcode!!)
        }else{
            goodsInfoMap.add("")
        }
        goodsInfoMap.add(salesOrderGoodsDetailResult.unit_name)
        // 商品数量
        goodsInfoMap.add("${salesOrderGoodsDetailResult.unit_num}")
        // 商品单价
        goodsInfoMap.add("0(赠)")
        // 商品金额
        goodsInfoMap.add(MyUtils.multiply(salesOrderGoodsDetailResult.goods_min_price, MyUtils.multiply(salesOrderGoodsDetailResult.unit_to_min.toDouble(), salesOrderGoodsDetailResult.unit_num.toDouble())).toString())
        // 打印商品信息组
        printAutLine(8, arrayOf(0, scaleToInt(200), scaleToInt(270), scaleToInt(370), scaleToInt(470)), arrayOf(
            scaleToInt(190), scaleToInt(70), scaleToInt(100), scaleToInt(100),  scaleToInt(100)
        ), 6, goodsInfoMap)
    }
}

/**
 * Draws one full-width column at x 0. It wraps like any printAutLine cell and moves the cursor by
 * its measured height.
 */
private fun printText(size: Int, marginTop: Int, text: String){
    val titleMap : ArrayList<String> = ArrayList()
    titleMap.add(text)
    printAutLine(size, arrayOf(0), arrayOf(scaleToInt(560)), marginTop, titleMap)
}

/**
 * Estimates the first page's height by summing printer-measured heights. Five header lines come
 * first. Each row then adds its name, one sample line per detail, gift lines for sale rows, and
 * one size-6 separator.
 */
private fun calculatePaperHeightTop(carSealInfo: CarSaleDetailResult, goods: List<CarGoodsResult>, saleCount: Int, index: Int) : Int{
    val height = 0
    val height1 = getHeight(4, carSealInfo.user_name!!)
    val height2 = getHeight(8, "车销单(${carSealInfo.order_sn})")
    val height3 = getHeight(8, "车销单")
    val height4 = getHeight(8, "车销单")
    val height5 = getHeight(6, carSealInfo.user_name!!)
    var total = height + height1 + height2 + height3 + height4 + height5
    goods.forEachIndexed { i, result ->
        total+=getHeight(8, result.goods_name!!)
        result.saleOrderGoodsDetail.forEach { goodsDetail ->
            total+=getHeight(8, "车销单")
        }
        // This mirrors the row test in print. Rows before saleCount-index*pageSize are sales, so
        // only they add gift heights. On the first page, index is 0, so this is simply i <
        // saleCount.
        if (i< saleCount-index*pageSize){
            result.arrgift.forEach { goodsGift ->
                total+=getHeight(8, goodsGift.goods_name!!)
                goodsGift.saleOrderGoodsDetail.forEach {
                    total+=getHeight(8, "车销单")
                }
            }
        }
        total+=getHeight(6, carSealInfo.user_name!!)
    }
    return total
}

/**
 * Middle pages have no header or footer, so the height comes from rows alone, measured the same
 * way as on the first page.
 */
private fun calculatePaperHeightCenter(carSealInfo: CarSaleDetailResult, goods: List<CarGoodsResult>, saleCount: Int, index: Int) : Int{
    val height = 0
    var total = height
    goods.forEachIndexed { i, result ->
        total+=getHeight(8, result.goods_name!!)
        result.saleOrderGoodsDetail.forEach { goodsDetail ->
            total+=getHeight(8, "车销单")
        }
        if (i< saleCount-index*pageSize){
            result.arrgift.forEach { goodsGift ->
                total+=getHeight(8, goodsGift.goods_name!!)
                goodsGift.saleOrderGoodsDetail.forEach {
                    total+=getHeight(8, "车销单")
                }
            }
        }
        total+=getHeight(6, carSealInfo.user_name!!)
    }
    return total
}

/**
 * Row heights are counted as on the other pages. After them come fixed one-line estimates for the
 * totals, salesperson, signature and separator lines.
 */
private fun calculatePaperHeightBottom(carSealInfo: CarSaleDetailResult, goods: List<CarGoodsResult>, saleCount: Int, index: Int) : Int{
    val height = 0
    var total = height
    goods.forEachIndexed { i, result ->
        total+=getHeight(8, result.goods_name!!)
        result.saleOrderGoodsDetail.forEach { goodsDetail ->
            total+=getHeight(8, "车销单")
        }
        if (i< saleCount-index*pageSize){
            result.arrgift.forEach { goodsGift ->
                total+=getHeight(8, goodsGift.goods_name!!)
                goodsGift.saleOrderGoodsDetail.forEach {
                    total+=getHeight(8, "车销单")
                }
            }
        }
        total+=getHeight(6, carSealInfo.user_name!!)
    }
    // These ten one-line additions leave room for up to two totals rows, the two footer rows and
    // their separators.
    total+=getHeight(8, "车销单")
    total+=getHeight(8, "车销单")
    total+=getHeight(6, "车销单")
    total+=getHeight(8, "车销单")
    total+=getHeight(8, "车销单")
    total+=getHeight(8, "车销单")
    total+=getHeight(8, "车销单")
    total+=getHeight(8, "车销单")
    total+=getHeight(8, "车销单")
    total+=getHeight(8, "车销单")
    return total
}

/**
 * Single-page estimate: ten fixed header and spacing measurements, then every sale with its gifts,
 * then returns and exchanges without gifts, then five footer lines.
 */
private fun calculatePaperHeight(carSealInfo: CarSaleDetailResult) : Int{
    val height = 0
    val height1 = getHeight(8, carSealInfo.user_name!!)
    val height2 = getHeight(4, carSealInfo.user_name!!)
    val height3 = getHeight(6, carSealInfo.user_name!!)
    val height4 = getHeight(8, "车销单(${carSealInfo.order_sn})")
    val height5 = getHeight(6, carSealInfo.user_name!!)
    val height6 = getHeight(8, "车销单")
    val height7 = getHeight(6, "车销单")
    val height8 = getHeight(0, carSealInfo.user_name!!)
    val height9 = getHeight(8, "车销单")
    val height10 = getHeight(6, carSealInfo.user_name!!)
    var total = height + height1 + height2 + height3 + height4 + height5 + height6 + height7 + height8 + height9 + height10
    carSealInfo.saleOrderGoods?.forEach {
        total+=getHeight(8, it.goods_name!!)
        it.saleOrderGoodsDetail.forEach { goodsDetail ->
            total+=getHeight(8, "车销单")
        }
        it.arrgift.forEach { goodsGift ->
            total+=getHeight(8, goodsGift.goods_name!!)
            goodsGift.saleOrderGoodsDetail.forEach { goodsGiftDetail ->
                total+=getHeight(8, "车销单")
            }
        }
        total+=getHeight(6, carSealInfo.user_name!!)
    }
    // Returns and exchanges each add a size-6 separator line, matching the printLine after each of
    // them in print.
    carSealInfo.returnGoods?.forEach {
        total+=getHeight(8, it.goods_name!!)
        it.saleOrderGoodsDetail.forEach { goodsDetail ->
            total+=getHeight(8, "车销单")
        }
        total+=getHeight(6, "车销单")
    }
    carSealInfo.changeGoods?.forEach {
        total+=getHeight(8, it.goods_name!!)
        it.saleOrderGoodsDetail.forEach { goodsDetail ->
            total+=getHeight(8, "车销单")
        }
        total+=getHeight(6, "车销单")
    }
    // Five one-line estimates cover the totals rows, the salesperson and phone row, the signature
    // row and a separator.
    total+=getHeight(8, "车销单")
    total+=getHeight(8, "车销单")
    total+=getHeight(6, "车销单")
    total+=getHeight(8, "车销单")
    total+=getHeight(8, "车销单")
    return total
}

/**
 *  单位转换
 */
fun scaleToInt(value: Int) : Int{
    // Rounds down after scaling, so at scale 0.725 the value 190 gives 137 (137.75 floored) and
    // 560 gives 406.
    return floor(value*scale).toInt()
}

private fun printLine(lineHeight: String = "1", marginTop: Int = 5){
    // The cursor moves before the line is drawn, so the line sits below the previous content. The
    // defaults add 1+5=6.
    currentHeight += lineHeight.toInt()+marginTop
    PrinterHelper.Line("0", currentHeight.toString(), "560", currentHeight.toString(), lineHeight)
}

/**
 * 多列数据
 */
private fun printAutLine(size: Int, xs: Array<Int>, width: Array<Int>, marginTop: Int, texts: ArrayList<String>){
    // Each text is placed in its own column, using xs[i] and width[i] at the same index. xs and
    // width need at least as many entries as texts.
    texts.forEachIndexed { i, s ->
        val printSlotH = if (i == 0){
            currentHeight
        }else{
            if (getHeight(size, texts.first(), width = width.first()) > getHeight(size, "车销单")){
                currentHeight + getHeight(size, texts.first(), width = width.first())/2
            }else{
                currentHeight
            }
        }+marginTop
        PrinterHelper.AutLine(xs[i].toString(), printSlotH.toString(), width[i], size, false, false, s)
    }
    // Only the first column's measured height moves the cursor. A wrapped first cell adds its
    // height plus marginTop. For example, with a 72 high cell and 24 high lines
    // that is 72+6=78, and a single line adds 24+6=30.
    currentHeight += if (getHeight(size, texts.first(), width = width.first()) > getHeight(size, "车销单")){
        getHeight(size, texts.first(), width = width.first()) + marginTop
    }else{
        getHeight(size, "车销单")+marginTop
    }
}

/**
 * 高度计算
 */
private fun getHeight(size: Int, str: String, x: String = "0", y: String = "0", width: Int = scaleToInt(560)) : Int{
    // Measures how tall the text would be when wrapped to the given width, without drawing it.
    // Both the row layout and the page-height estimates depend on this measurement, with the full
    // scaled page width as the default width.
    return PrinterHelper.getAutLineHeight(x, y, width, size, false, false, str)
}
