/*
 * Groups customer info, contacts, invalid reasons and wanted goods, each nullable and null by
 * default.
 */
package com.wt.crm.client.beans

import com.wt.base_library.bean.ContactBean

data class Result(
        var crmCustInfo: CrmCustInfo? = null,
        var custContacts: List<ContactBean>? = null,
        var incalidReason: List<IncalidReason>? = null,
        var wantGoods: List<WantGood>? = null)
