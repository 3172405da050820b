/*
 * Lays out and prints a car sale order on a CPCL printer as two pages. The first page holds the
 * order details and the column titles for each non-empty goods list. The second holds one row
 * block per item. Every drawing call places its content at the shared cursor currentHeight, and
 * the helpers move that cursor down by measured text heights, so calls must run top to bottom and
 * the cursor must be zero when a page starts. scale comes from the paper size and must be set
 * before any doubleToInt or getHeight call.
 */
package com.wt.order.utils

import android.util.Log
import com.wt.base_library.utils.DateUtils
import com.wt.order.carorder.bean.CarSaleDetailResult
import cpcl.PrinterHelper

class CarOrderPrintUtils1(){
    /**
     * Vertical drawing position shared by all helpers; each helper adds the height it uses, before
     * or after drawing.
     */
    var currentHeight=0
    /**
     * Ratio of the requested paper size to 80; at 1.0 coordinates pass through doubleToInt
     * unchanged.
     */
    var scale = 1.0
    /**
     * Asks the printer library how tall str is when wrapped at the given width and size. The
     * default width is computed on each call, so it follows the current scale.
     */
    fun getHeight(size: Int,str:String,x:String="0",y:String="0",width:Int=doubleToInt(560)): Int {
        return PrinterHelper.getAutLineHeight(
            x, y, width, size, false, false,
            str
        )
    }

    /**
     * 打印头部
     */
    fun printHead(goodsBean:CarSaleDetailResult,size: Int = 80) {
        // Set first, because getHeight's default width and every doubleToInt below read it.
        scale = size / 80.0
        try {
            PrinterHelper.papertype_CPCL_TWO(48);
            // The page length is 15 times the height of one size-8 title line, which holds the
            // header with the sale list; the return and exchange lists add 4 each for their rule,
            // title and header row. It is measured after the scale is set.
            var pagesize= PrinterHelper.printAreaSize(
                "0", "100", "100", (
                        getHeight(8,"车销单")* (15 + 4 * listOf(goodsBean.returnGoods, goodsBean.changeGoods).count { !it.isNullOrEmpty() }) ).toString() + "", "1"
            )
            PrinterHelper.PageWidth( doubleToInt(560) .toString() + "")

            Log.e("aaaa", "print(MainActivity.kt:34)-->>"+pagesize)
            PrinterHelper.Align(PrinterHelper.CENTER)
            printText(
                4,
                "0", 0,
                "车销单"
            )
            PrinterHelper.Align(PrinterHelper.LEFT)
            // The extra 30 leaves a gap under the size-4 title.
            printText( 8,"0",30,"供货方："+goodsBean.company_name)
            printText( 8,"0", 5, "客户名称："+goodsBean.user_name )

            // Only term_type 1 prints the credit-terms label; any other value prints the cash
            // label.
            when (goodsBean.term_type) {
                1 -> printText( 8,"0", 5, "结账方式：账期店" )
                else -> printText( 8,"0", 5, "结账方式：现金店" )
            }
            printText( 8,"0", 5, "车销单号："+ goodsBean.order_sn )
            printText( 8,"0", 5, "制单人："+ goodsBean.cust_name )
            printText( 8,"0", 5, "下单时间："+ DateUtils.longToStringByFormat(goodsBean.create_time!!, "yyyy-MM-dd HH:mm:ss") )

            if (goodsBean.saleOrderGoods?.isNotEmpty()!!){
                printLine(5, "3")
                 printText( 8,"0", 0,"销售清单：(共："+ goodsBean.saleOrderGoods?.size.toString()+"种, "+ goodsBean.sale_num +"件)" )
                var strs = arrayListOf<String>()
                strs.add("名称/条形码")
                strs.add("数量")
                strs.add("单价(元)")
                // Header mode draws all three titles one line below the cursor, at scaled x 50,
                // 290 and 420.
                printAutLine(8,
                    arrayOf(doubleToInt(50), doubleToInt(290), doubleToInt(420)), arrayOf(140,doubleToInt(140), doubleToInt(140)), 10, strs
                )

            }
            if (!goodsBean.returnGoods.isNullOrEmpty()){
                printLine(5, "3")
                printText( 8,"0", 0,"退货清单：(共："+ goodsBean.returnGoods?.size.toString()+"种, "+ goodsBean.return_num +"件)" )
                var strs = arrayListOf<String>()
                strs.add("名称/条形码")
                strs.add("数量")
                strs.add("单价(元)")
                printAutLine(8,
                    arrayOf(doubleToInt(50), doubleToInt(290), doubleToInt(420)), arrayOf(140,doubleToInt(140), doubleToInt(140)), 10, strs
                )
            }
            if (!goodsBean.changeGoods.isNullOrEmpty()){
                printLine(5, "3")
                printText( 8,"0", 0,"换货清单：(共："+ goodsBean.changeGoods?.size.toString()+"种, "+ goodsBean.change_num +"件)" )
                var strs = arrayListOf<String>()
                strs.add("名称/条形码")
                strs.add("数量")
                strs.add("单价(元)")
                printAutLine(8,
                    arrayOf(doubleToInt(50), doubleToInt(290), doubleToInt(420)), arrayOf(140,doubleToInt(140), doubleToInt(140)), 10, strs
                )
            }
            // The header goes out as its own job. printBody then starts a new page with the cursor
            // back at the top.
            PrinterHelper.Print()
            currentHeight=0
            printBody(goodsBean,size)
            // printBody catches its own exceptions and then skips its reset, so this line still
            // leaves the cursor at zero for the next order.
            currentHeight=0

        } catch (e:Exception){
            // Any exception, including those from the !! checks, ends the job here and is only
            // logged; if the header fails, printBody never runs.
            e.printStackTrace()
        }




    }

    fun printBody(goodsBean:CarSaleDetailResult,size: Int = 80) {
        // Sets scale itself, so the body also lays out correctly when called without printHead.
        scale = size / 80.0
        try {
            PrinterHelper.papertype_CPCL_TWO(48);
            var pageHeight = getHeight(8,"车销单")
            // row heights of each goods list are summed up into the page length
            if (goodsBean.saleOrderGoods?.isNotEmpty()!!){
                var list = goodsBean.saleOrderGoods?.map {
                    // One block is the wrapped name height at the name column width plus 3.2
                    // single-line heights, truncated and then padded by 10. With 24-high lines and
                    // a one-line name: 24 + 76.8 = 100.8, giving 110.
                    var height = getHeight(8,it.goods_name!!,width = doubleToInt(260)).toDouble()+getHeight(8,"测试")*3.2
                    ( height).toInt()+10

                }
                // reduce runs only after the non-empty check, so it never sees an empty list.
                pageHeight += list?.reduce{a,b->a+b}!!

            }
            if (!goodsBean.returnGoods.isNullOrEmpty()){
                var list = goodsBean.returnGoods?.map {
                    var height = getHeight(8,it.goods_name!!,width = doubleToInt(260)).toDouble()+getHeight(8,"测试")*3.2
                    ( height).toInt()+10

                }
                pageHeight += list?.reduce{a,b->a+b}!!

            }
            if (!goodsBean.changeGoods.isNullOrEmpty()){
                var list = goodsBean.changeGoods?.map {
                    // The factor is 2.2 here, not 3.2, matching the change rows below, which print
                    // no amount line.
                    var height = getHeight(8,it.goods_name!!,width = doubleToInt(260)).toDouble()+getHeight(8,"测试")*2.2
                    ( height).toInt()+10

                }
                pageHeight += list?.reduce{a,b->a+b}!!

            }
            // The summed length has to be set before anything is drawn on this page.
            PrinterHelper.printAreaSize("0", "100", "100", pageHeight.toString() + "", "1")
            PrinterHelper.PageWidth( doubleToInt(560) .toString() + "")
            if (goodsBean.saleOrderGoods?.isNotEmpty()!!){
                    goodsBean.saleOrderGoods!!.forEach {
                        var strs = arrayListOf<String>()
                        strs.add(it.goods_name!!)
                        strs.add(it.goods_num_str.toString())
                        strs.add("${it.price}/${it.unit_name_min}")
                        // In goods mode printAutLine draws a thin rule, then the name, quantity
                        // and price at scaled x 0, 290 and 450. At size 58 the scale is 0.725, so
                        // 290 becomes 210.
                        printAutLine(8,
                            arrayOf(0, doubleToInt(290), doubleToInt(450)), arrayOf( doubleToInt(260),doubleToInt(140), doubleToInt(140)), 10, strs,true
                        )
                        printText( 8,"0", 10, it.goods_barcode!!)
                        // Right alignment applies to the amount only. Left alignment is restored
                        // so the next item's name and barcode start at the left edge.
                        PrinterHelper.Align(PrinterHelper.RIGHT)
                        printText( 8,"0", 0, "金额："+ it.total_money )
                        PrinterHelper.Align(PrinterHelper.LEFT)
                    }

            }
            if (!goodsBean.returnGoods.isNullOrEmpty()){
                    goodsBean.returnGoods!!.forEach {
                        var strs = arrayListOf<String>()
                        strs.add(it.goods_name!!)
                        strs.add(it.goods_num_str.toString())
                        // Return and change prices join the price and unit without the slash used
                        // in sale rows.
                        strs.add("${it.price}${it.unit_name_min}")
                        printAutLine(8,
                            arrayOf(0, doubleToInt(290), doubleToInt(450)), arrayOf( doubleToInt(260),doubleToInt(140), doubleToInt(140)), 10, strs,true
                        )
                        printText( 8,"0", 10, it.goods_barcode!!)
                        PrinterHelper.Align(PrinterHelper.RIGHT)
                        // Margin 10 here, against 0 for sale rows, sets the return amount lower
                        // under the barcode.
                        printText( 8,"0", 10, "金额："+ it.total_money )
                        PrinterHelper.Align(PrinterHelper.LEFT)
                    }

            }
            if (!goodsBean.changeGoods.isNullOrEmpty()){
                    goodsBean.changeGoods!!.forEach {
                        var strs = arrayListOf<String>()
                        strs.add(it.goods_name!!)
                        strs.add(it.goods_num_str.toString())
                        strs.add("${it.price}${it.unit_name_min}")
                        printAutLine(8,
                            arrayOf(0, doubleToInt(270), doubleToInt(420)), arrayOf( doubleToInt(260),doubleToInt(120), doubleToInt(130)), 10, strs,true
                        )
                        // Change items end at the barcode; no amount is printed.
                        printText(8,"0", 10, it.goods_barcode!!)
                    }

            }
            PrinterHelper.Print()
            currentHeight=0




        } catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Adds str's full-width height plus margintop to the cursor, then draws str at the new cursor.
     * With nextline false it draws on the current row without moving. size is used both for the
     * measurement and as the Text font argument.
     */
    fun printText(size:Int, x:String, margintop:Int, str: String, nextline:Boolean=true){
        if (nextline){
            currentHeight +=  getHeight(size,str) + margintop
        }
        Log.e("aaaa", "printText(PrintUtils.kt:130)-->>"+currentHeight+str)
        PrinterHelper.Text(
            PrinterHelper.TEXT, size.toString() + "", "0",
            x, currentHeight.toString() + "",
            str
        )



    }

   /**
    * Draws strs as side-by-side wrapped columns, with column i at xs[i] and width[i]. Header mode
    * places every column one line below the cursor. Goods mode first draws a rule and then
    * positions the other columns relative to the name in column 0.
    */
   fun printAutLine(size:Int, xs:Array<Int>, width:Array<Int>, margintop:Int, strs:List<String>,isgoods:Boolean=false){
        if (isgoods){
            printLine(10, "0.5")
        }
        strs.forEach {
            Log.e("aaaa", "printAutLine(PrintUtils.kt:155)-->>"+currentHeight+it)
            if (isgoods){
                val height: Int
                 // Columns are looked up by indexOf, so a column whose text equals an earlier
                 // one's is drawn at the earlier column's x and width.
                 if (strs.indexOf(it)==0){
                     height = currentHeight + margintop.toInt()
                     Log.e("aaaa", "printAutLine(PrintUtils.kt:159)--000>>"+height)
                }else if (getHeight(size,strs.first(), width=width.first())>getHeight(size,"测试")){
                     height = currentHeight + getHeight(8,strs.first(), width=width.first())/2 + margintop.toInt()
                 } else{
                     height = currentHeight + margintop.toInt()
                }
                Log.e("aaaa", "printAutLine(PrintUtils.kt:180)-->>"+height+"==="+it+"==="+ getHeight(size,it, width=width[strs.indexOf(it)]))
                PrinterHelper.AutLine(
                    xs[strs.indexOf(it)].toString() + "", height.toString() + "",
                    width[strs.indexOf(it)], size, false, false, it
                )

            }else{
                PrinterHelper.AutLine(
                    xs[strs.indexOf(it)].toString() + "", (currentHeight + getHeight(size,"测试") + margintop.toInt()).toString() + "",
                    width[strs.indexOf(it)], size, false, false, it
                )
            }


        }

        if (isgoods){
            // Leaves the cursor where the next printText, which adds one line itself, lands under
            // the name's last line. With a 48-high name and 24-high lines the cursor moves 48 - 24
            // + 10 = 34.
            if (getHeight(8,strs.first(), width=width.first())>getHeight(8,"测试")){
                currentHeight+=getHeight(size,strs.first(), width=width.first())-getHeight(8,"测试")+margintop
            }else{
                currentHeight += margintop
            }
        }else{
            // Header rows advance by the last column's wrapped height only.
            currentHeight += (  getHeight(size,strs.last(), width=width.last()) + margintop)
        }



    }

    /**
     * Moves the cursor down one size-8 line plus margintop and draws a horizontal rule there, from
     * x 0 to 560, with thickness linesize.
     */
    fun printLine(margintop: Int,linesize:String="1"){
        currentHeight += getHeight(8,"测试") + margintop
        PrinterHelper.Line("0", currentHeight.toString(), "560", currentHeight.toString(), linesize)
    }



    /**
     * Scales a layout coordinate and rounds down: at scale 0.725, 560 becomes 406.
     */
    fun doubleToInt(double: Int): Int {
        return Math.floor(double * scale).toInt()
    }
}
