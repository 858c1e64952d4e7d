// Stand-in for the ad SDK's ad request (com.xiang.yun), which no registry serves: the ad position asked for.
package com.xiang.yun.common.base.common.ad

class XYAdRequest(val codeId: String)
