package com.wt.purchase.bean

data class PayParamsBean(
    //附件
    var annex :List<Annex>?=null,
    //收款账户
    var collection_account :String?=null,
    //剩余未支付
    var leave_money :String?=null,
    //订单id
    var order_id :String?=null,
    //订单编号
    var order_sn :String?=null,
    //已支付
    var paied_cost :String?=null,
    //付款账户
    var pay_account :String?=null,
    //本次支付金额
    var pay_money :String?=null,
    //付款时间
    var pay_time :String?=null,
    //支付方式
    var pay_type :String?=null,
    //备注
    var remarks :String?=null,
    //总成本
    var total_cost :String?=null
){
    fun getParams():HashMap<String,Any?>{
        // Keys are the backing field names, so renaming a property changes the key sent. Null
        // properties still get an entry, with a null value.
        val fields = PayParamsBean::class.java.declaredFields
        val params = HashMap<String, Any?>()
        for (field in fields) {
            field.isAccessible = true
            // the attachment list is passed on as its string form
            if (field.name == "annex" && field.get(this) != null) {
                params.put(field.name, field.get(this)?.toString())
            }else{
                params.put(field.name, field.get(this))
            }
        }
        return params
    }
}
