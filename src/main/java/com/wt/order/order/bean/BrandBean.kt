package com.wt.order.order.bean

//品牌列表Bean
data class BrandBean(
    var brandList: List<Brand>?  = emptyList()
)
