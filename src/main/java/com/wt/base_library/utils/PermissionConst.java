/*
 * Holds the permission id strings that PermissionUtils.hasPermission checks, grouped by feature
 * area under the Chinese headings. Each value is picked once, when the class is initialized, from
 * two literals by MyUtils.isPro(), so the constants stay fixed for the life of the process. Every
 * value must parse as an int, because hasPermission runs Integer.parseInt on it and compares the
 * result with PermissionBean.getPermissionid(). Several constants share one id, so a single
 * granted id can enable more than one check.
 */
package com.wt.base_library.utils;

/**
 * hasPermission also accepts several ids joined by "|" and passes when any one of them is granted,
 * so a caller can combine these constants, for example CLIENT10001 + "|" + CLIENT10002.
 */
public class PermissionConst {
    /**
     * 客户信息
     */
    public static final String CLIENT10000 = MyUtils.isPro() ? "10039" : "10030"; //客户信息查看
    /**
     * Here the two branches differ, so CLIENT10001 and CLIENT10002 resolve to different ids
     * depending on isPro(). CLIENT10003 and CLIENT10004 have equal branches, so the check does not
     * change their values.
     */
    public static final String CLIENT10001 = MyUtils.isPro() ? "22158" : "22040"; //转交客户
    public static final String CLIENT10002 = MyUtils.isPro() ? "22159" : "22087"; //移除客户
    public static final String CLIENT10003 = MyUtils.isPro() ? "22160" : "22160"; //共享客户
    public static final String CLIENT10004 = MyUtils.isPro() ? "22161" : "22161"; //更改共享

    /**
     * 机会客户
     */
    public static final String CLIENT20000 = MyUtils.isPro() ? "10045" : "10045"; //查看
    /**
     * 22163 is also the value of CLIENT40001, so one grant of that id makes hasPermission return
     * true for both constants.
     */
    public static final String CLIENT20001 = MyUtils.isPro() ? "22163" : "22163"; //转交机会客户
    public static final String CLIENT20002 = MyUtils.isPro() ? "22164" : "22164"; //业绩归属
    public static final String CLIENT20003 = MyUtils.isPro() ? "22165" : "22165"; // 移除机会客户
    /**
     * 10032 is shared with CLIENT40005, CLIENT50005 and FOLLOW10001, so one grant enables all four
     * checks.
     */
    public static final String CLIENT20004 = MyUtils.isPro() ? "10032" : "10032"; //新增机会客户
    /**
     * 1008033 is also CLIENT70000, so editing an opportunity customer and editing a business
     * opportunity are checked against the same id.
     */
    public static final String CLIENT20005 = MyUtils.isPro() ? "1008033" : "1008033"; //编辑机会客户
    public static final String CLIENT20006 = MyUtils.isPro() ? "22167" : "22167"; //转为客户
    public static final String CLIENT20007 = MyUtils.isPro() ? "22168" : "22168"; //转为在途
    public static final String CLIENT20008 = MyUtils.isPro() ? "22166" : "22166"; //合并机会客户
    /**
     * Both branches give "1", so this check passes only when the loaded permission list holds an
     * entry whose id is 1.
     */
    public static final String CLIENT20009 = MyUtils.isPro() ? "1" : "1"; //导入机会客户

    /**
     * 在途客户
     */
    public static final String CLIENT30000 = MyUtils.isPro() ? "10047" : "10047"; //查看
    /**
     * The branches differ: production uses 22177, while the other branch uses 22178. That is also
     * CLIENT30002, so outside production converting and removing in-transit customers share one
     * id.
     */
    public static final String CLIENT30001 = MyUtils.isPro() ? "22177" : "22178"; //转为客户
    public static final String CLIENT30002 = MyUtils.isPro() ? "22178" : "22178"; //移除在途客户

    /**
     * 丢失客户
     */
    public static final String CLIENT40000 = MyUtils.isPro() ? "10044" : "10044"; //查看
    /**
     * Each lost-customer value also appears among the opportunity-customer constants above, for
     * example 22166 here and in CLIENT20008. A grant of that id therefore passes the check for
     * both constants with that value.
     */
    public static final String CLIENT40001 = MyUtils.isPro() ? "22163" : "22163"; //转交丢失客户
    public static final String CLIENT40002 = MyUtils.isPro() ? "22164" : "22164"; //业绩归属
    public static final String CLIENT40003 = MyUtils.isPro() ? "22166" : "22166"; // 合并丢失客户
    public static final String CLIENT40004 = MyUtils.isPro() ? "22165" : "22165"; //转为在途
    public static final String CLIENT40005 = MyUtils.isPro() ? "10032" : "10032"; //新增丢失客户
    public static final String CLIENT40006 = MyUtils.isPro() ? "22167" : "22167"; //转为客户
    public static final String CLIENT40007 = MyUtils.isPro() ? "22168" : "22168"; // 移除丢失客户

    /**
     * 历史客户
     */
    public static final String CLIENT50000 = MyUtils.isPro() ? "10046" : "10046"; //查看
    /**
     * Apart from CLIENT50005 (10032), the history-customer ids appear in no other group of this
     * class.
     */
    public static final String CLIENT50001 = MyUtils.isPro() ? "22170" : "22170"; //转交客户
    public static final String CLIENT50002 = MyUtils.isPro() ? "22171" : "22171"; //业绩归属
    public static final String CLIENT50003 = MyUtils.isPro() ? "22173" : "22173"; //移除客户
    public static final String CLIENT50004 = MyUtils.isPro() ? "22172" : "22172"; //共享客户
    public static final String CLIENT50005 = MyUtils.isPro() ? "10032" : "10032"; //新增历史客户
    public static final String CLIENT50006 = MyUtils.isPro() ? "22174" : "22174"; //转为机会客户
    public static final String CLIENT50007 = MyUtils.isPro() ? "22175" : "22175"; //转为丢失客户
    /**
     * 公海客户
     */
    public static final String CLIENT60000 = MyUtils.isPro() ? "10054" : "10054"; //领取

    /**
     * 商机
     */
    public static final String CLIENT70000 = MyUtils.isPro() ? "1008033" : "1008033"; //编辑商机
    /**
     * Close and restart use their own ids, so a user who may edit a business opportunity is not
     * thereby allowed to close or reopen it.
     */
    public static final String CLIENT70001 = MyUtils.isPro() ? "1008049" : "1008049"; //关闭商机
    public static final String CLIENT70002 = MyUtils.isPro() ? "1008050" : "1008050"; //重启商机

    /**
     * 合同
     */
    public static final String CLIENT80000 = MyUtils.isPro() ? "10031" : "10031"; //新建合同

    /**
     * 回访记录
     */
    public static final String CALL_RECODE_10049 = MyUtils.isPro() ? "10049" : "10049"; //下次联系新建


    /**
     * 跟踪日志
     */
    public static final String FOLLOW10000 = MyUtils.isPro() ? "1008016" : "1008016"; //更换日志主人
    public static final String FOLLOW10001 = MyUtils.isPro() ? "10032" : "10032"; //新建跟踪记录
    public static final String FOLLOW10002 = MyUtils.isPro() ? "1008015" : "1008015"; //转交日志
    public static final String FOLLOW10003 = MyUtils.isPro() ? "10033" : "10033"; //新建日志


    /**
     * 工作日志 跟踪日志
     */
    public static final String LOG10000 = MyUtils.isPro() ? "22102" : "1"; //查看主人日志权限
    public static final String LOG10001 = MyUtils.isPro() ? "22098" : "1"; //查看创建者
    public static final String LOG10002 = MyUtils.isPro() ? "22099" : "22099"; //查看全部
    public static final String LOG10003 = MyUtils.isPro() ? "22100" : "1"; // 查看负责区域
    public static final String LOG10004 = MyUtils.isPro() ? "22097" : "1"; //查看权限

    /**
     * 统计
     */
    public static final String COUNT10000 = MyUtils.isPro() ? "10110" : "1"; //统计回款
    public static final String COUNT10001 = MyUtils.isPro() ? "10120" : "1"; //里程统计

    /**
     * 库存
     */
    public static final String INVEN10000 = MyUtils.isPro() ? "1008055" : "1"; //新建库存
    public static final String INVEN10001 = MyUtils.isPro() ? "1008056" : "1"; //编辑库存
    public static final String INVEN10002 = MyUtils.isPro() ? "1008059" : "1"; //搜索车架号
    /**
     * INVEN10003 and INVEN10004 carry the same label but different ids (1008081, 1008082), so each
     * is granted and checked independently.
     */
    public static final String INVEN10003 = MyUtils.isPro() ? "1008081" : "1"; //转交车辆
    public static final String INVEN10004 = MyUtils.isPro() ? "1008082" : "1"; //转交车辆

    /**
     * 采购计划
     */
    public static final String PURCHASE10000 = MyUtils.isPro() ? "1008060" : "1"; //新建采购计划
    public static final String PURCHASE10001 = MyUtils.isPro() ? "1008061" : "1"; //编辑采购计划
    public static final String PURCHASE10002 = MyUtils.isPro() ? "1008062" : "1"; //删除采购计划
    public static final String PURCHASE10003 = MyUtils.isPro() ? "1008063" : "1"; // 导入采购
    public static final String PURCHASE10004 = MyUtils.isPro() ? "1008064" : "1"; //显示采购状态
    public static final String PURCHASE10005 = MyUtils.isPro() ? "1008065" : "1"; //采购更新

    /**
     * 审批
     */
    public static final String APPROVE10000 = MyUtils.isPro() ? "10043" : "1"; //测量单修改
    /**
     * The approval group mixes five-digit and seven-digit ids. Both sizes fit in an int, which
     * hasPermission needs when it parses them.
     */
    public static final String APPROVE10001 = MyUtils.isPro() ? "1008037" : "1"; //查看客户订单审批
    public static final String APPROVE10002 = MyUtils.isPro() ? "1008048" : "1"; //审批只看自己
    public static final String APPROVE10003 = MyUtils.isPro() ? "1008077" : "1"; //保存
    public static final String APPROVE10004 = MyUtils.isPro() ? "1008078" : "1"; //撤回
    public static final String APPROVE10005 = MyUtils.isPro() ? "1008079" : "1"; //查看入库
    public static final String APPROVE10006 = MyUtils.isPro() ? "10042" : "1"; //测量单回传
    public static final String APPROVE10007 = MyUtils.isPro() ? "10082" : "1"; //修改出厂价
    public static final String APPROVE10008 = MyUtils.isPro() ? "1008036" : "1"; //查看全部
    public static final String APPROVE10009 = MyUtils.isPro() ? "1008080" : "1"; //回收站

    /**
     * 拜访
     */
    public static final String VISIT10000 = MyUtils.isPro() ? "1008088" : "1"; //提交回访
    public static final String VISIT10001 = MyUtils.isPro() ? "1008087" : "1"; //删除拜访
    public static final String VISIT10002 = MyUtils.isPro() ? "10118" : "1"; //导入拜访
    public static final String VISIT10003 = MyUtils.isPro() ? "1008085" : "1"; //更换拜访负责人

    /**
     * 新车销售
     */
    public static final String ORDER = MyUtils.isPro() ? "10117" : "1";     //新车销售单

    //施工单
    public static final String CARSALE10000 = MyUtils.isPro() ? "1008108" : "1008108";    //创建
    public static final String CARSALE10001 = MyUtils.isPro() ? "1008109" : "1008109";    //归属业绩
    public static final String CARSALE10002 = MyUtils.isPro() ? "1008110" : "1008110";    //编辑
    public static final String CARSALE10003 = MyUtils.isPro() ? "1008111" : "1008111";    //删除
    public static final String CARSALE10004 = MyUtils.isPro() ? "1008112" : "1008112";    //审核通过/拒绝/重审
    public static final String CARSALE10005 = MyUtils.isPro() ? "1008137" : "1008137";    //撤销
    public static final String CARSALE10006 = MyUtils.isPro() ? "1008138" : "1008138";    //生成付款
    public static final String CARSALE10007 = MyUtils.isPro() ? "1008115" : "1008115";    //施工提交
    public static final String CARSALE10008 = MyUtils.isPro() ? "1008116" : "1008116";    //竣工提交
    public static final String CARSALE10009 = MyUtils.isPro() ? "1008117" : "1008117";    //创建安护合同
    public static final String CARSALE10010 = MyUtils.isPro() ? "1008118" : "1008118";    //关联安护合同
    public static final String CARSALE10011 = MyUtils.isPro() ? "1008119" : "1008119";    //施工编辑
    public static final String CARSALE10012 = MyUtils.isPro() ? "1008120" : "1008120";    //编辑接待时间
    public static final String CARSALE10013 = MyUtils.isPro() ? "1008121" : "1008121";    //上传图片
    public static final String CARSALE10014 = MyUtils.isPro() ? "1008135" : "1008135";    //修改付款状态
    public static final String CARSALE10015 = MyUtils.isPro() ? "1008147" : "1008147";    //补发明细
    public static final String CARSALE10016 = MyUtils.isPro() ? "1008122" : "1008122";    //注销
    public static final String CARSALE10017 = MyUtils.isPro() ? "1008123" : "1008123";    //提车编辑
    public static final String CARSALE10018 = MyUtils.isPro() ? "1008124" : "1008124";    //确认付款
    public static final String CARSALE10019 = MyUtils.isPro() ? "1008125" : "1008125";    //确认多少款
    public static final String CARSALE10020 = MyUtils.isPro() ? "1008126" : "1008126";    //特殊折扣
    public static final String CARSALE10021 = MyUtils.isPro() ? "1008127" : "1008127";    //初测编辑

    /**
     * 车辆档案
     */
    public static final String CAR_RECORD_1008130   = MyUtils.isPro()  ? "1008130": "1008130";   //存入档案
}
