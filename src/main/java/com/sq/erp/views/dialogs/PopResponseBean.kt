package com.sq.erp.views.dialogs

/**
 * The value a popup hands back to its PopCallBack, e.g. the goods type typed into
 * SelectGoodsTypePop.
 */
class PopResponseBean<T>(var data: T)
