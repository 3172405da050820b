/*
 * Lays out and prints a car-sales order receipt on a CPCL printer through static PrinterHelper
 * calls. print first estimates the page height from the sales, return and exchange lists and
 * reserves that print area. It then draws the header, one section per non-empty goods list, the
 * totals and the footer, from top to bottom. Every drawing helper reads and advances the shared
 * currentHeight cursor, so the order of calls sets each element's vertical position. scale shrinks
 * horizontal coordinates for paper narrower than 80 through doubleToInt, and the cursor goes back
 * to zero once Print has been sent.
 */
package com.wt.order.utils

import android.text.TextUtils
import android.util.Log
import com.wt.base_library.utils.DateUtils
import com.wt.order.carorder.bean.CarGoodsResult
import com.wt.order.carorder.bean.CarSaleDetailResult
import cpcl.PrinterHelper

class CarOrderPrintUtils {
    /**
     * Vertical cursor in printer dots: the y coordinate where the next element is drawn. Each
     * helper adds the measured line height plus its top margin, and nothing moves it back up.
     */
    var currentHeight: Int = 0
    /**
     * Horizontal factor set at the start of print as size / 80, for example 58 / 80 = 0.725. Every
     * x and width passed through doubleToInt is multiplied by it.
     */
    var scale = 1.0
    /**
     * Returns the height that PrinterHelper.getAutLineHeight reports for str when it is wrapped to
     * the given width at the given font size. The default width is the full 560-dot line after
     * scaling, so the width must be passed to measure a single column.
     */
    private fun getHeight(
        size: Int,
        str: String,
        x: String = "0",
        y: String = "0",
        width: Int = doubleToInt(560)
    ): Int {
        return PrinterHelper.getAutLineHeight(x, y, width, size, false, false, str)
    }

    /**
     * Builds and sends the whole receipt in one pass. With size 80, scale stays 1.0 and the
     * 80-style labels and footer are used. Any other size scales the x positions and switches to
     * the alternative wording.
     */
    fun print(goodsBean: CarSaleDetailResult, size: Int = 80) {
        scale = size.toDouble() / 80.0
        try {
            PrinterHelper.papertype_CPCL_TWO(48)
            //标题的高度
            val titleHeight = getHeight(8, "车销单")
            //重新计算商品区域的高度
            val goodsHeight: Int
            // A null saleOrderGoods falls into the else branch, where !! throws. The catch at the
            // end then stops the print before anything is sent.
            if (goodsBean.saleOrderGoods != null && goodsBean.saleOrderGoods!!.isEmpty()) {
                goodsHeight = 0
            } else {
                // Each item reserves its wrapped name height plus 3.2 single-line heights plus 10.
                // For example, with a one-line name of 24 and a line height of 24: 24 + 24 * 3.2 =
                // 100.8, truncated to 100, plus 10 = 110. The items are summed, then four title
                // heights are added for the section header and rules.
                goodsHeight = goodsBean.saleOrderGoods!!.map { orderGoodsResult ->
                    var height = (getHeight(8, orderGoodsResult.goods_name!!, width = doubleToInt(270)) + getHeight(
                        8,
                        "测试"
                    ) * (3 + 0.2)).toInt() + 10
                    // Each gift row reserves a block of the same size, because it prints its own
                    // name, unit and barcode lines.
                    orderGoodsResult.arrgift.forEach {
                        height += (getHeight(
                            8,
                            it.goods_name!!,
                            width = doubleToInt(270)
                        ) + getHeight(8, "测试") * (3 + 0.2)).toInt() + 10
                    }
                    height
                }.reduce { acc, height -> acc + height } + titleHeight * 4
            }
            val returnGoodsHeight: Int
            if (goodsBean.returnGoods.isNullOrEmpty()) {
                returnGoodsHeight = 0
            } else {
                // Return items use the same per-row formula as sales items, but they have no gift
                // rows.
                returnGoodsHeight = goodsBean.returnGoods!!.map {
                    (getHeight(8, it.goods_name!!, width = doubleToInt(270)) + getHeight(
                        8,
                        "测试"
                    ) * (3 + 0.2)).toInt() + 10
                }.reduce { acc, height -> acc + height } + titleHeight * 4
            }
            val changeGoodsHeight: Int
            if (goodsBean.changeGoods.isNullOrEmpty()) {
                changeGoodsHeight = 0
            } else {
                // Exchange items reserve 2.2 line heights instead of 3.2, so their estimate is one
                // line height smaller per item.
                changeGoodsHeight = goodsBean.changeGoods!!.map {
                    (getHeight(8, it.goods_name!!, width = doubleToInt(270)) + getHeight(
                        8,
                        "测试"
                    ) * (2 + 0.2)).toInt() + 10
                }.reduce { acc, height -> acc + height } + titleHeight * 4
            }

            // The area height is 21 title heights, covering the header, totals and footer, plus
            // the three section estimates. Drawing that runs past this estimate falls outside the
            // reserved area.
            PrinterHelper.printAreaSize(
                "0", "100", "100",
                (titleHeight * 21 + goodsHeight + returnGoodsHeight + changeGoodsHeight).toString(),
                "1"
            )
            // The page width is scaled like every column, so 560 becomes 406 at scale 0.725.
            PrinterHelper.PageWidth(doubleToInt(560).toString())
            PrinterHelper.Align(PrinterHelper.CENTER)
            // printText moves the cursor down before it draws, so the title sits one title height
            // below the top.
            printText(4, "0", 0, "车销单")
            PrinterHelper.Align(PrinterHelper.LEFT)
            printText(8, "0", 30, "供货方：${goodsBean.company_name}")
            printText(8, "0", 5, "客户名称：${goodsBean.user_name}")
            // A term_type of 1 prints the credit-store wording. Every other value, including null,
            // prints the cash-store wording.
            when (goodsBean.term_type) {
                1 -> {
                    printText(8, "0", 5, "结账方式：账期店")
                }
                else -> {
                    printText(8, "0", 5, "结账方式：现金店")
                }
            }
            printText(8, "0", 5, "车销单号：${goodsBean.order_sn}")
            printText(8, "0", 5, "制单人：${goodsBean.cust_name}")
            // A null create_time throws here and ends the print through the catch below.
            printText(
                8, "0", 5,
                "下单时间：${
                    DateUtils.longToStringByFormat(
                        goodsBean.create_time!!,
                        "yyyy-MM-dd HH:mm:ss"
                    )
                }"
            )

            // An empty sales list skips the whole section. A null list has already thrown during
            // height estimation.
            if (goodsBean.saleOrderGoods?.size!! > 0) {
                // A thick rule with width "3" separates the header from the sales section.
                printLine(5, "3")
                val productNum = goodsBean.saleOrderGoods?.size
                PrinterHelper.SetBold("1")
                printText(8, "0", 0, "销售清单：(共${productNum}种商品)")

                // The header row uses the same three columns as the item rows. The third column
                // starts at x 450, while item rows start it at 460.
                printAutLine(
                    8,
                    arrayOf(0, doubleToInt(290), doubleToInt(450)),
                    arrayOf(doubleToInt(270), doubleToInt(140), doubleToInt(140)),
                    5, arrayListOf("商品名称/单位/条码", "数量(单位)", "单价(元)")
                )

                // Bold is switched on only for the section title and column headers, so it is
                // turned off before the item rows.
                PrinterHelper.SetBold("0")
                // Each item prints a separated main row, a unit line, and a barcode line, followed
                // by its gift rows. The amount is placed on whichever barcode line comes last.
                goodsBean.saleOrderGoods!!.forEach { orderGoodsResult ->
                    printAutLine(
                        8,
                        arrayOf(0, doubleToInt(290), doubleToInt(460)),
                        arrayOf(doubleToInt(270), doubleToInt(140), doubleToInt(140)),
                        5, arrayListOf(
                            orderGoodsResult.goods_name!!,
                            "${orderGoodsResult.goods_num_str}",
                            "${orderGoodsResult.price}/${orderGoodsResult.unit_name_min}"
                        ),
                        isgoods = true
                    )
                    // The unit text starts from the smallest unit and appends a larger unit only
                    // when its validity flag is non-null, its name is non-empty, and its count is
                    // non-null and non-zero. For example, a minimum unit 瓶 with unit_name_one 箱
                    // and unit_num_one 12 gives 瓶/箱(12瓶).
                    var unitName = orderGoodsResult.unit_name_min
                    if (!(orderGoodsResult.oneUnitIsValid == null || TextUtils.isEmpty(orderGoodsResult.unit_name_one) || orderGoodsResult.unit_num_one == null || orderGoodsResult.unit_num_one == 0)) {
                        unitName += "/${orderGoodsResult.unit_name_one}(${orderGoodsResult.unit_num_one}${orderGoodsResult.unit_name_min})"
                    }
                    // The second larger unit passes the same four checks and is appended after the
                    // first, so the text can have up to three parts.
                    if (!(orderGoodsResult.twoUnitIsValid == null || TextUtils.isEmpty(orderGoodsResult.unit_name_two) || orderGoodsResult.unit_num_two == null || orderGoodsResult.unit_num_two == 0)) {
                        unitName += "/${orderGoodsResult.unit_name_two}(${orderGoodsResult.unit_num_two}${orderGoodsResult.unit_name_min})"
                    }
                    printAutLine(8, arrayOf(0), arrayOf(doubleToInt(270)), 5, arrayListOf("单位: $unitName"))
                    val barcodeList = arrayListOf("条码：${orderGoodsResult.goods_barcode!!}")
                    // With no gifts, the item's amount goes on its own barcode line. With gifts,
                    // it moves to the last gift's barcode line.
                    if (orderGoodsResult.arrgift.isEmpty()) {
                        val money = "金额：${orderGoodsResult.total_money}"
                        barcodeList.add(money)
                        // The amount column is sized at about 18 dots per character and
                        // right-aligned against 540. For example, "金额：12.50" has 8 characters: 144
                        // dots, giving x = 396 and width = 164, which ends at 560 when scale is
                        // 1.0.
                        val moneyWidth = money.length * 18
                        printAutLine(
                            8,
                            arrayOf(0, doubleToInt(540 - moneyWidth)),
                            arrayOf(doubleToInt(270), doubleToInt(moneyWidth + 20)),
                            5, barcodeList
                        )
                    } else {
                        printAutLine(8, arrayOf(0), arrayOf(doubleToInt(270)), 5, barcodeList)
                    }
                    // Gift rows are drawn without isgoods, so they get no separator line and their
                    // columns are not vertically centred.
                    orderGoodsResult.arrgift.forEachIndexed { i, gift ->
                        printAutLine(
                            8,
                            arrayOf(0, doubleToInt(290), doubleToInt(460)),
                            arrayOf(doubleToInt(270), doubleToInt(140), doubleToInt(140)),
                            5, arrayListOf(
                                "【赠】${gift.goods_name}",
                                "${gift.goods_num_str}",
                                "${gift.price}/${gift.unit_name_min}"
                            )
                        )

                        var unitName = gift.unit_name_min
                        if (!(gift.oneUnitIsValid == null || TextUtils.isEmpty(gift.unit_name_one) || gift.unit_num_one == null || gift.unit_num_one == 0)) {
                            unitName += "/${gift.unit_name_one}(${gift.unit_num_one}${gift.unit_name_min})"
                        }
                        if (!(gift.twoUnitIsValid == null || TextUtils.isEmpty(gift.unit_name_two) || gift.unit_num_two == null || gift.unit_num_two == 0)) {
                            unitName += "/${gift.unit_name_two}(${gift.unit_num_two}${gift.unit_name_min})"
                        }

                        // A gift's unit line uses a top margin of 3, tighter than the 5 used by
                        // main items.
                        printAutLine(8, arrayOf(0), arrayOf(doubleToInt(270)), 3, arrayListOf("单位: $unitName"))
                        val giftBarcodeList = arrayListOf("条码：${gift.goods_barcode!!}")
                        // Only the last gift shows the parent item's total_money, so the amount
                        // appears once per item group.
                        if (i == orderGoodsResult.arrgift.size - 1) {
                            val money = "金额：${orderGoodsResult.total_money}"
                            giftBarcodeList.add(money)
                            val moneyWidth = money.length * 18
                            printAutLine(
                                8,
                                arrayOf(0, doubleToInt(540 - moneyWidth)),
                                arrayOf(doubleToInt(270), doubleToInt(moneyWidth + 20)),
                                5, giftBarcodeList
                            )
                        } else {
                            printAutLine(8, arrayOf(0), arrayOf(doubleToInt(270)), 5, giftBarcodeList)
                        }
                    }
                    // The alignment is reset to left after each item so the next row starts from
                    // the same state.
                    PrinterHelper.Align(PrinterHelper.LEFT)
                }
            }

            // A null or empty return list skips this section completely. Its header row uses a top
            // margin of 3 instead of 5.
            if (!goodsBean.returnGoods.isNullOrEmpty()) {
                printLine(5, "3")
                val productNum = goodsBean.returnGoods?.size
                PrinterHelper.SetBold("1")
                printText(8, "0", 0, "退货清单：(共${productNum}种商品)")

                printAutLine(
                    8,
                    arrayOf(0, doubleToInt(290), doubleToInt(450)),
                    arrayOf(doubleToInt(270), doubleToInt(140), doubleToInt(140)),
                    3, arrayListOf("商品名称/单位/条码", "数量(单位)", "单价(元)")
                )

                PrinterHelper.SetBold("0")
                goodsBean.returnGoods!!.forEach { orderGoodsResult ->
                    printAutLine(
                        8,
                        arrayOf(0, doubleToInt(290), doubleToInt(460)),
                        arrayOf(doubleToInt(270), doubleToInt(140), doubleToInt(140)),
                        3, arrayListOf(
                            orderGoodsResult.goods_name!!,
                            "${orderGoodsResult.goods_num_str}",
                            "${orderGoodsResult.price}/${orderGoodsResult.unit_name_min}"
                        ),
                        isgoods = true
                    )
                    var unitName = orderGoodsResult.unit_name_min
                    if (!(orderGoodsResult.oneUnitIsValid == null || TextUtils.isEmpty(orderGoodsResult.unit_name_one) || orderGoodsResult.unit_num_one == null || orderGoodsResult.unit_num_one == 0)) {
                        unitName += "/${orderGoodsResult.unit_name_one}(${orderGoodsResult.unit_num_one}${orderGoodsResult.unit_name_min})"
                    }
                    if (!(orderGoodsResult.twoUnitIsValid == null || TextUtils.isEmpty(orderGoodsResult.unit_name_two) || orderGoodsResult.unit_num_two == null || orderGoodsResult.unit_num_two == 0)) {
                        unitName += "/${orderGoodsResult.unit_name_two}(${orderGoodsResult.unit_num_two}${orderGoodsResult.unit_name_min})"
                    }
                    printAutLine(8, arrayOf(0), arrayOf(doubleToInt(270)), 5, arrayListOf("单位: $unitName"))
                    // Return items have no gifts, so the amount always shares the barcode line. It
                    // is right-aligned with the same 18-dots-per-character rule.
                    val money = "金额：${orderGoodsResult.total_money}"
                    val moneyWidth = money.length * 18
                    printAutLine(
                        8,
                        arrayOf(0, doubleToInt(540 - moneyWidth)),
                        arrayOf(doubleToInt(270), doubleToInt(moneyWidth + 20)),
                        5, arrayListOf("条码：${orderGoodsResult.goods_barcode!!}", money)
                    )
                    PrinterHelper.Align(PrinterHelper.LEFT)
                }
            }

            // The exchange section is built exactly like the return section, except that its
            // header row uses a margin of 5.
            if (!goodsBean.changeGoods.isNullOrEmpty()) {
                printLine(5, "3")
                val productNum = goodsBean.changeGoods?.size
                PrinterHelper.SetBold("1")
                printText(8, "0", 0, "换货清单：(共${productNum}种商品)")

                printAutLine(
                    8,
                    arrayOf(0, doubleToInt(290), doubleToInt(450)),
                    arrayOf(doubleToInt(270), doubleToInt(140), doubleToInt(140)),
                    5, arrayListOf("商品名称/单位/条码", "数量(单位)", "单价(元)")
                )

                PrinterHelper.SetBold("0")
                goodsBean.changeGoods!!.forEach { orderGoodsResult ->
                    printAutLine(
                        8,
                        arrayOf(0, doubleToInt(290), doubleToInt(460)),
                        arrayOf(doubleToInt(270), doubleToInt(140), doubleToInt(140)),
                        5, arrayListOf(
                            orderGoodsResult.goods_name!!,
                            "${orderGoodsResult.goods_num_str}",
                            "${orderGoodsResult.price}/${orderGoodsResult.unit_name_min}"
                        ),
                        isgoods = true
                    )
                    var unitName = orderGoodsResult.unit_name_min
                    if (!(orderGoodsResult.oneUnitIsValid == null || TextUtils.isEmpty(orderGoodsResult.unit_name_one) || orderGoodsResult.unit_num_one == null || orderGoodsResult.unit_num_one == 0)) {
                        unitName += "/${orderGoodsResult.unit_name_one}(${orderGoodsResult.unit_num_one}${orderGoodsResult.unit_name_min})"
                    }
                    if (!(orderGoodsResult.twoUnitIsValid == null || TextUtils.isEmpty(orderGoodsResult.unit_name_two) || orderGoodsResult.unit_num_two == null || orderGoodsResult.unit_num_two == 0)) {
                        unitName += "/${orderGoodsResult.unit_name_two}(${orderGoodsResult.unit_num_two}${orderGoodsResult.unit_name_min})"
                    }
                    printAutLine(8, arrayOf(0), arrayOf(doubleToInt(270)), 5, arrayListOf("单位: $unitName"))

                    val money = "金额：${orderGoodsResult.total_money}"
                    val moneyWidth = money.length * 18
                    printAutLine(
                        8,
                        arrayOf(0, doubleToInt(540 - moneyWidth)),
                        arrayOf(doubleToInt(270), doubleToInt(moneyWidth + 20)),
                        5, arrayListOf("条码：${orderGoodsResult.goods_barcode!!}", money)
                    )
                    PrinterHelper.Align(PrinterHelper.LEFT)
                }
            }
            // A thin rule with the default width "1" separates the item sections from the totals.
            printLine(5)
            // Each row holds two cells: an empty left cell and a label with its amount. This lets
            // printAutLine place every amount in one shared right-hand column.
            val list = ArrayList<List<String>>()
            // At scale 1.0 the labels carry the "(元)" unit prefix. At other sizes they end in 元,
            // and money_approve is labelled as the order total instead of the approved refund.
            if (scale == 1.0) {
                val titleContentList = ArrayList<String>()
                // Rows are skipped only when the value is exactly 0.0, so a row appears for any
                // non-zero amount, negative ones included.
                if (goodsBean.sale_money != 0.0) {
                    titleContentList.add("")
                    titleContentList.add("销售总额(元)：${goodsBean.sale_money}")
                }
                if (titleContentList.isNotEmpty())
                    list.add(titleContentList)
                val titleContentList1 = ArrayList<String>()
                if (goodsBean.district_money != 0.0) {
                    titleContentList1.add("")
                    titleContentList1.add("特批收款(元)：${goodsBean.district_money}")
                }
                if (titleContentList1.isNotEmpty())
                    list.add(titleContentList1)
                val titleContentList2 = ArrayList<String>()
                if (goodsBean.money_sum != 0.0) {
                    titleContentList2.add("")
                    titleContentList2.add("退货金额(元)：${goodsBean.money_sum}")
                }
                if (titleContentList2.isNotEmpty())
                    list.add(titleContentList2)
                val titleContentList3 = ArrayList<String>()
                if (goodsBean.money_approve != 0.0) {
                    titleContentList3.add("")
                    titleContentList3.add("获批退款(元)：${goodsBean.money_approve}")
                }
                if (titleContentList3.isNotEmpty())
                    list.add(titleContentList3)
            } else {
                val titleContentList = ArrayList<String>()
                if (goodsBean.sale_money != 0.0) {
                    titleContentList.add("")
                    titleContentList.add("商品总额：${goodsBean.sale_money}元")
                }
                if (titleContentList.isNotEmpty())
                    list.add(titleContentList)
                val titleContentList1 = ArrayList<String>()
                if (goodsBean.district_money != 0.0) {
                    titleContentList1.add("")
                    titleContentList1.add("特批金额：${goodsBean.district_money}元")
                }
                if (titleContentList1.isNotEmpty())
                    list.add(titleContentList1)
                val titleContentList2 = ArrayList<String>()
                if (goodsBean.money_sum != 0.0) {
                    titleContentList2.add("")
                    titleContentList2.add("退货金额：${goodsBean.money_sum}元")
                }
                if (titleContentList2.isNotEmpty())
                    list.add(titleContentList2)
                val titleContentList3 = ArrayList<String>()
                if (goodsBean.money_approve != 0.0) {
                    titleContentList3.add("")
                    titleContentList3.add("订单总额：${goodsBean.money_approve}元")
                }
                if (titleContentList3.isNotEmpty())
                    list.add(titleContentList3)
            }
            // The receivable row shows pay_money, but it depends on sale_money being non-zero. It
            // therefore appears exactly when the sales-total row does.
            val titleContentList4 = ArrayList<String>()
            if (goodsBean.sale_money != 0.0) {
                titleContentList4.add("")
                titleContentList4.add("应收金额(元)：${goodsBean.pay_money}")
            }
            if (titleContentList4.isNotEmpty())
                list.add(titleContentList4)
            // The longest string across all rows sets one shared column, so every amount starts at
            // the same x. For example, a 16-character label gives 288 dots, x = 252 and width =
            // 308 at scale 1.0.
            var strLength = 0
            list.forEach {
                it.forEach { str ->
                    if (str.length > strLength) {
                        strLength = str.length
                    }
                }
            }
            list.forEach {
                // The first cell is empty and has a width of 0, so it only occupies index 0 of the
                // column arrays.
                printAutLine(
                    8,
                    arrayOf(0, doubleToInt(540 - (strLength * 18))),
                    arrayOf(0, doubleToInt((strLength * 18) + 20)),
                    5, it
                )
            }

            // A thick rule with width "3" closes the totals before the contact footer.
            printLine(5, "3")
            PrinterHelper.Align(PrinterHelper.LEFT)

            // The mobile number is used as-is, and the landline is appended after a slash only
            // when it is non-empty. The check below skips the line only when the combined text is
            // empty.
            var contactTel = goodsBean.comMobilePhone + (if (!TextUtils.isEmpty(goodsBean.comTelPhone)) "/${goodsBean.comTelPhone}" else "")
            if (!TextUtils.isEmpty(contactTel))
                printText(6, "0", 0, "业务电话：$contactTel")

            // At scale 1.0 the hotline is drawn with nextline = false, so it shares the signature
            // line's y on the right. At other sizes the hotline gets its own line above the
            // signature.
            if (scale == 1.0) {
                PrinterHelper.Align(PrinterHelper.LEFT)
                printText(8, "0", 5, "客户签字/印章")
                PrinterHelper.Align(PrinterHelper.RIGHT)
                if (!TextUtils.isEmpty(goodsBean.service_hotline))
                    printText(8, "0", 5, "客服热线：${goodsBean.service_hotline}", nextline = false)
            } else {
                PrinterHelper.Align(PrinterHelper.LEFT)
                if (!TextUtils.isEmpty(goodsBean.service_hotline))
                    printText(8, "0", 5, "客服热线：${goodsBean.service_hotline}")
                printText(8, "0", 5, "客户签字/印章")
            }

            // The page is built up by the calls above and is sent to the printer only here.
            PrinterHelper.Print()

            //打印结束后重置高度
            currentHeight = 0
        } catch (e: Exception) {
            // Every exception, including those from the !! accesses, is only logged. The caller
            // gets no signal that printing failed.
            e.printStackTrace()
        }
    }

    /**
     * When nextline is true, the cursor moves down by the text height plus margintop before
     * drawing, so the text sits at the new cursor. When nextline is false, the text is drawn at
     * the y of the previous element and the cursor does not move.
     */
    private fun printText(
        size: Int,
        x: String,
        margintop: Int,
        str: String,
        nextline: Boolean = true
    ) {
        if (nextline)
            currentHeight += (getHeight(size, str) + margintop)
        PrinterHelper.Text(
            PrinterHelper.TEXT,
            size.toString(), "0", x, currentHeight.toString(), str
        )
    }

    /**
     * Draws one row of wrapped columns, using xs and width by column index. Columns are found with
     * strs.indexOf, so two equal strings both take the first matching index. Plain rows place
     * every column one line below the cursor. Goods rows (isgoods) add a separator and shift the
     * later columns down by half the wrapped-name height.
     */
    private fun printAutLine(
        size: Int,
        xs: Array<Int>,
        width: Array<Int>,
        margintop: Int,
        strs: List<String>,
        isgoods: Boolean = false
    ) {
        // A thin rule with width "0.5" goes above every main goods row, and it advances the cursor
        // one line before the row is drawn.
        if (isgoods) {
            printLine(5, "0.5")
        }
        strs.forEach {
            if (isgoods) {
                PrinterHelper.AutLine(
                    xs[strs.indexOf(it)].toString(),
                    (if (strs.indexOf(it) == 0) (currentHeight + margintop).apply {
                        Log.e("aaaa", "printAutLine(PrintUtils.kt:159)--000>>$this")
                    }
                    else if (getHeight(
                            size,
                            strs.first(),
                            width = width.first()
                        ) > getHeight(size, "测试")
                    ) {
                        (currentHeight + getHeight(
                            8,
                            strs.first(),
                            width = width.first()
                        ) / 2 + margintop)
                    } else (currentHeight + margintop)).toString(),
                    width[strs.indexOf(it)], size, false, false, it
                )
            } else {
                // Plain rows place every column one line height plus the margin below the cursor,
                // so all columns share one top edge.
                PrinterHelper.AutLine(
                    xs[strs.indexOf(it)].toString(),
                    (currentHeight + getHeight(size, "测试") + margintop).toString(),
                    width[strs.indexOf(it)], size, false, false, it
                )
            }
        }

        // Goods rows advance only by the part of the name that goes past one line, plus the
        // margin. A one-line name advances by margintop alone, because the separator already
        // reserved one line.
        if (isgoods) {
            // For example, a three-line name of 72 dots against a single line of 24 gives 72 - 24
            // + 5 = 53 dots of advance. The comparison measures at size 8 whatever size is passed.
            currentHeight += if (getHeight(8, strs.first(), width = width.first())>getHeight(8, "测试")) {
                getHeight(
                    size,
                    strs.first(),
                    width = width.first()
                ) - getHeight(8, "测试") + margintop
            } else margintop
        } else {
            // The advance follows the height of the last column only. A first column that wraps to
            // more lines than the last can overlap the next row.
            currentHeight += (getHeight(size, strs.last(), width = width.last()) + margintop)
        }
    }

    /**
     * Centres the same way as a goods row in printAutLine, but with no separator. It first
     * advances the cursor by one line plus marginTop, and marginTop is applied again to each
     * column's y.
     */
    private fun printAutText(
        size: Int,
        xs: Array<Int>,
        width: Array<Int>,
        marginTop: Int,
        strs: List<String>
    ) {
        currentHeight += (getHeight(size, "测试") + marginTop)
        strs.forEach {
            PrinterHelper.AutLine(
                xs[strs.indexOf(it)].toString(),
                (if (strs.indexOf(it) == 0) (currentHeight + marginTop) else if (getHeight(
                        size,
                        strs.first(),
                        width = width.first()
                    ) > getHeight(size, "测试")
                ) {
                    (currentHeight + getHeight(
                        size,
                        strs.first(),
                        width = width.first()
                    ) / 2 + marginTop)
                } else (currentHeight + marginTop)).toString(),
                width[strs.indexOf(it)], size, false, false, it
            )
        }
        // After drawing, the cursor moves down by the first column's height beyond one line, or by
        // marginTop alone when that column fits on a single line.
        currentHeight += if (getHeight(
                size,
                strs.first(),
                width = width.first()
            ) > getHeight(size, "测试")
        ) {
            getHeight(
                size,
                strs.first(),
                width = width.first()
            ) - getHeight(size, "测试") + marginTop
        } else marginTop
    }

    /**
     * Moves the cursor down one size-8 line plus margintop, then draws a horizontal rule at that
     * y. The rule's end x of 560 is not scaled, unlike the column positions.
     */
    private fun printLine(margintop: Int, linesize: String = "1") {
        currentHeight += (getHeight(8, "测试") + margintop)
        PrinterHelper.Line(
            "0", currentHeight.toString(), "560", currentHeight.toString(), linesize
        )
    }

    /**
     * Scales a design coordinate and rounds it down, for example 270 * 0.725 = 195.75, which
     * becomes 195.
     */
    private fun doubleToInt(i: Int): Int {
        return Math.floor(i.toDouble() * scale).toInt()
    }
}
