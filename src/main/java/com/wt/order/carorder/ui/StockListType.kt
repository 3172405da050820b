package com.wt.order.carorder.ui

import com.wt.order.carorder.bean.CarGoodsResult

/** A product the warehouse has too few of (status 3001 of a lend request), shown by NoStockPop. */
typealias StockListType = CarGoodsResult
