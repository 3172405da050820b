package com.wt.order.utils

/**
 * num values repeat across groups (OPEN, GOODS_LEND, CAR_USE all 1), so match num only within one
 * group.
 */
enum class CarOrderEnum(var num: Int) {
    /**
     * 车销
     */

    //车销订单状态
    OPEN(1),//待出入库
    OUTORIN(2),//部分出入库
    COMPLETE(3),//已完成
    VOID(-1),//作废
    DEL(-2),//删除
    //借还车类型
    GOODS_LEND(1),//借车
    GOODS_RETRUN(2),//还车
    //借还车是否启用
    CAR_USE(1),//启用
    CAR_USELESS(0),//不用
    //借还车单据出入库状态
    OPERAT_OPEN(2),//出库
    OPERAT_OUTORIN(3),//入库
    OPERAT_VOID(-1),//作废
    OPERAT_BACK(1),//撤回
    OPERAT_DEL(-2),//删除

    //销车详情
    CAR_DETAIL_LEND(2),//借车
    CAR_DETAIL_RETURN(1),//还车
    CAR_DETAIL_CARSALE(3),//车销
    CAR_DETAIL_CARBACK(4),//车退
    //销车订单出入库状态
    CARSALE_SALE(1),//销车
    CARSALE_RETURN(2),//车退
    CARSALE_TRANS(3);//调拨

}
